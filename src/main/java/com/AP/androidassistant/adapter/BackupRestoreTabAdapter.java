/*
 * Supplies the two pages of a backup/restore pager, creating a new BackupFragment for index 0 and
 * a RestoreFragment for index 1. getCount fixes the page count at two, and any other index yields
 * null.
 */
package com.AP.androidassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.AP.androidassistant.fragment.BackupFragment;
import com.AP.androidassistant.fragment.RestoreFragment;

public class BackupRestoreTabAdapter extends FragmentStatePagerAdapter {
    public BackupRestoreTabAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int index) {
        Fragment frag=null;
        if(index==0){
            frag=new BackupFragment();
        }
        if(index==1){
            frag=new RestoreFragment();
        }
        return frag;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
