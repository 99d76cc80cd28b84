/*
 * Dialog with a 0 to 255 seek bar that sets screen brightness as it moves. Each change writes the
 * system setting and also sets this window's brightness, so the change shows at once.
 */
package com.AP.androidassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;
import android.widget.SeekBar;

public class BrightnessDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(255);
        // Starts at the stored brightness, or at 255 when the setting is absent.
        seekBar.setProgress(Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255));
        seekBar.setOnSeekBarChangeListener(this);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Brightness")
                .setView(seekBar)
                .setPositiveButton("OK", null)
                .create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Manual mode is set first so that automatic brightness does not override the stored
        // level.
        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The window takes a fraction from 0 to 1, so progress 51 gives 0.2.
        lp.screenBrightness = progress / 255f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
