/*
 * Asks for confirmation before deleting one Jogo. show puts the Jogo into the arguments Bundle and
 * commits the dialog under the deletar_jogo tag. onCreate reads the Jogo back, so it survives the
 * fragment being recreated, while the callback is kept only in a field. Yes deletes through
 * JogoDAO and reports the removed Jogo; No only reports the cancel.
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

import elrevik.learn.R;
import elrevik.learn.jogo.dao.JogoDAO;
import elrevik.learn.jogo.dominio.Jogo;

/**
 * Classe responsavel por exibir dialog de remoção de um jogo.
 */
public class DeletarJogoDialog extends DialogFragment {

    private Jogo jogo;
    private Callback callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments holding a Jogo under the key jogo, which show supplies.
        this.jogo = (Jogo) getArguments().getSerializable("jogo");
    }

    /**
     * Metodo para exibir dialog de remover jogo.
     *
     * @param fm       referencia para FragmentManager.
     * @param callback Callback do dialog para deletar o jogo.
     */
    public static void show(FragmentManager fm, Jogo jogo, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("deletar_jogo");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DeletarJogoDialog frag = new DeletarJogoDialog();
        // Held only in memory and not in the Bundle, so it may be null; both buttons check it.
        frag.callback = callback;


        Bundle args = new Bundle();

        // Jogo must be Serializable for putSerializable to accept it, and the Bundle keeps it
        // across recreation.
        args.putSerializable("jogo", jogo);

        frag.setArguments(args);
        frag.show(ft, "deletar_jogo");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reads the jogo field at click time, by which point onCreate has set it.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        JogoDAO jogoDAO = new JogoDAO(getContext());
                        // The callback runs only after deletar returns.
                        jogoDAO.deletar(jogo);

                        if (callback != null) {
                            callback.onJogoDeleted(jogo);
                        }
                        break;

                    case Dialog.BUTTON_NEGATIVE:

                        // Here No sends a callback instead of showing a toast.
                        if (callback != null) {
                            callback.onJogoCanceled();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.titulo_dialog_remover_jogo);
        builder.setMessage(R.string.mensagem_dialog_remover_jogo);
        builder.setPositiveButton(R.string.yes, dialogClickListener);
        builder.setNegativeButton(R.string.not, dialogClickListener);
        return builder.create();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown, which it is by onStart. Below API 23
        // the Context overload of setTextAppearance is the one available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }

    /**
     * onJogoDeleted gets the deleted Jogo. onJogoCanceled fires on No only, not on Back or an
     * outside touch, since those bypass the button listener.
     */
    public interface Callback {
        void onJogoDeleted(Jogo jogo);

        void onJogoCanceled();
    }
}
