/*
 * Asks the user to confirm the removal of one Responsavel and, on confirmation, deletes it through
 * ResponsavelDAO before telling the caller. The static show method passes the Responsavel in the
 * fragment arguments and the callback in a field. onCreate reads the arguments back, and
 * onCreateDialog builds the yes/no alert whose buttons either run the deletion or report the
 * cancel.
 */
package elrevik.learn.responsavel.gui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import elrevik.learn.R;
import elrevik.learn.responsavel.dao.ResponsavelDAO;
import elrevik.learn.responsavel.dominio.Responsavel;
import elrevik.learn.responsavel.dominio.TipoResponsavel;

public class DeletarResponsavelDialog extends DialogFragment {

    /**
     * Read from the arguments in onCreate, which runs before onCreateDialog, so the title and
     * message can use it.
     */
    private Responsavel responsavel;
    /**
     * Set directly by show rather than through the arguments bundle, so a fragment the system
     * recreates has it null; each use checks for null first.
     */
    private Callback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responsavel = (Responsavel) getArguments().getSerializable("responsavel");
    }

    /**
     * Any dialog already under the "deletar_responsavel" tag is removed in the same transaction,
     * so a second call replaces the open confirmation instead of stacking another. The back stack
     * entry lets Back close it.
     */
    public static void show(FragmentManager fm, Responsavel responsavel, Callback callback){

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("deletar_responsavel");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DeletarResponsavelDialog frag = new DeletarResponsavelDialog();
        frag.callback = callback;
        Bundle args = new Bundle();
        args.putSerializable("responsavel", responsavel);
        frag.setArguments(args);

        frag.show(ft, "deletar_responsavel");
    }


    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes deletes first and only then reports the deleted object. No only reports the
                // cancel, and any other button value is ignored.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        ResponsavelDAO responsavelDAO = new ResponsavelDAO(getContext());
                        responsavelDAO.deletar(responsavel);
                        if (callback != null) callback.onResponsavelDeleted(responsavel);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (callback != null) callback.onResponsavelCanceled();
                        break;

                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is the remover string, a space, and the person's nome.
        builder.setTitle(getString(R.string.remover) + " " + responsavel.getPessoa().getNome());
        // Specialists get their own message text; every other type gets the generic removal text.
        if (responsavel.getTipoResponsavel() == TipoResponsavel.ESPECIALISTA){
            builder.setMessage(R.string.mensagem_dialog_excluir_especialista);
        } else{
            builder.setMessage(R.string.mensagem_dialog_remover_responsavel);
        }
        builder.setPositiveButton(R.string.yes, dialogClickListener);
        builder.setNegativeButton(R.string.not, dialogClickListener);
        return builder.create();
    }

    public interface Callback{
        void onResponsavelDeleted(Responsavel responsavel);
        void onResponsavelCanceled();
    }
}
