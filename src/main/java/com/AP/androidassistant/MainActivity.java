/*
 * Home screen with Monitor, Process and Tools pages in a ViewPager plus action bar tabs. showTabs,
 * which BackupRestoreActivity also uses, sets the pager's adapter and keeps tab and page selection
 * in step in both directions: choosing a tab moves the pager, and swiping the pager selects the
 * tab. Titles pair with the adapter's pages by index.
 */
package com.AP.androidassistant;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.AP.androidassistant.adapter.TabAdapter;
import com.AP.rambooster.R;

public class MainActivity extends ActionBarActivity {
    private static final String[] TABS = {"Monitor", "Process", "Tools"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showTabs(this, new TabAdapter(getSupportFragmentManager()), TABS);
    }

    /**
     * Feeds the activity's pager from the adapter and keeps action bar tabs of the given titles in
     * step with it.
     */
    static void showTabs(ActionBarActivity activity, PagerAdapter adapter, String[] tabs) {
        final ViewPager viewPager = (ViewPager) activity.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener listener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // A tab's position is the same as its page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // The first tab added becomes selected and fires the listener, which moves the pager to
        // page 0.
        for (String tab : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab).setTabListener(listener));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected, which sets the pager to the page it
                // already shows.
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }
}
