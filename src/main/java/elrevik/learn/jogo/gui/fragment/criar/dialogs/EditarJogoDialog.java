/*
 * Edits the title of an existing Jogo in a dialog that reuses the add layout. show passes the Jogo
 * through the arguments Bundle and the callback through a field. onCreate restores the Jogo,
 * onCreateDialog fills the text field with its title and wires both buttons, and onStart styles
 * them. Save writes a non-empty title back with JogoDAO.salvar and reports the updated Jogo;
 * Cancel reports the cancel and shows a toast.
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
 * Classe responsavel por exibir dialog de edição de um jogo.
 */
public class EditarJogoDialog extends DialogFragment {


    /**
     * Assigned only by show and not stored in the Bundle, so it is checked before each call.
     */
    private Callback callback;
    private EditText edtNomeJogo;
    private Jogo jogo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored from the Bundle on every creation, so it is set before onCreateDialog reads it.
        this.jogo = (Jogo) getArguments().getSerializable("jogo");
    }

    /**
     * Metodo para exibir dialog de editar jogo.
     *
     * @param fm       referencia para FragmentManager.
     * @param callback Callback do dialog para editar o jogo.
     */
    public static void show(FragmentManager fm, Jogo jogo, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("editar_jogo");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        EditarJogoDialog frag = new EditarJogoDialog();
        frag.callback = callback;


        Bundle args = new Bundle();

        args.putSerializable("jogo", jogo);

        frag.setArguments(args);
        frag.show(ft, "editar_jogo");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same layout and field id as AddJogoDialog. The null parent is used because the dialog
        // window is not built yet.
        View subView = inflater.inflate(R.layout.fragment_add_jogo, null);

        //Recupera componentes
        this.edtNomeJogo = (EditText) subView.findViewById(R.id.dialogEditTextJogo);

        // Prefills the current title, so Save with no change stores the same title again.
        if (jogo != null) {
            edtNomeJogo.setText(jogo.getTitulo());
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        String newNome = edtNomeJogo.getText().toString();

                        // An emptied field leaves jogo untouched and skips both the save and the
                        // callback. The title is set on jogo first so that salvar writes the new
                        // value. Example: renaming Xadrez to Damas saves Damas and calls
                        // onJogoUpdated with it.
                        if (!newNome.equals("")) {
                            jogo.setTitulo(newNome);
                            JogoDAO jogoDAO = new JogoDAO(getContext());
                            jogoDAO.salvar(jogo);

                            if (callback != null) {
                                callback.onJogoUpdated(jogo);
                            }
                        }
                        break;

                    // Cancel both notifies the callback and shows a toast; Back or an outside
                    // touch does neither, since they bypass this listener.
                    case Dialog.BUTTON_NEGATIVE:
                        if (callback != null) {
                            callback.onJogoCanceled();
                        }
                        Toast.makeText(getContext(), R.string.cancel, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.titulo_dialog_edit_jogo);
        builder.setPositiveButton(R.string.save, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(subView);
        return builder.create();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons are available only after show, which has happened by onStart. The Context
        // overload of setTextAppearance is for API levels below 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }


    /**
     * onJogoUpdated receives the renamed Jogo after it is saved. onJogoCanceled is called only by
     * the Cancel button.
     */
    public interface Callback {
        void onJogoUpdated(Jogo jogo);

        void onJogoCanceled();
    }
}
