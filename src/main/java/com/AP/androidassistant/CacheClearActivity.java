/*
 * Shows each app's cache size and a total, and clears caches on request. CacheTask does the slow
 * work off the main thread: given true, it first calls SysCacheCleanHelpher.clearCache; in either
 * case it then rebuilds the list from getCacheApps and shows the rows and their byte total.
 * onResume lists without clearing, and the Clear All button clears and then lists.
 * SystemCleanActivity also uses getCacheSize for its cache row.
 */
package com.AP.androidassistant;

import android.app.ProgressDialog;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.AP.androidassistant.adapter.CacheClearAdapter;
import com.AP.androidassistant.model.CacheApp;
import com.AP.androidassistant.system.SysCacheCleanHelpher;
import com.AP.rambooster.R;

import java.util.ArrayList;

public class CacheClearActivity extends BackNavigationActivity {
    private ListView lvCacheList;
    private TextView txtCacheTotal;
    private CacheClearAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_clear_layout);
        lvCacheList = (ListView) findViewById(R.id.lvCacheList);
        txtCacheTotal = (TextView) findViewById(R.id.txtCacheTotal);
        Button btnClearAll = (Button) findViewById(R.id.btnClearAll);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CacheTask().execute(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new CacheTask().execute(false);
    }

    /**
     * Each installed app whose cache holds more than 0 bytes; an app whose stats can't be read is
     * left out, and so is every app before Android 8, which has no StorageStatsManager.
     */
    public static ArrayList<CacheApp> getCacheApps(Context context) {
        ArrayList<CacheApp> list = new ArrayList<CacheApp>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return list;
        }
        PackageManager pm = context.getPackageManager();
        StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // getInstalledApplications(0) asks for no extra metadata flags. Each app's stats come from
        // the default internal volume for the current user.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A failure for one package is caught here, so the loop moves on to the next app.
            try {
                long cache = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName,
                        Process.myUserHandle()).getCacheBytes();
                if (cache > 0) {
                    // The icon and label are loaded now, on the calling thread, which is the
                    // worker thread when CacheTask calls this.
                    list.add(new CacheApp(info.loadIcon(pm), info.loadLabel(pm).toString(), cache));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The total cache bytes of the apps that getCacheApps lists.
     */
    public static long getCacheSize(Context context) {
        // This queries every package again, so it costs a full scan like getCacheApps. For
        // example, caches of 1000 and 2500 bytes give 3500.
        long total = 0;
        for (CacheApp app : getCacheApps(context)) {
            total += app.getSize();
        }
        return total;
    }

    private class CacheTask extends AsyncTask<Boolean, Void, ArrayList<CacheApp>> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(CacheClearActivity.this, "", "Please wait...");
        }

        @Override
        protected ArrayList<CacheApp> doInBackground(Boolean... clear) {
            // clear[0] is the single argument passed to execute: true from the button, false from
            // onResume.
            if (clear[0]) {
                SysCacheCleanHelpher.clearCache(CacheClearActivity.this);
            }
            return getCacheApps(CacheClearActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<CacheApp> result) {
            if (pd != null) {
                pd.dismiss();
            }
            // The total is summed from the fresh list so it matches the rows shown; an empty list
            // shows a total of 0 bytes.
            long total = 0;
            for (CacheApp app : result) {
                total += app.getSize();
            }
            txtCacheTotal.setText("Total: " + Formatter.formatFileSize(CacheClearActivity.this, total));
            adapter = new CacheClearAdapter(CacheClearActivity.this, result);
            lvCacheList.setAdapter(adapter);
        }
    }
}
