/*
 * Lets the user pick one dish from a list dialog and reports the tapped position to the listener
 * given to setup. setup must run before the dialog is created, because onCreateDialog and its
 * click handler read the view and listener it stores. The view comes back untouched with each
 * pick, beside the position.
 */
package com.draritro.kitchentimerfree.settings;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.draritro.kitchentimerfree.R;
import com.draritro.kitchentimerfree.data.Dish;

/**
 * Lists every dish by name; a pick goes to the listener with the view given to setup.
 */
public class DishDialog extends DialogFragment {

    public interface DishPickListener {
        void onDishPicked(int position, View v);
    }

    private View view;
    private DishPickListener listener;

    public void setup(View v, DishPickListener listener) {
        this.view = v;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayAdapter<String> names = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
        // Asks for positions 0, 1, 2 and on until getDish returns null, so the rows copy the fixed
        // list's order and length, and each row index equals the position the settings store.
        for (int i = 0; Dish.getDish(i) != null; i++)
            names.add(Dish.getDish(i).getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_dish)
                .setAdapter(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDishPicked(i, view);
                    }
                })
                .create();
    }
}
