package com.AP.androidassistant;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.AP.androidassistant.adapter.BatteryUsageAdapter;
import com.AP.androidassistant.process.TaskInfo;
import com.AP.rambooster.R;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class BatteryUsageActivity extends ActionBarActivity {
    private ListView lvBatteryUsage;
    private BatteryUsageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_usage_layout);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvBatteryUsage = (ListView) findViewById(R.id.lvBatteryUsage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            return TaskInfo.getRunningTasks(BatteryUsageActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<TaskInfo> result) {
            if (pd != null) {
                pd.dismiss();
            }
            adapter = new BatteryUsageAdapter(BatteryUsageActivity.this, result);
            lvBatteryUsage.setAdapter(adapter);
            adapter.setMode(Attributes.Mode.Single);
        }
    }
}
