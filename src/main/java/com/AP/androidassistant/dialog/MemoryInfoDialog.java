/*
 * Shows a quick boost summary of processes killed, memory cleaned and cache cleaned. The three
 * setters must be called before the dialog is shown. A value left unset appears as the text null,
 * because string concatenation prints a null reference that way.
 */
package com.AP.androidassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MemoryInfoDialog extends DialogFragment {
    private String processKilled;
    private String memoryCleaned;
    private String cacheCleaned;

    public void setProcessKilled(String processKilled) {
        this.processKilled = processKilled;
    }

    public void setMemoryCleaned(String memoryCleaned) {
        this.memoryCleaned = memoryCleaned;
    }

    public void setCacheCleaned(String cacheCleaned) {
        this.cacheCleaned = cacheCleaned;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The three values appear exactly as the caller passed them, with no formatting added
        // here.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Quick boost")
                .setMessage("Processes killed: " + processKilled
                        + "\nMemory cleaned: " + memoryCleaned
                        + "\nCache cleaned: " + cacheCleaned)
                .setPositiveButton("OK", null)
                .create();
    }
}
