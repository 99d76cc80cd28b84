/*
 * Base screen whose Up button and Back key both finish it with a left-to-right slide. Subclasses
 * must call super.onCreate so the Up arrow is enabled.
 */
package com.AP.androidassistant;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Up and Back close the screen with a slide, as in UninstallActivity; the tool screens extend it.
 */
public class BackNavigationActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // overridePendingTransition must follow finish to replace the default exit animation
            // for this close.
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
            // Returning true stops the default Back handling, which would close the screen without
            // this slide.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
