/*
 * Checks the tools grid on MainActivity's third pager page through Robolectric shadows. Each test
 * sets device state such as radios, settings, accounts and network, then calls open(), which
 * builds a new activity so the tiles read that state. tap() clicks a freshly built tile view and
 * idles the main looper. The test then reads the system settings, the icon resource, dialogs found
 * by fragment tag, or the next started activity. Tile positions are fixed, counted from 0: 0
 * bluetooth, 1 wifi, 2 mobile data, 3 sync, 4 GPS, 5 rotation, 6 vibrate, 7 airplane, 8 to 11
 * dialogs, 12 to 17 screens.
 */
package com.AP.androidassistant;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AP.androidassistant.model.ToolsColumn;
import com.AP.rambooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private MainActivity activity;
    private GridView grid;

    /**
     * Builds a new MainActivity and selects page index 2. The idle lets the page's fragment create
     * its views before the grid is looked up, otherwise findViewById returns null.
     */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        grid = (GridView) activity.findViewById(R.id.gridViewTools);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the adapter for a new view instead of using a laid-out child, so the icon and click
     * reflect the tool's state at this moment.
     */
    private View tile(int pos) {
        return grid.getAdapter().getView(pos, null, grid);
    }

    /**
     * Idling after the click runs anything the click posted to the main looper before the asserts
     * run.
     */
    private void tap(int pos) {
        tile(pos).performClick();
        idle();
    }

    /**
     * Returns the drawable's source resource id, so it can be compared with R.drawable constants.
     */
    private int icon(int pos) {
        return shadowOf(((ImageView) tile(pos).findViewById(R.id.imgTools)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns -1 when the key was never written, which differs from both 0 and 1.
     */
    private int sys(String key) {
        return Settings.System.getInt(cr, key, -1);
    }

    /**
     * Class named by the next intent the activity started.
     */
    private Class<?> started() {
        return shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass();
    }

    /**
     * Taps the tile, then fetches the dialog of the DialogFragment shown under the tag.
     */
    private AlertDialog dialog(int pos, String tag) {
        tap(pos);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Collects seek bars depth-first in layout order, so list indexes follow the dialog's
     * top-to-bottom order.
     */
    private static void seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<SeekBar> seekBars(AlertDialog d) {
        List<SeekBar> out = new ArrayList<>();
        seekBars(d.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void bluetoothAndWifiTapsToggleRadioAndIcon() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(bt).setEnabled(true);
        wifi.setWifiEnabled(false);
        open();
        tap(0);
        assertFalse(bt.isEnabled());
        assertEquals(R.drawable.bluetooth_norm, icon(0));
        tap(0);
        assertTrue(bt.isEnabled());
        assertEquals(R.drawable.bluetooth_active, icon(0));
        tap(1);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_active, icon(1));
        tap(1);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_norm, icon(1));
    }

    @Test
    public void settingTogglesFlipSettingAndIcon() {
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
        open();
        // Tiles 3, 5, 6 and 7 run in parallel with these arrays. A null key means the sync tile,
        // whose state is read from the master sync flag instead of a system setting.
        int[] pos = {3, 5, 6, 7};
        String[] keys = {null, Settings.System.ACCELEROMETER_ROTATION, Settings.System.HAPTIC_FEEDBACK_ENABLED, Settings.System.AIRPLANE_MODE_ON};
        boolean[] start = {false, true, false, false};
        int[][] icons = {{R.drawable.sync_active, R.drawable.sync_norm}, {R.drawable.rotate_active, R.drawable.rotate_normal},
                {R.drawable.vibrate_active, R.drawable.vibrate_norm}, {R.drawable.airmode_active, R.drawable.airmode_norm}};
        for (int i = 0; i < pos.length; i++) {
            boolean on = start[i];
            // Two taps per tile: the state flips from start and back, and icons[i][0] is the icon
            // for on.
            for (int n = 0; n < 2; n++) {
                tap(pos[i]);
                on = !on;
                int v = keys[i] == null ? (ContentResolver.getMasterSyncAutomatically() ? 1 : 0) : sys(keys[i]);
                assertEquals(keys[i], on ? 1 : 0, v);
                assertEquals(keys[i], icons[i][on ? 0 : 1], icon(pos[i]));
            }
        }
        // Of the two airplane taps, the first must broadcast state true and the second state
        // false, in that order.
        List<Boolean> states = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(i.getAction())) states.add(i.getBooleanExtra("state", false));
        assertEquals(Arrays.asList(true, false), states);

        // With mobile data off, the network tile keeps network_norm_ac after a tap and only logs
        // under the tag "NTT".
        assertEquals(R.drawable.network_norm_ac, icon(2));
        tap(2);
        assertEquals(R.drawable.network_norm_ac, icon(2));
        assertFalse(ShadowLog.getLogsForTag("NTT").isEmpty());
    }

    @Test
    public void gpsTileOpensLocationSourceSettings() {
        open();
        tap(4);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void dialogChoicesChangeTheirSettings() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        open();
        // The brightness bar's progress is written unchanged: 100 gives SCREEN_BRIGHTNESS 100.
        seekBars(dialog(8, "brt")).get(0).setProgress(100);
        assertEquals(100, sys(Settings.System.SCREEN_BRIGHTNESS));
        // Item index 2 of the sleep list stores a 60000 ms timeout.
        shadowOf(dialog(9, "sleep")).clickOnItem(2);
        assertEquals(60000, sys(Settings.System.SCREEN_OFF_TIMEOUT));
        // The volume dialog must hold one bar per stream in this order. Progress i+2 must become
        // volume i+2, so progress maps one to one onto the stream volume.
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
        List<SeekBar> bars = seekBars(dialog(10, "volume"));
        assertEquals(streams.length, bars.size());
        for (int i = 0; i < streams.length; i++) bars.get(i).setProgress(i + 2);
        for (int i = 0; i < streams.length; i++) assertEquals(i + 2, audio.getStreamVolume(streams[i]));
        // Item index 2 of the ringer list selects silent mode.
        shadowOf(dialog(11, "ringer")).clickOnItem(2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void tiles13To18OpenTheirScreens() {
        Class<?>[] screens = {UninstallActivity.class, BackupRestoreActivity.class, BatteryUsageActivity.class,
                CacheClearActivity.class, SystemCleanActivity.class, SystemInfoActivity.class};
        open();
        for (int i = 0; i < screens.length; i++) {
            // Positions 12 to 17 (tiles 13 to 18 counted from 1) each start the screen at the same
            // index in the array.
            tap(12 + i);
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void adBannerShownOnlyWithConnectedNetwork() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Whether the banner shows is decided when the activity is built, so each network state
        // gets its own open().
        cm.setActiveNetworkInfo(null);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void fragmentDerivesIconAndFlagFromDeviceState() {
        // A Google account lets the sync tile read the contacts sync flag. Data subscription 1 is
        // mapped to this TelephonyManager, so the network tile reads the data state set below.
        Account google = new Account("me@gmail.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(google);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
        for (boolean on : new boolean[]{true, false}) {
            int v = on ? 1 : 0;
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
            app.getSystemService(WifiManager.class).setWifiEnabled(on);
            shadowOf(tm).setDataEnabled(on);
            ContentResolver.setSyncAutomatically(google, "com.android.contacts", on);
            shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, v);
            Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, v);
            Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, v);
            open();
            int[] icons = on
                    ? new int[]{R.drawable.bluetooth_active, R.drawable.wifi_active, R.drawable.network_norm, R.drawable.sync_active,
                    R.drawable.gps_active, R.drawable.rotate_active, R.drawable.vibrate_active, R.drawable.airmode_active}
                    : new int[]{R.drawable.bluetooth_norm, R.drawable.wifi_norm, R.drawable.network_norm_ac, R.drawable.sync_norm,
                    R.drawable.gps_norm, R.drawable.rotate_normal, R.drawable.vibrate_norm, R.drawable.airmode_norm};
            for (int pos = 0; pos < icons.length; pos++) {
                assertEquals(pos + " " + on, icons[pos], icon(pos));
                // From position 2 on, the ToolsColumn's isActive flag must match the state that
                // was set, as well as the icon.
                if (pos >= 2) assertEquals(pos + " " + on, on, ((ToolsColumn) grid.getAdapter().getItem(pos)).isActive());
            }
        }
    }

    @Test
    public void tilePositionSelectsTheToolOnRecycledAndLaidOutTiles() {
        open();
        View tile = tile(0);
        // A tile view recycled for position 12 must take 12 as its id and the Uninstall title, so
        // the click follows the new position and not the old one.
        View recycled = grid.getAdapter().getView(12, tile, grid);
        assertEquals(12, recycled.getId());
        assertEquals("Uninstall", ((TextView) recycled.findViewById(R.id.txtToolsTitle)).getText().toString());
        recycled.performClick();
        assertEquals(UninstallActivity.class, started());
        assertTrue(grid.getChildCount() > 1);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        boolean wifiOn = wifi.isWifiEnabled();
        // Child 1 of the laid-out grid is the wifi tile, so clicking it flips wifi.
        grid.getChildAt(1).performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());
    }
}
