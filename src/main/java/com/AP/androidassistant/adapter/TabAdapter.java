/*
 * Supplies the main pager's three pages, creating a new MonitorFragment, ProcessFragment or
 * ToolsFragment for index 0, 1 or 2. getCount fixes the page count at three, and any other index
 * yields null.
 */
package com.AP.androidassistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.AP.androidassistant.fragment.MonitorFragment;
import com.AP.androidassistant.fragment.ProcessFragment;
import com.AP.androidassistant.fragment.ToolsFragment;

public class TabAdapter  extends FragmentStatePagerAdapter{
    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        Fragment frag=null;
        if(index==0){
            frag=new MonitorFragment();
        }
        if(index==1){
            frag=new ProcessFragment();
        }
        if(index==2){
            frag=new ToolsFragment();
        }
        return frag;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
