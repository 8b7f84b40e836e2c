/*
 * Shows a one-field dialog that creates a new Jogo. show replaces any dialog under the add_jogo
 * tag and commits it. The framework then calls onCreateDialog to build the view and button
 * listener, and onStart to style the buttons. Save stores a non-empty title through JogoDAO and
 * notifies the callback.
 */
package elrevik.learn.jogo.gui.fragment.criar.dialogs;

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
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.jogo.dominio.Jogo;

/**
 * Classe responsavel por exibir dialog de criação de um jogo.
 */
public class AddJogoDialog extends DialogFragment {

    private EditText nomeJogo;
    private static final String TAG = "ADDJogoDialog";
    /**
     * Set by show and not kept in the arguments Bundle, so it may be null; each use checks it
     * first.
     */
    private Callback callback;

    /**
     * Metodo para exibir dialog de criar jogo.
     *
     * @param fm       referencia para FragmentManager.
     * @param callback Callback do dialog para salvar o jogo.
     */
    public static void show(FragmentManager fm, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        // Dropping a dialog already registered under this tag, in the same transaction, keeps
        // copies from stacking.
        Fragment prev = fm.findFragmentByTag("add_jogo");
        if (prev != null) {
            ft.remove(prev);
        }
        // Because the entry is on the back stack, Back or dismiss pops it and removes the dialog.
        ft.addToBackStack(null);

        AddJogoDialog frag = new AddJogoDialog();
        frag.callback = callback;

        frag.show(ft, "add_jogo");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the dialog window does not exist yet; setView
        // attaches it below.
        View subView = inflater.inflate(R.layout.fragment_add_jogo, null);

        //Recupera componentes
        this.nomeJogo = (EditText) subView.findViewById(R.id.dialogEditTextJogo);

        // One listener serves both buttons and switches on which. The AlertDialog closes itself
        // after the click.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:

                        String newNome = nomeJogo.getText().toString();

                        Jogo jogo = new Jogo();

                        jogo.setTitulo(newNome);

                        // Only the exact empty string is rejected, and silently; a title of spaces
                        // passes. Example: typing Xadrez stores a Jogo titled Xadrez, then
                        // onJogoSaved runs.
                        if (!newNome.equals("")) {
                            JogoDAO jogoDAO = new JogoDAO(getContext());
                            jogoDAO.salvar(jogo);

                            if (callback != null) {
                                callback.onJogoSaved();
                            }
                        }
                        break;

                    case Dialog.BUTTON_NEGATIVE:
                        Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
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
        // getButton returns the buttons only once the dialog is shown, which it is by onStart.
        // Before API 23 only the setTextAppearance overload taking a Context exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }


    /**
     * Told only after a non-empty title is saved, never on cancel.
     */
    public interface Callback {
        void onJogoSaved();
    }
}
