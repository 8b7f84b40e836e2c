/*
 * Offers a dialog in which the user picks a license plan from a spinner and passes the choice to a
 * caller. The static show method replaces any dialog already under the same tag and stores the
 * caller's callback. onCreateDialog then reads the premium and promotional flags from Prefs to
 * choose which plan list fills the spinner and which current license is displayed. Spinner
 * selections are written into a Plano built for this dialog, and pressing OK passes that Plano to
 * the callback. onStart styles the two buttons once the dialog exists.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.loja.dominio.Plano;
import elrevik.learn.loja.dominio.TipoPlanoProduto;

public class ChoiseLicencaDialog extends DialogFragment {

    private TextView licenca_atual;
    /**
     * Filled by spinner selections and handed to the callback on OK; it is recreated in each
     * onCreateDialog, so it holds whatever a new Plano holds until a recognised item is selected.
     */
    private Plano plano;

    public interface Callback{
        public void onChoiseLicenca(Plano plano);
    }

    /**
     * Set directly by show rather than through arguments, so an instance the system recreates on
     * its own has it null; the OK handler checks for that.
     */
    private Callback callback;

    private Spinner planos_spinner;

    private static final String TAG = "ChoiseLicencaDialog";

    public ChoiseLicencaDialog(){}

    /**
     * Removing an existing fragment tagged choise_licenca in the same transaction stops repeated
     * calls from stacking a second dialog under that tag, and addToBackStack lets Back pop the
     * dialog's transaction.
     */
    public static void show(FragmentManager fm, Callback callback){

        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("choise_licenca");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        ChoiseLicencaDialog frag = new ChoiseLicencaDialog();
        frag.callback = callback;
        frag.show(ft, "choise_licenca");

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        plano = new Plano();

        View subView = inflater.inflate(R.layout.fragment_choise_licenca, null);

        //spinner planos
        final Spinner planos_spinner = (Spinner) subView.findViewById(R.id.planos_spinner);

        licenca_atual = (TextView) subView.findViewById(R.id.licenca_atual);

        // Both flags are read every time because & does not short-circuit; only when neither flag
        // is set does the user see the free label and plan list.
        if ( !Prefs.getBoolean(getActivity(), "mIsPremium") & !Prefs.getBoolean(getActivity(), "mLicencaPromocional")) {
            licenca_atual.setText(String.valueOf(TipoPlanoProduto.FREE_VERSION));
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                    R.array.free, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            planos_spinner.setAdapter(adapter);
        }else {

            // Premium is checked first, so when both flags are true the premium label and list
            // take precedence over promotional.
            if (Prefs.getBoolean(getActivity(), "mIsPremium")){
                licenca_atual.setText(String.valueOf(TipoPlanoProduto.PREMIUM_ONE));
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.premium, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                planos_spinner.setAdapter(adapter);
            }else
            if (Prefs.getBoolean(getActivity(), "mLicencaPromocional")){
                licenca_atual.setText(String.valueOf(TipoPlanoProduto.PROMOTIONAL));
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.promocional, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                planos_spinner.setAdapter(adapter);
            }
        }

        // Maps the visible item text back to a plan type, so the strings here must match the
        // entries of the free, premium and promocional arrays exactly; any other text leaves plano
        // unchanged. Android also calls this for the initial selection, so plano normally starts
        // with the first item's type.
        planos_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String item = parent.getItemAtPosition(position).toString();

                if (item.equals("PREMIUM(One)")){
                    plano.setTipoPlanoProduto(TipoPlanoProduto.PREMIUM_ONE);
                }else if (item.equals("PROMOTIONAL")){
                    plano.setTipoPlanoProduto(TipoPlanoProduto.PROMOTIONAL);
                }else if (item.equals("FREE")){
                    plano.setTipoPlanoProduto(TipoPlanoProduto.FREE_VERSION);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK reaches the callback; Cancel just lets the dialog close.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (callback != null ) {
                                    callback.onChoiseLicenca(plano);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.upgrade_to_pro);
        builder.setPositiveButton(R.string.ok, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(subView);

        return builder.create();

    }

    @Override
    public void onStart() {
        // Must run first: DialogFragment shows the dialog in super.onStart, and getButton returns
        // the buttons only after that.
        super.onStart();
        // API 23 added the single-argument setTextAppearance; older devices need the deprecated
        // overload that takes a Context.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(getContext(), R.style.dialog_style_blue);
            //noinspection deprecation
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(getContext(), R.style.dialog_style_gray);
        } else {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(R.style.dialog_style_blue);
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(R.style.dialog_style_gray);
        }
    }
}
