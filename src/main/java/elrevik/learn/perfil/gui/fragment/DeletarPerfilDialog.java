/*
 * Asks the user to confirm deleting one profile and reports the choice to a callback. show() puts
 * the profile in the fragment arguments, removes any earlier dialog with the same tag and shows a
 * new one on the back stack. onCreate reads the profile back, and onCreateDialog builds a yes/no
 * alert: yes deletes it through PerfilDAO and reports it, no reports a cancel. onStart styles both
 * buttons once the dialog exists.
 */
package elrevik.learn.perfil.gui.fragment;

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
import elrevik.learn.perfil.dao.PerfilDAO;
import elrevik.learn.perfil.dominio.Perfil;

public class DeletarPerfilDialog extends DialogFragment {

    private Perfil perfil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding "perfil", which show() provides; creating the fragment any
        // other way leaves getArguments null.
        perfil = (Perfil) getArguments().getSerializable("perfil");

    }

    public interface Callback {
        void onPerfilCanceled();

        void onPerfilDeleted(Perfil perfil);
    }

    /**
     * Set only by show() and not kept in the arguments, so a fragment recreated by the system has
     * none; both uses check for null.
     */
    private Callback callback;

    public static void show(FragmentManager fm, Perfil perfil, Callback callback) {

        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("deletar_perfil");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        DeletarPerfilDialog frag = new DeletarPerfilDialog();
        frag.callback = callback;
        Bundle args = new Bundle();
        args.putSerializable("perfil", perfil );
        frag.setArguments(args);
        frag.show(ft, "deletar_perfil");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        PerfilDAO perfilDAO = new PerfilDAO(getContext());
                        // Deletes before calling the callback, so the callback sees a profile that
                        // is already gone from storage.
                        perfilDAO.deletar(perfil);
                        if(callback != null){
                            callback.onPerfilDeleted(perfil);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        if(callback != null){
                            callback.onPerfilCanceled();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is the string resource, a space and the profile's name.
        String title = getString(R.string.title_dialog_delete_profile) + " " +  perfil.getNome();
        builder.setTitle(title);

        builder.setMessage(R.string.are_you_sure_want_delete);

        builder.setPositiveButton(R.string.yes, dialogClickListener);

        builder.setNegativeButton(R.string.not, dialogClickListener);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Below Android M only the setTextAppearance that takes a Context exists, so the branch
        // chooses the overload by API level.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style);
        }else{
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style);
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style);
        }

    }
}
