/*
 * Dialog for editing six snooze lengths in minutes, stored under snooze1minutes to snooze6minutes.
 * onCreateView fills each field from preferences, with fallbacks of 1, 2, 4, 5, 8 and 10. The Done
 * button is the only control onClick handles. On Done, empty fields are refilled with the same
 * fallbacks, all six are parsed into one editor, and the editor is committed before the dialog is
 * dismissed.
 */
package com.draritro.kitchentimerfree.settings;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.draritro.kitchentimerfree.MyApplication;
import com.draritro.kitchentimerfree.R;

public class SnoozeDialog extends DialogFragment  implements View.OnClickListener {

    /**
     * Field n pairs with key snoozeNminutes, both when loading in onCreateView and when saving in
     * onClick.
     */
    private EditText snoozeMinutes1, snoozeMinutes2, snoozeMinutes3, snoozeMinutes4, snoozeMinutes5, snoozeMinutes6;
    private Button doneButton;

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){

            case R.id.btnDone:
                // An emptied field is reset to its fallback, which also shows on screen, so a
                // blank entry saves the fallback; for example, clearing the third field stores 4.
                if (snoozeMinutes1.getText().length() == 0)
                   snoozeMinutes1.setText("1");
                if (snoozeMinutes2.getText().length() == 0)
                snoozeMinutes2.setText("2");
                if (snoozeMinutes3.getText().length() == 0)
                snoozeMinutes3.setText("4");
                if (snoozeMinutes4.getText().length() == 0)
                snoozeMinutes4.setText("5");
                if (snoozeMinutes5.getText().length() == 0)
                snoozeMinutes5.setText("8");
                if (snoozeMinutes6.getText().length() == 0)
                snoozeMinutes6.setText( "10");
                SharedPreferences.Editor editor = MyApplication.preferences.edit();
                // If any text is not a valid int, the break skips both commit and dismiss. None of
                // the six puts is saved, and the dialog stays open with any refilled fallbacks
                // still visible.
                try {
                    editor.putInt("snooze1minutes", Integer.valueOf(snoozeMinutes1.getText().toString()));
                    editor.putInt("snooze2minutes", Integer.valueOf(snoozeMinutes2.getText().toString()));
                    editor.putInt("snooze3minutes", Integer.valueOf(snoozeMinutes3.getText().toString()));
                    editor.putInt("snooze4minutes", Integer.valueOf(snoozeMinutes4.getText().toString()));
                    editor.putInt("snooze5minutes", Integer.valueOf(snoozeMinutes5.getText().toString()));
                    editor.putInt("snooze6minutes", Integer.valueOf(snoozeMinutes6.getText().toString()));
                } catch (NumberFormatException e) {
                    break;
                }

                // All six values are written in this one commit, so either all are stored or,
                // after a parse failure, none are.
                editor.commit();

                SnoozeDialog.this.dismiss();
                break;

            default:
                break;
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.snooze_option_dialog, container, false);

        getDialog().setTitle(getString(R.string.txt_snooze_config_title));

        snoozeMinutes1 = (EditText) v.findViewById(R.id.txtSnoozeEdit1);
        snoozeMinutes2 = (EditText) v.findViewById(R.id.txtSnoozeEdit2);
        snoozeMinutes3 = (EditText) v.findViewById(R.id.txtSnoozeEdit3);
        snoozeMinutes4 = (EditText) v.findViewById(R.id.txtSnoozeEdit4);
        snoozeMinutes5 = (EditText) v.findViewById(R.id.txtSnoozeEdit5);
        snoozeMinutes6 = (EditText) v.findViewById(R.id.txtSnoozeEdit6);

        // Concatenating with "" turns the stored int into text; these fallbacks match the ones in
        // onClick, so saving an untouched dialog stores the same values.
        snoozeMinutes1.setText("" + MyApplication.preferences.getInt("snooze1minutes", 1));
        snoozeMinutes2.setText("" + MyApplication.preferences.getInt("snooze2minutes", 2));
        snoozeMinutes3.setText("" + MyApplication.preferences.getInt("snooze3minutes", 4));
        snoozeMinutes4.setText("" + MyApplication.preferences.getInt("snooze4minutes", 5));
        snoozeMinutes5.setText("" + MyApplication.preferences.getInt("snooze5minutes", 8));
        snoozeMinutes6.setText("" + MyApplication.preferences.getInt("snooze6minutes", 10));

        doneButton = (Button) v.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);

        return v;
    }
}
