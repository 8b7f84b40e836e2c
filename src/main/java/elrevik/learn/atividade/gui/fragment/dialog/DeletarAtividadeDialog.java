/*
 * Asks the user to confirm removing an Atividade; on yes it deletes the activity through
 * AtividadeDAO and reports it to the caller's Callback. Callers go through show, which replaces
 * any dialog already tagged deletar_atividade, stores the activity in the arguments and hands over
 * the callback. onCreate reads the activity back before onCreateDialog builds the yes/no alert,
 * and onStart restyles its two buttons.
 */
package elrevik.learn.atividade.gui.fragment.dialog;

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
import elrevik.learn.atividade.dao.AtividadeDAO;
import elrevik.learn.atividade.dominio.Atividade;

public class DeletarAtividadeDialog extends DialogFragment {

    public interface Callback {
        void onAtividadeDeleted(Atividade atividade);
    }

    /**
     * Set only by show and not kept in the arguments, so a dialog the system rebuilds after a
     * configuration change has none; the null check before use covers that.
     */
    private Callback callback;
    private Atividade atividade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built by show; creating it any other
        // way throws here.
        atividade = (Atividade) getArguments().getSerializable("atividade");
    }

    public static void show(FragmentManager fm, Atividade atividade, Callback callback) {

        FragmentTransaction ft = fm.beginTransaction();
        // Removing a dialog still held under the same tag keeps a second confirmation from
        // stacking on top of it.
        Fragment prev = fm.findFragmentByTag("deletar_atividade");
        if (prev != null) {
            ft.remove(prev);
        }
        // With the transaction on the back stack, dismissing the dialog pops it again.
        ft.addToBackStack(null);

        // Create and show the dialog.
        DeletarAtividadeDialog frag = new DeletarAtividadeDialog();

        frag.callback = callback;

        // Configura os argumentos para passar para o dialogo
        Bundle args = new Bundle();
        args.putSerializable("atividade", atividade);
        frag.setArguments(args);

        frag.show(ft, "deletar_atividade");

    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {


        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    // The DAO delete runs before the callback, so the caller is told only after
                    // the removal call has returned; the negative button just closes the dialog.
                    case DialogInterface.BUTTON_POSITIVE:
                         //Apaga a atividade
                        AtividadeDAO atividadeDAO = new AtividadeDAO(getActivity());
                        atividadeDAO.deletar(atividade);
                        if(callback != null) {
                            callback.onAtividadeDeleted(atividade);
                        }


                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.titulo_dialog_remover_atividade);
        builder.setMessage(R.string.mensagem_dialog_remover_atividade);
        builder.setPositiveButton(R.string.yes, dialogClickListener);
        builder.setNegativeButton(R.string.not, dialogClickListener);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons can be fetched here because super.onStart has shown the dialog; below API 23
        // the Context-taking setTextAppearance is used, and from M on the single-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextAppearance(getContext(),R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextAppearance(getContext(),R.style.dialog_style);
        }else {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextAppearance(R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextAppearance(R.style.dialog_style);
        }
    }
}
