/*
 * Lists five clean-up categories with a count for each and cleans the checked ones. Each SysInfo
 * row carries an id that clean and count switch on, so a new row needs a case in both.
 * SysCleanTask runs on a worker thread, updates each row's count in place and then tells the
 * adapter to redraw. onCreate starts it in count-only mode, and the Clean button starts it in
 * clean mode.
 */
package com.AP.androidassistant;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.AP.androidassistant.adapter.SysCleanAdapter;
import com.AP.androidassistant.system.EmptyFileHelpher;
import com.AP.androidassistant.system.SysCacheCleanHelpher;
import com.AP.androidassistant.system.SysInfo;
import com.AP.rambooster.R;

import java.io.File;
import java.util.ArrayList;

public class SystemCleanActivity extends BackNavigationActivity {
    private ListView lvSysClean;
    private ArrayList<SysInfo> sysList;
    private SysCleanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_clean_layout);
        lvSysClean = (ListView) findViewById(R.id.lvSysClean);
        sysList = new ArrayList<SysInfo>();
        // The ids are 1, 2, 3, 4 and 9; they select the cases in clean and count and are not list
        // positions.
        sysList.add(new SysInfo(1, R.drawable.cache2, "Cache"));
        sysList.add(new SysInfo(2, R.drawable.backup, "Thumbnails"));
        sysList.add(new SysInfo(3, R.drawable.sys_info, "Log files"));
        sysList.add(new SysInfo(4, R.drawable.sys_clean, "Clipboard"));
        sysList.add(new SysInfo(9, R.drawable.uninstall_norm, "Empty folders"));
        adapter = new SysCleanAdapter(this, sysList);
        lvSysClean.setAdapter(adapter);
        Button btnClean = (Button) findViewById(R.id.btnClean);
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SysCleanTask().execute(true);
            }
        });
        new SysCleanTask().execute(false);
    }

    private static File[] getThumbnails() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails").listFiles();
        // listFiles gives null when the folder is missing or unreadable; returning an empty array
        // instead lets callers loop over it and count 0.
        return files == null ? new File[0] : files;
    }

    /**
     * Total bytes of the files ending in .log under dir, deleting each one when delete is set.
     */
    private static long logFiles(File dir, boolean delete) {
        long total = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Recursion adds each subfolder's total. For example, a.log of 100 bytes here
                    // plus sub/b.log of 50 bytes gives 150.
                    total += logFiles(f, delete);
                } else if (f.getName().endsWith(".log")) {
                    // The size is read before any delete, so the result is the same whether or not
                    // files are removed.
                    total += f.length();
                    if (delete) {
                        f.delete();
                    }
                }
            }
        }
        return total;
    }

    private void clean(SysInfo s) {
        switch (s.getId()) {
            case 1:
                SysCacheCleanHelpher.clearCache(this);
                break;
            case 2:
                for (File f : getThumbnails()) {
                    // Only direct entries are deleted, and File.delete does not remove a folder
                    // that still has contents.
                    f.delete();
                }
                break;
            case 3:
                logFiles(Environment.getExternalStorageDirectory(), true);
                break;
            case 4:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever the clipboard held with a new text clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                break;
            case 9:
                EmptyFileHelpher.clearEmptyFolder();
                break;
        }
    }

    private long count(SysInfo s) {
        switch (s.getId()) {
            case 1:
                // Rows report different units: bytes for cache and logs, and a file count for
                // thumbnails.
                return CacheClearActivity.getCacheSize(this);
            case 2:
                return getThumbnails().length;
            case 3:
                return logFiles(Environment.getExternalStorageDirectory(), false);
            case 9:
                return EmptyFileHelpher.getEmptyFile();
            // The clipboard row, id 4, lands here, so its count is always 0.
            default:
                return 0;
        }
    }

    /**
     * Cleans the checked rows when given true, then counts every row again.
     */
    private class SysCleanTask extends AsyncTask<Boolean, Void, Void> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(SystemCleanActivity.this, "", "Please wait...");
        }

        @Override
        protected Void doInBackground(Boolean... clean) {
            for (SysInfo s : sysList) {
                // Unchecked rows, and every row when clean[0] is false, are only recounted. A
                // cleaned row is counted after cleaning, so it shows what remains.
                if (clean[0] && s.isChecked()) {
                    clean(s);
                }
                s.setCount(count(s));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // The counts were changed on the row objects themselves, so a notify is enough for the
            // list to redraw them.
            adapter.notifyDataSetChanged();
        }
    }
}
