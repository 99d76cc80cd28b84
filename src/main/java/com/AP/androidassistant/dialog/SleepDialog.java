/*
 * Single-choice dialog for the screen-off timeout. TIMEOUTS labels and TIMEOUT_MILLIS values pair
 * by index.
 */
package com.AP.androidassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

public class SleepDialog extends DialogFragment {
    private static final String[] TIMEOUTS = {"15 seconds", "30 seconds", "1 minute", "2 minutes",
            "5 minutes", "10 minutes", "30 minutes"};
    private static final int[] TIMEOUT_MILLIS = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int current = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        // The default 0, like any timeout not in the list, matches no entry, so checked stays -1
        // and nothing is selected. A current value of 60000 checks index 2, "1 minute".
        int checked = -1;
        for (int i = 0; i < TIMEOUT_MILLIS.length; i++) {
            if (TIMEOUT_MILLIS[i] == current) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Sleep")
                .setSingleChoiceItems(TIMEOUTS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the chosen milliseconds and then closes the dialog; for example,
                        // which 4 writes 300000 for 5 minutes.
                        Settings.System.putInt(getActivity().getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUT_MILLIS[which]);
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
