/*
 * Lets the user set a duration on three number pickers and reports it to the settings fragment as
 * an hh:mm:ss string and in milliseconds. setup must come first, because its millisecond value
 * seeds the pickers and its fragment gets the result. OK reports the choice and Cancel reports
 * nothing.
 */
package com.draritro.kitchentimerfree.ui.duration;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.draritro.kitchentimerfree.R;
import com.draritro.kitchentimerfree.settings.SettingsFragment;

import java.util.Locale;

/**
 * Sets hours, minutes and seconds, starting from the duration given to setup, and hands the
 * choice back to the fragment's showDuration.
 */
public class DurationDialog extends DialogFragment {

    private long duration;
    private SettingsFragment fragment;

    public void setup(long duration, SettingsFragment fragment) {
        this.duration = duration;
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.duration_dialog, null);
        // Splits the stored milliseconds across the pickers: for 3930000, hours are 3930000 /
        // 3600000 = 1, minutes are 3930000 / 60000 = 65, then % 60 = 5, and seconds are 3930 % 60
        // = 30.
        final NumberPicker hours = picker(v, R.id.pickHours, 99, duration / 3600000);
        final NumberPicker minutes = picker(v, R.id.pickMinutes, 59, duration / 60000 % 60);
        final NumberPicker seconds = picker(v, R.id.pickSeconds, 59, duration / 1000 % 60);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_durationText)
                .setView(v)
                .setPositiveButton(R.string.txt_Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int h = hours.getValue(), m = minutes.getValue(), s = seconds.getValue();
                        // The 60L makes the sum long before it grows, and it undoes the split: (1
                        // * 60 + 5) * 60 + 30 = 3930 s, or 3930000 ms. Locale.US keeps the
                        // string's digits ASCII whatever the device locale.
                        fragment.showDuration(String.format(Locale.US, "%02d:%02d:%02d", h, m, s),
                                ((h * 60L + m) * 60 + s) * 1000);
                    }
                })
                .setNegativeButton(R.string.txt_Cancel, null)
                .create();
    }

    /**
     * Only the maximum is set, so each picker's minimum stays at the NumberPicker default of 0.
     */
    private static NumberPicker picker(View v, int id, int max, long value) {
        NumberPicker picker = (NumberPicker) v.findViewById(id);
        picker.setMaxValue(max);
        picker.setValue((int) value);
        return picker;
    }
}
