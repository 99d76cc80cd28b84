/*
 * Builds a dialog with one labelled slider per audio stream. Each slider starts at the stream's
 * current volume and writes every change straight to AudioManager, so volumes change while the
 * user drags. NAMES and STREAMS are parallel arrays read by the same index.
 */
package com.AP.androidassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class VolumeDialog extends DialogFragment {
    /**
     * Labels shown above each slider. Entry i must describe STREAMS[i], so both arrays keep the
     * same length and order.
     */
    private static final String[] NAMES = {"Ring", "Media", "Alarm", "Notification"};
    private static final int[] STREAMS = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < STREAMS.length; i++) {
            final int stream = STREAMS[i];
            TextView name = new TextView(getActivity());
            name.setText(NAMES[i]);
            layout.addView(name);
            SeekBar seekBar = new SeekBar(getActivity());
            // The slider runs from 0 to the stream's own maximum, so each progress step maps one
            // to one onto a volume step.
            seekBar.setMax(audioManager.getStreamMaxVolume(stream));
            seekBar.setProgress(audioManager.getStreamVolume(stream));
            // The listener is attached after setProgress, so setting the initial position does not
            // write a volume back.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for every progress change while dragging. Flags 0 asks for no system
                    // volume panel and no sound.
                    audioManager.setStreamVolume(stream, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        // OK has no listener and only closes the dialog, because each change has already been
        // applied.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Volume Settings")
                .setView(layout)
                .setPositiveButton("OK", null)
                .create();
    }
}
