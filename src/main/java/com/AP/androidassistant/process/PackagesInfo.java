/*
 * Takes a one-time snapshot of installed applications when constructed and looks entries up by
 * process name.
 */
package com.AP.androidassistant.process;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.AP.rambooster.BuildConfig;

import java.util.List;

public class PackagesInfo {
	private List<ApplicationInfo> appList;
	
	public PackagesInfo(Context context){
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		
		// Flags of 0 request basic ApplicationInfo without meta-data.
		appList = pm.getInstalledApplications(0);
	}
	
	public PackagesInfo(Context context, String processName){
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		// GET_META_DATA also loads each application's meta-data bundle; processName is not used
		// here.
		appList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	}
	
	public ApplicationInfo getInfo(String processName){
		if(processName != null){
			// Linear scan over the snapshot that returns the first entry whose processName
			// matches, or null if none matches or the argument is null.
			for(ApplicationInfo newInfo: appList){
				String prName = newInfo.processName;
				
				if(processName.equals(prName)){
					if(BuildConfig.DEBUG){
						Log.d("SHORT: ", processName + " " + prName);
					}
					return newInfo;
				}
			}
		}
		
		return null;
	}
}
