/*
 * Starts the main activity under Robolectric with fake memory, storage and battery readings. It
 * then checks the three tabs and the monitor texts built from those readings.
 */
package com.AP.androidassistant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.AP.rambooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndTheMonitorFilledFromTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 512 MB of free memory, expected back as "Free: 512 MB".
        memoryInfo.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 1000 blocks in total, 300 free and 250 available. With 4096-byte blocks the total is
        // 4,096,000 bytes, shown as "4.10 MB".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        // Sent as sticky, so a receiver the activity registers later still gets level 76 at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of fake time lets the timed monitor updates run at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(3, actionBar.getTabCount());
        assertEquals("Monitor", actionBar.getTabAt(0).getText());
        assertEquals("Process", actionBar.getTabAt(1).getText());
        assertEquals("Tools", actionBar.getTabAt(2).getText());
        // Only the format, with one decimal place, is checked, because the value depends on the
        // CPU counters at run time.
        assertTrue(text(activity, R.id.txtSystem).matches("System: \\d+\\.\\d%"));
        assertEquals("Free: 512 MB", text(activity, R.id.txtFree));
        assertEquals("Level: 76%", text(activity, R.id.txtLevel));
        assertEquals("Total: 4.10 MB", text(activity, R.id.txtROMTotal));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
