/*
 * Asks the system, through reflection on PackageManager.freeStorageAndNotify, to free cached
 * storage and reports the outcome through an observer callback. A single fair semaphore permit
 * serializes requests: clearCache takes it before invoking, and the observer's completion releases
 * it. Every path that fails before the callback also releases it.
 */
package com.AP.androidassistant.system;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.util.Log;

import com.AP.rambooster.BuildConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;

public class SysCacheCleanHelpher {
	/**
	 * Requesting the largest possible amount asks the system to free as much cache as it can.
	 */
	private static final long BYTES_TO_FREE = Long.MAX_VALUE;
	private static CachePackageDataObserver mClearCacheObserver;
	private static final Semaphore clearCacheSemaphore = new Semaphore(1, true);
	/**
	 * Written by the callback; it stays false until a request completes and then keeps the last
	 * result.
	 */
	public static boolean success = false;
	
	private static class CachePackageDataObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(final String packageName, final boolean succeeded) {
			if(BuildConfig.DEBUG){
				Log.d("CLEAN", succeeded ? "Success" : "Failed");
			}
			
			// Set before release, so the next caller that acquires the permit sees this result.
			success = succeeded;
			clearCacheSemaphore.release();
		}
	}

	public static void clearCache(Context context) {
		if (mClearCacheObserver == null) {
			mClearCacheObserver = new CachePackageDataObserver();
		}
		PackageManager mPM = context.getPackageManager();
		Class[] clazzs = { long.class, IPackageDataObserver.class };
		Method mFreeStorageAndNotify;
		try {
			try {
				// Blocks while an earlier request is still awaiting its callback.
				clearCacheSemaphore.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace(System.err);
				// no permit was taken, so none may be released later
				return;
			}
			mFreeStorageAndNotify = mPM.getClass().getMethod("freeStorageAndNotify", clazzs);
			try {
				// On success the permit stays held until onRemoveCompleted releases it.
				mFreeStorageAndNotify.invoke(mPM, BYTES_TO_FREE,
						mClearCacheObserver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				clearCacheSemaphore.release();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				clearCacheSemaphore.release();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				clearCacheSemaphore.release();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			// the observer will never run, so free the permit here
			clearCacheSemaphore.release();
		}
	}
}
