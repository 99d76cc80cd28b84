/*
 * Lists installed apps in a swipeable list and reloads that list each time the screen resumes.
 * onCreate binds the list view and builds the AppInfo helper. onResume starts RunningAppsTask,
 * which shows a progress dialog, fetches the apps off the main thread through that helper, then
 * gives the result to a new AppsInfoListAdapter. The action-bar home button and the back key both
 * close the screen with the same slide-out animation.
 */
package com.AP.androidassistant;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.AP.androidassistant.adapter.AppsInfoListAdapter;
import com.AP.androidassistant.apps.AppInfo;
import com.AP.androidassistant.apps.PInfo;
import com.AP.rambooster.R;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class UninstallActivity extends ActionBarActivity {
    private ListView lvAppsInfo;
    private AppInfo appInfo=null;
    private AppsInfoListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_layout);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvAppsInfo=(ListView)findViewById(R.id.lvAppsInfo);
        // Must exist before onResume runs, because the background task reads this field.
        appInfo=new AppInfo(this);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId()==android.R.id.home){
            finish();
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume(){
        super.onResume();
      // Runs on every resume, not just once, so coming back from the system settings screen
      // rebuilds the list from fresh data. An AsyncTask instance can be executed only once, so a
      // new one is made each time.
      RunningAppsTask task=new RunningAppsTask();
      task.execute();
    }
    private class RunningAppsTask extends AsyncTask<Void,Void,ArrayList<PInfo>>{
        private ProgressDialog pd;
        @Override
        protected void onPreExecute(){
            pd=ProgressDialog.show(UninstallActivity.this,"","Please wait...");
        }
        @Override
        protected ArrayList<PInfo> doInBackground(Void... arg0){
            ArrayList<PInfo> list=appInfo.getInstalledApps(false);
            return list;
        }
        @Override
        protected void onPostExecute(ArrayList<PInfo> result){
            if(pd!=null){
                pd.dismiss();
            }
            // Each load replaces any earlier adapter with a new one. Single mode lets only one row
            // be swiped open at a time.
            adapter=new AppsInfoListAdapter(UninstallActivity.this,result);
            lvAppsInfo.setAdapter(adapter);
            adapter.setMode(Attributes.Mode.Single);

        }
    }
}
