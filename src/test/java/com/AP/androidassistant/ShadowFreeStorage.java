/*
 * Robolectric shadow of ApplicationPackageManager that stands in for the device freeing storage.
 * Both freeStorage overloads clear every figure in the shadow StorageStatsManager. The notifying
 * overload then reports success to the observer.
 */
package com.AP.androidassistant;

import android.app.ApplicationPackageManager;
import android.app.usage.StorageStatsManager;
import android.content.IntentSender;
import android.content.pm.IPackageDataObserver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** The device's part: frees every app's cache, then tells the observer. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowFreeStorage extends ShadowApplicationPackageManager {
	@Implementation
	protected void freeStorage(String volumeUuid, long size, IntentSender pi) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class)).clearStorageStats();
	}

	@Implementation
	protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
		freeStorage(null, size, null);
		try {
			// The observer gets a null package name and success true. RemoteException is rethrown
			// unchecked because the overridden signature declares none.
			observer.onRemoveCompleted(null, true);
		} catch (android.os.RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
