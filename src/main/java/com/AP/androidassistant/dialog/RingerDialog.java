/*
 * Single-choice dialog that shows and changes the phone's ringer mode. MODES and RINGER_MODES are
 * parallel arrays, so a label's index is also its mode's index.
 */
package com.AP.androidassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RingerDialog extends DialogFragment {
    private static final String[] MODES = {"Normal", "Vibrate", "Silent"};
    private static final int[] RINGER_MODES = {AudioManager.RINGER_MODE_NORMAL,
            AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int checked = -1;
        // Finds the index of the current mode. If it matches none, checked stays -1 and no item is
        // shown as selected.
        for (int i = 0; i < RINGER_MODES.length; i++) {
            if (RINGER_MODES[i] == audioManager.getRingerMode()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Phone Ringtone")
                .setSingleChoiceItems(MODES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped label's index; the mode applies at once and the
                        // dialog closes, with no OK step.
                        audioManager.setRingerMode(RINGER_MODES[which]);
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
