/*
 * Supplies a list view with the entries of one directory, filtered by the directory-only and
 * writable flags given at construction, sorted, and drawn as MyFileNameView rows. setCurrentDir
 * rebuilds the backing array, and getCount, getItem and getView all read that same array, so the
 * list has to be told its data changed after each directory switch. When the directory has a
 * parent, position 0 holds that parent and is drawn as a bold go-up row.
 */
package com.valrelin.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybevo.android.greendroid.R;
import com.valrelin.util.MfeFileExploreFileUtil;

import java.io.File;
import java.util.Arrays;

class MyFileListAdapter extends BaseAdapter {  
	private Context mContext = null;

	/**
	 * Rows shown by the adapter; whenever the current directory has a parent it sits at index 0,
	 * so each child's index is one more than its place in the sorted listing.
	 */
	private File[] mFiles = null;
	private File mCurrentDir = null;
	private File mCurrentFile = null;
	private boolean mDirOnly = false;
	private boolean mWritable = false;

	public MyFileListAdapter(Context ctx, boolean dirOnly, boolean writable, String rootDir) {
		this.mContext = ctx;
		mDirOnly = dirOnly;
		mWritable = writable;
		setCurrentDir(new File(rootDir));
	}

	public File getCurrentFile() {
		return mCurrentFile;
	}

	public void setCurrentFile(File newone) {
		mCurrentFile = newone;
	}

	public File getCurrentDir() {
		return mCurrentDir;
	}

	/**
	 * Called from the constructor and on each navigation: for "/" getParentFile is null, so the
	 * rows are only the sorted children, while "/sdcard" with three children gives four rows, with
	 * "/" first.
	 */
	public void setCurrentDir(File currentDir) {
		mCurrentDir = currentDir;
		File parentFile = currentDir.getParentFile();
		if (parentFile == null) {
			mFiles = mCurrentDir.listFiles(new MfeFileExploreView.MyFileFilter(mDirOnly, mWritable));
			// a folder that can't be read lists as empty
			if (mFiles == null)
				mFiles = new File[0];
			Arrays.sort(mFiles, new MfeFileExploreView.IgnoreCaseFileNameComparator());
			System.out.println("mFiles:   "+mFiles.length);
		} else {
			File[] tmpList = mCurrentDir.listFiles(new MfeFileExploreView.MyFileFilter(mDirOnly, mWritable));
			if (tmpList == null)
				tmpList = new File[0];
			Arrays.sort(tmpList, new MfeFileExploreView.IgnoreCaseFileNameComparator());
			int fileNum = tmpList.length;
			// the first entry leads up to the parent directory
			mFiles = new File[fileNum + 1];
			mFiles[0] = parentFile;
			for (int i = 0; i < fileNum; i++)
				mFiles[i + 1] = tmpList[i];
		}
	}

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return mFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFileNameView sv = null;
		// A new row is built only when there is none to recycle; a recycled row keeps the text,
		// color and icon it last showed, so the branches below set the fields they display.
		if (convertView == null) {
			sv = new MyFileNameView(mContext, null);
			sv.mTitle.setText(mFiles[position].getPath());
		} else {
			sv = (MyFileNameView) convertView;
		}
		// Uses the same parent test as setCurrentDir, which keeps row 0's drawing in step with the
		// array layout.
		if (mCurrentDir.getParentFile() != null && position == 0) {
			sv.mTitle.setText("");
			sv.mTitle2.setText("上级目录");
			sv.mTitle2.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			sv.mTitle2.setTextColor(mContext.getResources().getColor(R.color.specialLight));
			sv.fileTypeView.setImageResource(R.drawable.up_level_folder);
		} else {
			sv.mTitle.setText(mFiles[position].getName());
			sv.mTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			sv.mTitle.setTextColor(mContext.getResources().getColor(R.color.lightBlack));
			sv.mTitle2.setText(MfeFileExploreFileUtil.getFileSizeString(mFiles[position]));
			sv.mTitle2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			sv.mTitle2.setTextColor(mContext.getResources().getColor(R.color.lightBlack));
			// Plain files get a darker name and a suffix-based icon, directories show a marker
			// instead of a size, and a path that is neither, such as one that no longer exists,
			// gets the unknown icon.
			if (mFiles[position].isFile()) {
				sv.mTitle.setTextColor(mContext.getResources().getColor(R.color.darkBlack));
				sv.fileTypeView.setImageResource(MfeFileExploreFileUtil.getInstance().getFileTypeIconResource(mFiles[position].getName()));
			} else if (mFiles[position].isDirectory()) {
				sv.mTitle2.setText("<DIR>");
				sv.mTitle2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				sv.mTitle2.setTextColor(mContext.getResources().getColor(R.color.lightBlack));
				sv.fileTypeView.setImageResource(R.drawable.foldertype_48);
			} else {
				sv.fileTypeView.setImageResource(R.drawable.unknown_type_48);

			}
		}
		return sv;
	}


}
