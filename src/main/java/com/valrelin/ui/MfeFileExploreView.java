/*
 * Provides a directory-browser view: a TextView showing the current path above a ListView backed
 * by MyFileListAdapter. newView inflates the layout, binds both child views and registers itself
 * as the list's click listener. Tapping a readable directory descends into it, tapping a readable
 * file marks it as the adapter's current file, and tapping an unreadable entry shows a toast.
 * MyFileFilter and the case-insensitive name comparator are public helpers for filtering and
 * sorting File entries.
 */
package com.valrelin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevo.android.greendroid.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

public class MfeFileExploreView extends LinearLayout implements
    AdapterView.OnItemClickListener {
  public static class MyFileFilter implements FileFilter {
    private boolean mWritable = false;
    private boolean mDirOnly = false;

    public MyFileFilter(boolean dir_only, boolean writable) {
      this.mWritable = writable;
      this.mDirOnly = dir_only;
    }

    /**
     * With writable and dirOnly both set, only writable directories pass. With writable alone, any
     * writable entry passes. With dirOnly alone, any directory passes. With neither set,
     * everything passes.
     */
    @Override
    public boolean accept(File pathname) {
      boolean rlt = true;
      if (mWritable) {
        if(mDirOnly) {
          if (!pathname.isDirectory() || !pathname.canWrite()) {
            rlt = false;
          }
        } else {
          rlt =  pathname.canWrite();
        }
      } else {
        if (mDirOnly) {
          rlt = pathname.isDirectory();
        }
      }

      return rlt;
    }
  }

  public static class IgnoreCaseFileNameComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
      return lhs.getName().compareToIgnoreCase(rhs.getName());
    }

  }

  public TextView tv = null;

  public ListView lv = null;

  public MfeFileExploreView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MfeFileExploreView(Context context) {
    this(context, null);
  }

  /**
   * Only views built here have tv and lv bound. An instance made through the constructors leaves
   * them null, so getCurrentDir and setCurrentDir would throw on it.
   */
  public static MfeFileExploreView newView(Context context, boolean dir_only,
      boolean writable, String rootDir) {
    MfeFileExploreView lo = (MfeFileExploreView) LayoutInflater.from(context)
        .inflate(R.layout.mfe_file_explore_view, null);
    lo.tv = (TextView) lo.findViewById(R.id.fv_tv);
    lo.lv = (ListView) lo.findViewById(R.id.fv_lv);
    MyFileListAdapter adp = new MyFileListAdapter(lo.getContext(), dir_only, writable, rootDir);
    lo.tv.setText(adp.getCurrentDir().toString());
    lo.lv.setAdapter(adp);
    lo.lv.setOnItemClickListener(lo);
    return lo;
  }
  
  public File getCurrentDir() {
    return ((MyFileListAdapter)lv.getAdapter()).getCurrentDir();
  }
  
  public void setCurrentDir(File theFile) {
    ((MyFileListAdapter)lv.getAdapter()).setCurrentDir(theFile);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    MyFileListAdapter theAdp = (MyFileListAdapter) lv.getAdapter();
    // The item is looked up by the row id rather than by position, so this relies on the adapter's
    // ids matching item indexes.
    File theFile = (File) theAdp.getItem((int) id);
    if (!theFile.canRead()) {
      Toast.makeText(getContext(), "No permission to read!", Toast.LENGTH_SHORT).show();
    } else {
      if (theFile.isDirectory()) {
        theAdp.setCurrentDir(theFile);
        theAdp.notifyDataSetChanged();
      } else {
        theAdp.setCurrentFile(theFile);
      }

      // The label shows the tapped entry's path even when that entry is a file rather than a
      // directory.
      tv.setText(theFile.toString());
    }
  }
}
