/*
 * Shows a grid of quick-setting tiles whose icons and active flags mirror the device's current
 * Bluetooth, Wi-Fi, mobile data, sync, GPS, rotation, haptic and airplane states. GetToolsList
 * rebuilds the whole tile list from ToolsGridColumn's arrays, then reads each live state, and
 * hands the result to a new grid adapter. The rebuild runs on resume and again whenever a
 * Bluetooth scan-mode or Wi-Fi network-state broadcast arrives. The two receivers are registered
 * in onResume and unregistered in onPause, so they are only active while the fragment is in the
 * foreground. A banner ad is loaded only when a connection is available.
 */
package com.AP.androidassistant.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.AP.androidasistant.utility.NetworkManager;
import com.AP.androidassistant.adapter.ToolsGridAdapter;
import com.AP.androidassistant.model.ToolsColumn;
import com.AP.androidassistant.model.ToolsGridColumn;
import com.AP.rambooster.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ToolsFragment extends Fragment {
	private GridView gridViewTools;
	private BluetoothAdapter bAdapter;
	private WifiManager wifiManager;
	private LocationManager locationManager;
	private ArrayList<ToolsColumn> tools;
	private ToolsGridAdapter adapter;

	private AdView adView = null;
	private AdRequest bannerRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater
				.inflate(R.layout.tools_fragment_layout, container, false);
		gridViewTools = (GridView) root.findViewById(R.id.gridViewTools);
		adView = (AdView) root.findViewById(R.id.adView);
		bAdapter = BluetoothAdapter.getDefaultAdapter();
		wifiManager = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		// When there is no connection no ad is requested, and adView keeps the visibility given in
		// the layout.
		if (NetworkManager.isInternetAvailable(getActivity())) {
			adView.setVisibility(View.VISIBLE);
			bannerRequest = new AdRequest.Builder().build();
			adView.loadAd(bannerRequest);
		}
		return root;
	}

	/**
	 * Tiles are refreshed first, then both receivers are registered; each registration here is
	 * matched by an unregister call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GetToolsList();
		getActivity().registerReceiver(bReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
		getActivity().registerReceiver(wifiListener,
				new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
	}

	/**
	 * Rebuilds the tiles when Bluetooth scan mode changes, which happens as Bluetooth is switched
	 * on or off.
	 */
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
				GetToolsList();
			}
		};
	};

	/**
	 * No action check is made here, since this receiver is only registered for Wi-Fi network state
	 * changes.
	 */
	private BroadcastReceiver wifiListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent data) {
			GetToolsList();
		}
	};

	/**
	 * Unregistering before super.onPause balances onResume; an unregister without a matching
	 * register throws IllegalArgumentException.
	 */
	@Override
	public void onPause() {
		getActivity().unregisterReceiver(bReceiver);
		getActivity().unregisterReceiver(wifiListener);
		super.onPause();
	}

	/**
	 * Every call starts from the default tiles and overwrites their state, so no state from an
	 * earlier call carries over.
	 */
	private void GetToolsList() {
		tools = new ArrayList<ToolsColumn>();
		// Label, default icon and id are read from three parallel arrays at the same index, so
		// gridicons and idmap must be at least as long as columns.
		for (int i = 0; i < ToolsGridColumn.columns.length; i++)
			tools.add(new ToolsColumn(ToolsGridColumn.columns[i],
					ToolsGridColumn.gridicons[i], ToolsGridColumn.idmap[i]));

		for (int i = 0; i < tools.size(); i++) {

			// Each case swaps the default icon for one that shows current state; ids with no case
			// keep their defaults.
			switch (tools.get(i).getId()) {
			case ToolsGridColumn.BLUETOOTH:
				// A null adapter means the device has no Bluetooth, and the tile keeps its default
				// icon.
				if (bAdapter != null)
					if (bAdapter.isEnabled()) {
						tools.get(i).setIcon(R.drawable.bluetooth_active);
					} else {
						tools.get(i).setIcon(R.drawable.bluetooth_norm);
					}
				break;
			case ToolsGridColumn.WIFI:
				if (wifiManager.isWifiEnabled()) {
					tools.get(i).setIcon(R.drawable.wifi_active);
				} else {
					tools.get(i).setIcon(R.drawable.wifi_norm);
				}
				break;
			case ToolsGridColumn.MOBILE:
				// Starts false, so any failure in the reflective call leaves the tile showing
				// mobile data as off.
				boolean mobileEnabled = false;
				ConnectivityManager cm = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// the mobile data state is only reachable through a hidden method
				try {
					final Class<?> conmanClass = Class.forName(cm.getClass()
							.getName());
					final Method getMobileDataEnabledMethod = conmanClass
							.getDeclaredMethod("getMobileDataEnabled");
					getMobileDataEnabledMethod.setAccessible(true);
					mobileEnabled = (Boolean) getMobileDataEnabledMethod
							.invoke(cm);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Enabled data maps to network_norm and an active flag; disabled maps to
				// network_norm_ac and inactive.
				if (mobileEnabled) {
					tools.get(i).setIcon(R.drawable.network_norm);
					tools.get(i).setActive(true);
				} else {
					tools.get(i).setIcon(R.drawable.network_norm_ac);
					tools.get(i).setActive(false);
				}
				break;

			case ToolsGridColumn.SYNC:
				try {
					// Uses the first Google account only; with no such account the [0] index
					// throws, and the catch shows sync as off.
					AccountManager am = AccountManager.get(getActivity());
					Account googleAccount = am
							.getAccountsByType("com.google")[0];
					boolean syncAutoEnabled = ContentResolver
							.getSyncAutomatically(googleAccount,
									"com.android.contacts");
					if (syncAutoEnabled) {
						tools.get(i).setActive(true);
						tools.get(i).setIcon(R.drawable.sync_active);
					} else {
						tools.get(i).setActive(false);
						tools.get(i).setIcon(R.drawable.sync_norm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.sync_norm);
				}
				break;

			case ToolsGridColumn.GPS:
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					tools.get(i).setActive(true);
					tools.get(i).setIcon(R.drawable.gps_active);
				} else {
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.gps_norm);
				}
				break;

			case ToolsGridColumn.ROTATE:
				// Auto-rotate counts as on only when the setting is exactly 1; a missing setting
				// defaults to 0, off.
				if (android.provider.Settings.System.getInt(getActivity()
						.getContentResolver(),
						android.provider.Settings.System.ACCELEROMETER_ROTATION,
						0) == 1) {
					tools.get(i).setActive(true);
					tools.get(i).setIcon(R.drawable.rotate_active);
				} else {
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.rotate_normal);
				}
				break;

			case ToolsGridColumn.VIBRATE:

				// A missing haptic setting defaults to 1, so the tile shows active unless the
				// value is explicitly 0.
				boolean hapticEnabled = Settings.System.getInt(
						getActivity().getContentResolver(),
						Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;

				if (hapticEnabled) {
					tools.get(i).setActive(true);
					tools.get(i).setIcon(R.drawable.vibrate_active);
				} else {
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.vibrate_norm);
				}
				break;

			case ToolsGridColumn.AIRPLANE:
				// Any non-zero value counts as airplane mode on; a missing value defaults to 0,
				// off.
				boolean airplaneModeEnabled = Settings.System.getInt(
						getActivity().getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

				if (airplaneModeEnabled) {
					tools.get(i).setActive(true);
					tools.get(i).setIcon(R.drawable.airmode_active);
				} else {
					tools.get(i).setActive(false);
					tools.get(i).setIcon(R.drawable.airmode_norm);
				}
				break;

			// Brightness, sleep, volume and ringtone have no on/off state read here, so they are
			// always shown active with a fixed icon.
			case ToolsGridColumn.BRIGHTNESS:
				tools.get(i).setActive(true);
				tools.get(i).setIcon(R.drawable.brightness_active);
				break;

			case ToolsGridColumn.SLEEP:
				tools.get(i).setActive(true);
				tools.get(i).setIcon(R.drawable.sleep_active);
				break;

			case ToolsGridColumn.VOLUME:
				tools.get(i).setActive(true);
				tools.get(i).setIcon(R.drawable.volume_active);
				break;

			case ToolsGridColumn.RINGTONE:
				tools.get(i).setActive(true);
				tools.get(i).setIcon(R.drawable.ring_norm);
				break;
			}
		}
		// Each rebuild sets a new adapter over the new list instead of updating the old one.
		adapter = new ToolsGridAdapter(getActivity(), tools, getFragmentManager());
		gridViewTools.setAdapter(adapter);
	}
}
