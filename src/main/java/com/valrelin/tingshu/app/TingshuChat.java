/*
 * Runs a line-based TCP listener on the device's local address, port 7183. The listener task binds
 * a ServerSocket, accepts one client, closes the server socket, hands the client to a session task
 * and then loops to bind again. It ends when no local address is found or on an IOException. Each
 * session reads lines until the client closes or an error occurs, and logs every line on the UI
 * thread through publishProgress.
 */
package com.valrelin.tingshu.app;

import android.os.AsyncTask;
import android.util.Log;

import com.valrelin.util.GenericUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TingshuChat
{
	private static final String TAG = "TingshuChat";
	String ipaddress;
	int port = 7183;
	TinshuChatListener lis;

	public TinshuChatListener getLis()
	{
		return lis;
	}

	/**
	 * getLis returns null until this runs; the empty string argument is not read by the listener.
	 */
	public void init()
	{
		lis = new TinshuChatListener();
		lis.execute(new String());
	}

	class TinshuChatSession extends AsyncTask<Socket, String, Void>
	{

		@Override
		protected Void doInBackground(Socket ... params)
		{
			Log.v(TAG, "One client connected.");

			BufferedReader in;
			try
			{
				in = new BufferedReader(new InputStreamReader(
						params[0].getInputStream()));
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
				return null;
			}

			String str = null;
			try
			{
				// Reading stops when the client closes the stream (readLine returns null), when
				// the task is cancelled, or on the first exception; each closes the socket.
				while (!isCancelled())
				{
					str = in.readLine();
					// client closed the connection
					if (null == str)
						break;
					System.out.println("S: Received: '" + str + "'");

					publishProgress(str);
				}
				params[0].close();
			}
			catch (Exception e)
			{
				System.out.println("S: Error");
				e.printStackTrace();

				try
				{
					params[0].close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onCancelled(Void result)
		{
			super.onCancelled(result);
		}

		@Override			
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			super.onProgressUpdate(values);

			// Runs on the UI thread; publishProgress passes one line at a time, so only the first
			// value is logged.
			Log.v(TAG, values[0]);
		}
	}

	class TinshuChatListener extends AsyncTask<String, Void, Void>
	{

		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				while (true)
				{
					InetAddress inet = GenericUtil.getLocalInetAddress();
					if (null != inet)
					{
						// Binds only to the address GenericUtil reports, with a backlog of 50; a
						// bind failure ends the loop through the catch below.
						ServerSocket svr = new ServerSocket(port, 50, inet);
						Log.v(TAG, svr.getLocalSocketAddress().toString());
						Socket client = svr.accept();
						// release the port so the next loop can bind it again
						svr.close();
						// The thread pool executor lets sessions run while this listener task
						// keeps looping; on the default serial executor they would wait behind it.
						new TinshuChatSession().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, client);
					}
					else
						break;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

	}
}
