/*
 * Runs Runnables on new threads, at most loadThreadPoolSize at once, and queues the rest in a
 * bounded stack. Each task is wrapped in MyThread, which lowers the running count when the task
 * finishes and then calls popupToRun to start queued work. Draining is therefore driven by
 * finishing tasks and by start(). The counters and the stack change under this object's lock.
 * pause halts intake and draining, stop also empties the queue, and start resumes both.
 */
package com.valrelin.util;

import android.util.Log;

import java.util.Stack;

public class MfeGenericTaskStackExecutor {
	private static final String TAG = "MfeGenericTaskStackExecutor";
	public enum StackType{
		FIFO,
		FILO
	};
	int stackSize = 40;
	int loadThreadPoolSize=4;
	int curRunningCount=0;
	boolean pause = false;
	boolean stopped = false;
	Stack<MyThread> taskStack;
	StackType type;

	public MfeGenericTaskStackExecutor(int stackSize, int loadThreadPoolSize, StackType type){
		this.stackSize = stackSize;
		this.loadThreadPoolSize = loadThreadPoolSize;
		this.type = type;
		this.taskStack = new Stack<MyThread>();
	}
	private synchronized void decreaseRunningSize(){
		curRunningCount--;
		Log.v(TAG, "decreaseRunningSize: curRunningCount="+curRunningCount);
	}
	class MyThread implements Runnable{
		Runnable embeddedRunnable;

		public MyThread(Runnable embeddedRunnable) {
			super();
			this.embeddedRunnable = embeddedRunnable;
		}

		@Override
		public void run() {
			if (!stopped && embeddedRunnable != null) {
				embeddedRunnable.run();
			}
			// This runs even when the task was skipped after stop, so every started thread gives
			// back its slot.
			decreaseRunningSize();
			popupToRun();
		}

	}

	/**
	 * Queue order depends on type. FIFO inserts at the bottom and pops from the top, so the oldest
	 * task runs first and a full queue drops the new task. FILO pushes on top, so the newest task
	 * runs first.
	 */
	public synchronized void loadOne(Runnable task) {
		if (pause || stopped)
			return;
		Log.v(TAG, "loadOne");
		MyThread myTask = new MyThread(task);
		if (!startOneThread(myTask)) {
			switch (type) {
			case FIFO:
				if(taskStack.size()!=stackSize)
					taskStack.add(0,myTask);
				break;
			// FILO evicts the oldest entry, at the bottom, to make room, then pushes the new task on
			// top.
			case FILO:
				if(taskStack.size()==stackSize){
					taskStack.remove(0);
				}
				taskStack.push(myTask);
				break;
			}
			Log.v(TAG, "loadOne:pushed. size="+taskStack.size());
		}
	}
	public synchronized void pause() {
		this.pause = true;
	}
	public synchronized void stop() {
		this.stopped = true;
		this.taskStack.clear();
	}
	public synchronized void start() {
		this.stopped = false;
		this.pause = false;
		popupToRun();
	}
	private synchronized void popupToRun(){
		if (pause || stopped)
			return;
		Log.v(TAG, "popupToRun");
		while(!taskStack.isEmpty() && curRunningCount < loadThreadPoolSize){
			MyThread myTask = taskStack.pop();
			if(myTask!=null){
				Log.v(TAG, "popupToRun:popped.");
				startOneThread(myTask);
			}
		}
	}


	private synchronized boolean startOneThread(MyThread task) {
		Log.v(TAG, "startOneThread: curRunningCount="+curRunningCount+" loadThreadPoolSize="+loadThreadPoolSize);
		if(curRunningCount < loadThreadPoolSize) {
			new Thread(task).start();
			curRunningCount++;
			Log.v(TAG, "startOneThread:started. curRunningCount="+curRunningCount);
			return true;
		}
		Log.v(TAG, "startOneThread:can not start");
		return false;
	}

}
