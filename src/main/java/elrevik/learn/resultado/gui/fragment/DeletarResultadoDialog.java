/*
 * Shows a yes/no confirmation for deleting one Resultado and performs the deletion. show() removes
 * any earlier dialog tagged "deletar_resultado", puts the Resultado in the arguments and the
 * callback straight into a field. onCreate reads the Resultado back, onCreateDialog builds the
 * AlertDialog, and onStart restyles its two buttons. The callback lives only in the field, not in
 * the arguments, so a dialog rebuilt by the system has none, and each callback use is guarded by a
 * null check.
 */
package elrevik.learn.resultado.gui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import elrevik.learn.R;
import elrevik.learn.resultado.dao.ResultadoDAO;
import elrevik.learn.resultado.dominio.Resultado;

public class DeletarResultadoDialog extends DialogFragment {

    public interface Callback {
        void onResultadoDeleted(Resultado resultado);
        void onResultadoCanceled();
    }
    private Callback callback;
    private Resultado resultado;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateDialog, so resultado is already set when the title is built
        // from it.
        resultado = (Resultado) getArguments().getSerializable("resultado");
    }

    /**
     * The old dialog is removed and the new one added in the same transaction, which frag.show(ft,
     * tag) commits. Because the transaction is on the back stack, the Back key pops this dialog.
     */
    public static void show(FragmentManager fm, Resultado result, Callback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("deletar_resultado");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DeletarResultadoDialog frag = new DeletarResultadoDialog();
        frag.callback = callback;

        Bundle args = new Bundle();
        args.putSerializable("resultado", result);
        frag.setArguments(args);
        frag.show(ft, "deletar_resultado");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create our AlertDialog
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the two buttons set below reach this switch. Dismissing the dialog with
                // Back or by touching outside does not call onClick, so neither callback method
                // runs.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        ResultadoDAO resultadoDAO = new ResultadoDAO(getContext());
                        // The row is deleted before the callback runs, so the receiver sees the
                        // Resultado already gone.
                        resultadoDAO.deletar(resultado);
                        if (callback != null) callback.onResultadoDeleted(resultado);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        if (callback != null) callback.onResultadoCanceled();
                        break;
                }
            }
        };

        // Set datetime
        String data = resultado.getData().split(" ")[0];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // data is the part of getData() before the first space; a value shaped "dd-MM-yyyy hh:mm"
        // puts "(dd-MM-yyyy)" after the title. A value with no space is used whole.
        builder.setTitle(getString(R.string.titulo_dialog_remover_resultado)+" ("+data+")");
        builder.setMessage(R.string.mensagem_dialog_remover_resultado);
        builder.setPositiveButton(R.string.yes, dialogClickListener);
        builder.setNegativeButton(R.string.not, dialogClickListener);
        return builder.create();
    }

    @Override
    public void onStart() {
        // The AlertDialog buttons can be looked up only after super.onStart() has shown the
        // dialog, so the styling must follow it. Below API 23, setTextAppearance needs the Context
        // form; from API 23 the one-argument form is used.
        super.onStart();
        // Set Style Dialog
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        }else {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }
    }
}
