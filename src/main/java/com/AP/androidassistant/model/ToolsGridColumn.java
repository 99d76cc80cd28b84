/*
 * Holds the fixed catalogue of the tools grid as three parallel arrays, where one index selects a
 * tool's id, icon and label together; ids run 1 to 18 in array order, so idmap[i] equals i + 1.
 */
package com.AP.androidassistant.model;

import com.AP.rambooster.R;

public class ToolsGridColumn {
	
	public static final int BLUETOOTH = 1;
	public static final int WIFI = 2;
	public static final int MOBILE = 3;
	public static final int SYNC = 4;
	public static final int GPS = 5;
	public static final int ROTATE = 6;
	public static final int VIBRATE = 7;
	public static final int AIRPLANE = 8;
	public static final int BRIGHTNESS = 9;
	public static final int SLEEP = 10;
	public static final int VOLUME =  11;
	public static final int RINGTONE =  12;
	public static final int UNINSTALL =  13;
	public static final int BACKUP =  14;
	public static final int BATTERY =  15;
	public static final int CACHE =  16;
	public static final int SYSTEM =  17;
	public static final int SYS_INFO =  18;
	
	/**
	 * Each of the three arrays holds 18 entries in the same order, so changing one without the
	 * others misaligns ids, icons and labels; for example index 15 gives CACHE (16), cache2 and
	 * "Cache Clear".
	 */
	public static final int[] idmap = {BLUETOOTH, WIFI, MOBILE, SYNC, GPS, ROTATE, VIBRATE, AIRPLANE,
		BRIGHTNESS, SLEEP, VOLUME, RINGTONE, UNINSTALL, BACKUP, BATTERY, CACHE, SYSTEM, SYS_INFO};
	
	/**
	 * Drawable resource ids, matched by position to idmap.
	 */
	public static final int[] gridicons = 
		{R.drawable.bluetooth_norm, R.drawable.wifi_norm, R.drawable.network_norm_ac, R.drawable.sync_norm,
		 R.drawable.gps_norm, R.drawable.rotate_normal, R.drawable.vibrate_norm, R.drawable.airmode_norm,
		 R.drawable.brightness_norm, R.drawable.sleep_nomr, R.drawable.volume_nomr, R.drawable.ring_active,
		 R.drawable.uninstall_norm, R.drawable.backup, R.drawable.battery, R.drawable.cache2, 
		 R.drawable.sys_clean, R.drawable.sys_info};
	
	/**
	 * Display labels, matched by position to idmap and gridicons.
	 */
	public static final String[] columns = 
			{ "Bluetooth", "WiFi", "Mobile Networks", "Auto Sync", "Gps", "Auto-rotate screen",
			  "Vibrate on touch", "Airplane mode", "Brightness", "Sleep", "Volume Settings",
			  "Phone Ringtone", "Uninstall", "Backup & Restore", "Battery Usage", "Cache Clear",
			  "System Clear", "System Info"
			};
}
