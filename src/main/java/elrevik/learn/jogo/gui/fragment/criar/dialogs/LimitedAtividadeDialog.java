/*
 * Tells the user an activity limit was reached and offers the store. show replaces any dialog
 * under the limite_atividade tag and commits. onCreateDialog builds a message dialog whose Store
 * button opens StoreActivity and then notifies the callback, while Cancel shows a toast. onStart
 * styles both buttons once they exist.
 */
package elrevik.learn.jogo.gui.fragment.criar.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.activity.StoreActivity;

/**
 * Classe responsavel por exibir dialog de limite de atividades atingida.
 */
public class LimitedAtividadeDialog extends DialogFragment {

    private static final String TAG = "LimitedAtividadeDialog";
    /**
     * Set only by show and not kept in the arguments, so it can be null; it is checked before use.
     */
    private Callback callback;

    /**
     * Metodo para exibir dialog de limite de atividade atingida.
     *
     * @param fm       referencia para FragmentManager.
     * @param callback Callback do dialog.
     */
    public static void show(FragmentManager fm, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("limite_atividade");
        // Removing a previous dialog under the same tag keeps two from stacking.
        if (prev != null) {
            ft.remove(prev);
        }
        // Back or dismiss pops this entry and removes the dialog.
        ft.addToBackStack(null);

        LimitedAtividadeDialog frag = new LimitedAtividadeDialog();
        frag.callback = callback;

        frag.show(ft, "limite_atividade");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        // StoreActivity is started before the callback, so the callback runs with
                        // the store launch already requested.
                        startActivity(new Intent(getContext(), StoreActivity.class));

                        if (callback != null) {
                            callback.onLimiteAtividade();
                        }
                        break;

                    case Dialog.BUTTON_NEGATIVE:
                        // Cancel gives only a toast; the callback is not called.
                        Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.titulo_dialog_limited_atividade);
        builder.setMessage(R.string.msg_dialog_limited_atividade);
        builder.setPositiveButton(R.string.store, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getButton returns the buttons only once the dialog is shown, which it is by onStart.
        // Below API 23 only the setTextAppearance overload taking a Context exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }


    /**
     * Called only after Store is pressed, not on Cancel or Back.
     */
    public interface Callback {
        void onLimiteAtividade();
    }
}
