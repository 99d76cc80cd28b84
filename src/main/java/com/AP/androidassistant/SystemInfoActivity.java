/*
 * Shows device details and CPU rows that refresh while the screen is visible. The updater runnable
 * runs on the main thread through handler: onResume runs it at once, each run posts itself again
 * after 2000 ms, and onPause removes the pending post so refreshing stops while the screen is
 * hidden.
 */
package com.AP.androidassistant;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.AP.androidassistant.adapter.InfoListAdapter;
import com.AP.androidassistant.cpuhelpher.CPUInfo;
import com.AP.androidassistant.cpuhelpher.Info;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class SystemInfoActivity extends BackNavigationActivity {
    private ListView lvSystemInfo;
    private CPUInfo cpuInfo;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_info_layout);
        lvSystemInfo = (ListView) findViewById(R.id.lvSystemInfo);
        cpuInfo = new CPUInfo();
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updater.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(updater);
    }

    /**
     * Takes a new CPU sample and shows the device rows and the CPU rows, every 2 seconds.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            // update runs before getInfoList, so the CPU rows added below come after this run's
            // update.
            cpuInfo.update();
            ArrayList<Info> infoList = new ArrayList<Info>();
            infoList.add(new Info("Model", Build.MODEL));
            infoList.add(new Info("Manufacturer", Build.MANUFACTURER));
            infoList.add(new Info("Android version", Build.VERSION.RELEASE));
            infoList.add(new Info("API level", String.valueOf(Build.VERSION.SDK_INT)));
            infoList.add(new Info("Processors", String.valueOf(Runtime.getRuntime().availableProcessors())));
            infoList.addAll(cpuInfo.getInfoList());
            // A new adapter on each run replaces the whole list with the fresh rows.
            lvSystemInfo.setAdapter(new InfoListAdapter(SystemInfoActivity.this, infoList));
            // Posting from within run keeps the loop going; only the removeCallbacks in onPause
            // ends it.
            handler.postDelayed(this, 2000);
        }
    };
}
