/*
 * Asks the user to confirm removing an Alternativa. On Yes it deletes the row through
 * AlternativaDAO, deletes the file named by its conteudo, then passes the Alternativa to the
 * Callback. show() replaces any dialog tagged deletar_alternativa and puts the Alternativa into
 * the arguments, which onCreate reads back.
 */
package elrevik.learn.alternativa.gui.fragment.dialog;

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

import java.io.File;

import elrevik.learn.R;
import elrevik.learn.alternativa.dao.AlternativaDAO;
import elrevik.learn.alternativa.dominio.Alternativa;

/**
 * Dialog para confirmar se o usuário deseja deletar a alternativa.
 *
 */
public class DeletarAlternativaDialog extends DialogFragment  {

    /**
     * Set directly by show() and not stored in the arguments, so a dialog the system recreates has
     * none and the null check skips the notice.
     */
    private Callback callback;
    private Alternativa alternativa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alternativa=(Alternativa)getArguments().getSerializable("alternativa");
    }

    public static void show(FragmentManager fm, Alternativa alternativa, Callback callback) {

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("deletar_alternativa");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DeletarAlternativaDialog frag = new DeletarAlternativaDialog();
        frag.callback=callback;

        Bundle args = new Bundle();
        args.putSerializable("alternativa", alternativa);
        frag.setArguments(args);

        frag.show(ft, "deletar_alternativa");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // No has no action of its own; the button just dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Apaga do banco de dados
                        AlternativaDAO alternativaDAO = new AlternativaDAO(getContext());
                        // The database row is removed first, and conteudo is then used as the path
                        // of the file to remove.
                        alternativaDAO.deletar(alternativa);

                        //Apaga o arquivo do conteúdo
                        File alternativaDeletar=new File(alternativa.getConteudo());
                        // File.delete returns false rather than throwing when nothing can be
                        // removed, and the result is not checked, so the callback runs either way.
                        alternativaDeletar.delete();

                        if (callback != null) {
                            callback.onAlternativaDeleted(alternativa);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.titulo_dialog_remover_alternativa);
        builder.setMessage(R.string.mensagem_dialog_remover_alternativa);
        builder.setPositiveButton(R.string.yes, dialogClickListener);
        builder.setNegativeButton(R.string.not, dialogClickListener);

        return builder.create();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Below API 23 (M) only setTextAppearance(Context, int) exists; from M on the one-argument
        // form is used, and both buttons get dialog_style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        } else {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }

    /**
     * Receives the same Alternativa, after the row deletion and the file deletion have both been
     * attempted.
     */
    public static interface Callback {
        void onAlternativaDeleted(Alternativa alternativa);
    }

}
