/*
 * Lists installed apps with checkboxes and copies the APK of each checked app to external storage
 * when the backup button is pressed. InstalledAppsTask reloads the list on every resume and stores
 * it in appList, which the adapter shows and the user's checks modify. BackupTask later reads that
 * same list's checked flags on a background thread. Both tasks show a progress dialog from
 * onPreExecute until onPostExecute.
 */
package com.AP.androidassistant.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.AP.androidassistant.adapter.BackupListAdapter;
import com.AP.androidassistant.apps.AppInfo;
import com.AP.androidassistant.apps.PInfo;
import com.AP.androidassistant.model.BackupApp;
import com.AP.rambooster.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BackupFragment extends Fragment implements View.OnClickListener {
    private ListView lvBackupList;
    /**
     * Null until the first load finishes. It is replaced on each resume, which also drops earlier
     * checks because new BackupApp objects start unchecked.
     */
    private ArrayList<BackupApp> appList;
    private AppInfo appInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.backup_fragment, container, false);
        lvBackupList = (ListView) root.findViewById(R.id.lvBackupList);
        Button btnBackup = (Button) root.findViewById(R.id.btnBackup);
        btnBackup.setOnClickListener(this);
        // Created here so it already exists when onResume starts the first load.
        appInfo = new AppInfo(getActivity());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        new InstalledAppsTask().execute();
    }

    @Override
    public void onClick(View v) {
        // A press before the first load finishes does nothing.
        if (appList != null) {
            new BackupTask().execute();
        }
    }

    private class InstalledAppsTask extends AsyncTask<Void, Void, ArrayList<BackupApp>> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(getActivity(), "", "Please wait...");
        }

        @Override
        protected ArrayList<BackupApp> doInBackground(Void... arg0) {
            ArrayList<BackupApp> list = new ArrayList<BackupApp>();
            // Each PInfo is wrapped so it can carry a checked flag.
            for (PInfo info : appInfo.getInstalledApps(false)) {
                list.add(new BackupApp(info));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BackupApp> result) {
            if (pd != null) {
                pd.dismiss();
            }
            // The fragment may have been detached while loading. In that case the result is
            // dropped, since getActivity() would not give a usable context.
            if (isAdded()) {
                appList = result;
                lvBackupList.setAdapter(new BackupListAdapter(getActivity(), appList));
            }
        }
    }

    /**
     * Copies each checked app's APK to ANDROID_ASSISTANT_BACKUP on external storage, as
     * "app name".apk, and returns how many were saved.
     */
    private class BackupTask extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog pd;
        private PackageManager pm;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(getActivity(), "", "Please wait...");
            // Fetched on the UI thread while the activity is attached, for use later in
            // doInBackground.
            pm = getActivity().getPackageManager();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            File dir = new File(Environment.getExternalStorageDirectory(), "ANDROID_ASSISTANT_BACKUP");
            // The result is not checked. An existing folder is fine, and a folder that cannot be
            // created shows up as a failed copy below.
            dir.mkdirs();
            int saved = 0;
            for (BackupApp app : appList) {
                if (app.isChecked()) {
                    try {
                        // sourceDir is the path of the installed APK, which is read directly as a
                        // file.
                        String apk = pm.getApplicationInfo(app.getpName(), 0).sourceDir;
                        InputStream in = new FileInputStream(apk);
                        // The file name comes from the app label, so two apps with the same label
                        // write to the same file and the later one wins.
                        OutputStream out = new FileOutputStream(new File(dir, app.getAppName() + ".apk"));
                        byte[] buffer = new byte[8192];
                        int read;
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                        in.close();
                        out.close();
                        saved++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Integer saved) {
            if (pd != null) {
                pd.dismiss();
            }
            // The count is not pluralised: one app gives "1 apps saved" and none gives "0 apps
            // saved".
            Toast.makeText(getActivity(), saved + " apps saved", Toast.LENGTH_LONG).show();
        }
    }
}
