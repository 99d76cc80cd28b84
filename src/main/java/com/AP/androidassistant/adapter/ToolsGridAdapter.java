/*
 * Shows a grid of tool tiles, each an icon and title from a ToolsColumn, and runs the matching
 * action when a tile is tapped. getView binds a tile and stores its list position in the tile
 * view's id, so the shared onClick can fetch the ToolsColumn and switch on its tool id. Toggle
 * tools flip a device setting, change the tile's icon and active flag in the shared list, then
 * call notifyDataSetChanged so the grid redraws. The other tools open a dialog through the
 * FragmentManager or start an activity from the context. The list passed in is kept by reference,
 * so its icons and flags change in place for the caller too.
 */
package com.AP.androidassistant.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AP.androidassistant.BackupRestoreActivity;
import com.AP.androidassistant.BatteryUsageActivity;
import com.AP.androidassistant.CacheClearActivity;
import com.AP.androidassistant.SystemCleanActivity;
import com.AP.androidassistant.SystemInfoActivity;
import com.AP.androidassistant.UninstallActivity;
import com.AP.androidassistant.dialog.BrightnessDialog;
import com.AP.androidassistant.dialog.RingerDialog;
import com.AP.androidassistant.dialog.SleepDialog;
import com.AP.androidassistant.dialog.VolumeDialog;
import com.AP.androidassistant.model.ToolsColumn;
import com.AP.androidassistant.model.ToolsGridColumn;
import com.AP.rambooster.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ToolsGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Shared tool list; a tile's position indexes it, while each entry's own id selects the action
     * in onClick.
     */
    private ArrayList<ToolsColumn> tools;
    /**
     * Read on each Bluetooth tap to decide whether to turn the radio off or on.
     */
    private BluetoothAdapter bAdapter;
    /**
     * Queried on each Wi-Fi tap, so that toggle follows the real Wi-Fi state rather than the
     * stored active flag.
     */
    private WifiManager wifiManager;
    /**
     * Used only to show the brightness, sleep, volume and ringer dialogs.
     */
    private FragmentManager fm;

    public ToolsGridAdapter(Context context, ArrayList<ToolsColumn> tools, FragmentManager fm) {
        this.context = context;
        this.tools = tools;
        this.fm = fm;
        bAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public ToolsColumn getItem(int pos) {
        return tools.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Reuses a recycled row when one is given, taking its child views from the ViewHolder in its
     * tag, so findViewById runs only when a new row is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false because the grid itself adds the returned view.
            convertView = LayoutInflater.from(context).inflate(R.layout.tools_grid_row, root, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imgTools);
            holder.txt = (TextView) convertView.findViewById(R.id.txtToolsTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ToolsColumn cl = tools.get(position);
        holder.img.setImageResource(cl.getIcon());
        holder.txt.setText(cl.getTitle());

        // The view id carries the position so onClick can find the tool
        convertView.setId(position);
        // One listener, this adapter, serves every tile; the id set above tells the tiles apart.
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Looks up the tile by the position stored in its view id, then branches on the tool's own id,
     * not the position. For example, a tile at position 0 whose ToolsColumn id is 9 opens the
     * brightness dialog. Ids outside 1 to 18 fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        int pos = v.getId();
        final ToolsColumn ccl = tools.get(pos);
        switch (ccl.getId()) {
            // Bluetooth and Wi-Fi take their direction from the radio's current state, so a stale
            // icon is corrected by the next tap.
            case ToolsGridColumn.BLUETOOTH:
                if (bAdapter.isEnabled()) {
                    bAdapter.disable();
                    tools.get(pos).setIcon(R.drawable.bluetooth_norm);
                } else {
                    bAdapter.enable();
                    tools.get(pos).setIcon(R.drawable.bluetooth_active);
                }
                // Redraws the grid so getView binds the new icon; each toggle case ends with this
                // call.
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.WIFI:
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    tools.get(pos).setIcon(R.drawable.wifi_norm);
                } else {
                    wifiManager.setWifiEnabled(true);
                    tools.get(pos).setIcon(R.drawable.wifi_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            // Cases MOBILE to AIRPLANE do not query the system; the stored active flag alone decides
            // whether to turn the setting off or on, so it must start out matching the device.
            case ToolsGridColumn.MOBILE:
                if (tools.get(pos).isActive()) {
                    // A failure inside setMobileDataEnabled is only logged, and leaves the flag and
                    // icon as they are.
                    if (!setMobileDataEnabled(context, false)) break;
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.network_norm_ac);
                } else {
                    if (!setMobileDataEnabled(context, true)) break;
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.network_norm);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.SYNC:
                if (tools.get(pos).isActive()) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.sync_norm);
                } else {
                    ContentResolver.setMasterSyncAutomatically(true);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.sync_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.GPS:
                // Both branches just open the location settings screen; the flag and icon flip as
                // soon as it opens, whatever the user then chooses there.
                if (tools.get(pos).isActive()) {
                    ShowDisableAlert();
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.gps_norm);
                } else {
                    ShowGPSAlert();
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.gps_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.ROTATE:
                if (tools.get(pos).isActive()) {
                    // Writes 0 to turn automatic screen rotation off and 1 to turn it on; the
                    // VIBRATE case does the same for haptic feedback.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.rotate_normal);
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 1);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.rotate_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.VIBRATE:
                if (tools.get(pos).isActive()) {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.vibrate_norm);
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.vibrate_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            case ToolsGridColumn.AIRPLANE:
                if (tools.get(pos).isActive()) {
                    DisableAirplaneMode();
                    tools.get(pos).setActive(false);
                    tools.get(pos).setIcon(R.drawable.airmode_norm);
                } else {
                    EnableAirplaneMode();
                    tools.get(pos).setActive(true);
                    tools.get(pos).setIcon(R.drawable.airmode_active);
                }
                ToolsGridAdapter.this.notifyDataSetChanged();
                break;
            // Cases BRIGHTNESS to RINGTONE create a new dialog on every tap and show it under its own
            // fragment tag.
            case ToolsGridColumn.BRIGHTNESS:
                BrightnessDialog bDialog = new BrightnessDialog();
                bDialog.show(fm, "brt");
                break;
            case ToolsGridColumn.SLEEP:
                SleepDialog slDialog = new SleepDialog();
                slDialog.show(fm, "sleep");
                break;
            case ToolsGridColumn.VOLUME:
                VolumeDialog vDialog = new VolumeDialog();
                vDialog.show(fm, "volume");
                break;
            case ToolsGridColumn.RINGTONE:
                RingerDialog rDialog = new RingerDialog();
                rDialog.show(fm, "ringer");
                break;
            // Cases UNINSTALL to SYS_INFO open a separate screen with an explicit intent started from
            // the adapter's context.
            case ToolsGridColumn.UNINSTALL:
                Intent unis = new Intent(context, UninstallActivity.class);
                context.startActivity(unis);
                break;
            case ToolsGridColumn.BACKUP:
                Intent backup = new Intent(context, BackupRestoreActivity.class);
                context.startActivity(backup);
                break;
            case ToolsGridColumn.BATTERY:
                Intent battery = new Intent(context, BatteryUsageActivity.class);
                context.startActivity(battery);
                break;
            case ToolsGridColumn.CACHE:
                Intent cache = new Intent(context, CacheClearActivity.class);
                context.startActivity(cache);
                break;
            case ToolsGridColumn.SYSTEM:
                Intent sysClean = new Intent(context, SystemCleanActivity.class);
                context.startActivity(sysClean);
                break;
            case ToolsGridColumn.SYS_INFO:
                Intent sys = new Intent(context, SystemInfoActivity.class);
                context.startActivity(sys);
                break;
        }
    }

    /**
     * Writes airplane mode on to the system setting and broadcasts ACTION_AIRPLANE_MODE_CHANGED
     * with a "state" extra of true. If either step throws, it prints the trace and opens the
     * airplane mode settings screen instead, so the user can switch it by hand.
     * DisableAirplaneMode mirrors this with 0 and false.
     */
    private void EnableAirplaneMode() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", true);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(intent);
        }
    }

    private void DisableAirplaneMode() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", false);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the location source settings screen where the user turns location on; ShowDisableAlert
     * opens the same screen for turning it off.
     */
    private void ShowGPSAlert() {
        Intent gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(gps);
    }

    private void ShowDisableAlert() {
        Intent gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(gps);
    }

    /**
     * Holds one tile's icon and title views; filled once per inflated row and read back from the
     * row's tag.
     */
    private class ViewHolder {
        ImageView img;
        TextView txt;
    }

    // Calls the hidden ConnectivityManager.setMobileDataEnabled through reflection
    private boolean setMobileDataEnabled(Context context, boolean enabled) {
        // Looks up the declared method setMobileDataEnabled(boolean) on ConnectivityManager, makes
        // it accessible and invokes it on the system service. Any exception, such as the method
        // not existing, is logged under tag "NTT" with its message and makes it return false.
        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Method dataMtd = ConnectivityManager.class
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            dataMtd.setAccessible(true);
            dataMtd.invoke(conman, enabled);
            return true;
        } catch (Exception e) {
            Log.d("NTT", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }

}
