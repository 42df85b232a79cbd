/*
 * Application class that names CategoryActivity as the home activity and keeps a process-wide
 * static exit flag, set by setExit and read, with a log line, by ifExit.
 */
package com.valrelin.tingshu.app;

import android.util.Log;

import greendroid.app.MfeApplication;

public class TingshuGDApplication extends MfeApplication
{
	private static final String TAG = "TingshuGDApplication";
	private static boolean ifExitAllUIActivities = false;
		
	@Override
	public Class<?> getHomeActivityClass()
	{
		return CategoryActivity.class;
	}
	
	public void setExit(boolean exit)
	{
		ifExitAllUIActivities = exit;
	}
	
	public boolean ifExit()
	{
		Log.v(TAG, "ifExitAllUIActivities=" + ifExitAllUIActivities);
		return ifExitAllUIActivities;
	}

}
