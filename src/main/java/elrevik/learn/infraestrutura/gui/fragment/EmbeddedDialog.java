/*
 * Shows a one-field keyword dialog and tells a caller when the user saves. show replaces any
 * dialog already under the input_keyword tag and stores the callback. Pressing Save echoes the
 * typed text in a long toast and then calls onKeyWordInput, which carries no value, so the caller
 * never receives the text itself. onStart gives both buttons the same text style once the dialog
 * is on screen.
 */
package elrevik.learn.infraestrutura.gui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import elrevik.learn.R;

public class EmbeddedDialog extends DialogFragment {

    public interface Callback {
        void onKeyWordInput();
    }

    /**
     * Assigned only by show, so an instance built any other way, including one the system
     * recreates, has it null and Save skips the call.
     */
    private Callback callback;

    private EditText keyword;

    private static final String TAG = "EmbeddedDialog";

    public EmbeddedDialog(){}

    /**
     * Drops any existing input_keyword fragment in the same transaction, pushes the transaction
     * onto the back stack and shows a fresh instance carrying the callback.
     */
    public static void show(FragmentManager fm, Callback callback) {

        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("input_keyword");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        EmbeddedDialog frag = new EmbeddedDialog();
        frag.callback = callback;
        frag.show(ft, "input_keyword");

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View subView = inflater.inflate(R.layout.fragment_embedded, null);

        // Kept in a field so the Save listener can read the text after the user types it.
        keyword = (EditText) subView.findViewById(R.id.editTextKeyword);


        DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The toast shows the text as it is when Save is pressed, which
                                // may be empty.
                                Toast.makeText(getContext(), keyword.getText(), Toast.LENGTH_LONG).show();
                                if (callback != null) {
                                    callback.onKeyWordInput();
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.titulo_dialog_add_jogo);
        builder.setPositiveButton(R.string.save, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(subView);

        return builder.create();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons exist only after super.onStart shows the dialog; pre-API-23 devices need the
        // deprecated Context overload of setTextAppearance, and both buttons use dialog_style.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            //noinspection deprecation
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }
}
