package com.AP.androidassistant;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a user opens it: MainActivity, on this machine's
 * memory and disk figures, then prints the tab titles and every text of the Monitor tab.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = memAvailable();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        File disk = new File("/");
        for (File dir : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / 4096),
                    (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int second = 0; second < 3; second++) {
            // real time passes too, so the CPU figures cover these seconds of this machine
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        ActionBar actionBar = activity.getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("[tab] " + actionBar.getTabAt(i).getText());
        }
        print(activity.getSupportFragmentManager().getFragments().get(0).getView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** MemAvailable of this machine's /proc/meminfo, in bytes. */
    private static long memAvailable() throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
        String line;
        while ((line = reader.readLine()) != null && !line.startsWith("MemAvailable:")) {
        }
        reader.close();
        return Long.parseLong(line.split("\\s+")[1]) * 1024;
    }
}
