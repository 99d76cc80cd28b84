/*
 * Shows Backup and Restore pages with matching action bar tabs, reusing MainActivity's layout and
 * showTabs. The titles pair with BackupRestoreTabAdapter's pages by index.
 */
package com.AP.androidassistant;

import android.os.Bundle;

import com.AP.androidassistant.adapter.BackupRestoreTabAdapter;
import com.AP.rambooster.R;

public class BackupRestoreActivity extends BackNavigationActivity {
    private static final String[] TABS = {"Backup", "Restore"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivity.showTabs(this, new BackupRestoreTabAdapter(getSupportFragmentManager()), TABS);
    }
}
