/*
 * Lists the running tasks from TaskInfo.getRunningTasks in a swipeable list. Each time the screen
 * resumes, the list loads off the main thread behind a progress dialog, and a new
 * BatteryUsageAdapter then replaces the old one.
 */
package com.AP.androidassistant;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.AP.androidassistant.adapter.BatteryUsageAdapter;
import com.AP.androidassistant.process.TaskInfo;
import com.AP.rambooster.R;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class BatteryUsageActivity extends BackNavigationActivity {
    private ListView lvBatteryUsage;
    private BatteryUsageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_usage_layout);
        lvBatteryUsage = (ListView) findViewById(R.id.lvBatteryUsage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the list reloads after the user returns from another
        // screen.
        new RunningTasksTask().execute();
    }

    private class RunningTasksTask extends AsyncTask<Void, Void, ArrayList<TaskInfo>> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(BatteryUsageActivity.this, "", "Please wait...");
        }

        @Override
        protected ArrayList<TaskInfo> doInBackground(Void... arg0) {
            // This runs on a worker thread, so only the list is built here; views are touched in
            // onPostExecute.
            return TaskInfo.getRunningTasks(BatteryUsageActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<TaskInfo> result) {
            if (pd != null) {
                pd.dismiss();
            }
            adapter = new BatteryUsageAdapter(BatteryUsageActivity.this, result);
            lvBatteryUsage.setAdapter(adapter);
            // In the swipe library's Single mode, at most one row stays swiped open at a time.
            adapter.setMode(Attributes.Mode.Single);
        }
    }
}
