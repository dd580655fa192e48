/*
 * Reports whether this app's process is currently in the foreground. It uses a static Context that
 * getdataService.onCreate stores before any call here can work.
 */
package com.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class applicationService {
	/**
	 * Filled by getdataService.onCreate; until then getApplicationContext returns null and
	 * isAppOnForeground would throw.
	 */
	static Context mActivityManager;


	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * IMPORTANCE_FOREGROUND.
	 */
	public static boolean isAppOnForeground()
	{
		   ActivityManager activityManager = (ActivityManager) applicationService.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
		   String packageName = applicationService.getApplicationContext().getPackageName();
		   List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		  
		   // A null process list is treated as not in the foreground.
		   if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
            	
                return true;
            }
        }
        return false;
	}

	
	private static Context getApplicationContext() {
		return mActivityManager;
	}
}
