/*
 * Shows the about screen and hides a keyword dialog behind the cangame image, which opens on every
 * seventh tap. When Save is pressed, the dialog's text field is compared with fixed keywords. A
 * recognised keyword writes one or more license flags through Prefs and confirms with a toast.
 * Unrecognised input counts toward a failure limit that clears the boolean flags. The tap counter
 * and the failure counter are instance fields shared by the image listener and every dialog opened
 * from it, so both start over when the activity is recreated.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;

public class SobreActivity extends BaseActivity {

    /**
     * Kept so the anonymous listener can reach the activity as a Context for the inflater, because
     * inside the listener, this would be the listener itself.
     */
    final Context context = this;
    /**
     * Counts taps since the dialog last opened, starting at 1; the first six taps raise it from 1
     * to 7, and the seventh tap finds 7, opens the dialog and resets it to 1.
     */
    private int contador=1;
    /**
     * Counts failed keyword entries, starting at 1, and a matching keyword never resets it. Trace:
     * the first unmatched entry moves it to 2, the second to 3, and the third finds 3, clears the
     * flags and sets it to 0, after which four more unmatched entries are needed to clear them
     * again.
     */
    private int contErro=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        setUpToolBar(getString(R.string.About));

        ImageView cangame = (ImageView) findViewById(R.id.cangame);

        cangame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Hidden options !!!
                if(contador==7){
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // A null parent is passed because the view is handed to the dialog, which
                    // supplies its own container.
                    View subView = inflater.inflate(R.layout.fragment_embedded, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SobreActivity.this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.app_name);
                    builder.setView(subView);

                    //caixa de texto
                    final EditText editTextKeywordInput = (EditText) subView.findViewById(R.id.editTextKeyword);

                    //meu ouvindo de botão para ação
                    DialogInterface.OnClickListener dialogClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //ação
                                            if (editTextKeywordInput.getText().toString().equals("*#profiletwo#*")){
                                                // Keywords are compared exactly, case included, in
                                                // this order; this one stores the integer
                                                // subscription type 2 rather than a boolean.
                                                Prefs.setInteger(getActivity(), "mPremiumSubscriptionType", 2);

                                                Toast.makeText(getBaseContext(), "Premium 2 Actived" , Toast.LENGTH_SHORT).show();
                                            } else
                                    if (editTextKeywordInput.getText().toString().equals("*#PROMOTIONAL#*")){
                                                // Sets only the promotional flag; the all-in-one
                                                // keyword further down sets this flag and both
                                                // purchase flags together.
                                                Prefs.setBoolean(getActivity(), "mLicencaPromocional", true);
                                                Toast.makeText(getBaseContext(), "Promocional Actived" , Toast.LENGTH_SHORT).show();
                                            } else
                                    if (editTextKeywordInput.getText().toString().equals("*#persona#*")) {
                                        Prefs.setBoolean(getActivity(), "mHasBoughtPersonagens", true);
                                        Toast.makeText(getBaseContext(), "Personas Actived", Toast.LENGTH_SHORT).show();
                                    }else
                                    if (editTextKeywordInput.getText().toString().equals("*#boards#*")){
                                            Prefs.setBoolean(getActivity(), "mHasBoughtQuadros", true);
                                            Toast.makeText(getBaseContext(), "Boards Actived", Toast.LENGTH_SHORT).show();
                                    }else
                                    if (editTextKeywordInput.getText().toString().equals("*#lifeup#*")){
                                            // Sets all three boolean flags at once but leaves the
                                            // integer subscription type as it was.
                                            Prefs.setBoolean(getActivity(), "mLicencaPromocional", true);
                                            Prefs.setBoolean(getActivity(), "mHasBoughtPersonagens", true);
                                            Prefs.setBoolean(getActivity(), "mHasBoughtQuadros", true);
                                            Toast.makeText(getBaseContext(), "All released :D", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    if (contErro==3) {
                                        // Reached only when the input matched no keyword and
                                        // contErro has reached 3; the three booleans are cleared,
                                        // the integer type is kept, and the counter restarts at 0
                                        // rather than 1.
                                        Prefs.setBoolean(getActivity(), "mLicencaPromocional", false);
                                        Prefs.setBoolean(getActivity(), "mHasBoughtPersonagens", false);
                                        Prefs.setBoolean(getActivity(), "mHasBoughtQuadros", false);
                                        Toast.makeText(getBaseContext(), "Oops.. You are now free!", Toast.LENGTH_SHORT).show();
                                        contErro=0;
                                    }
                                    else{
                                        //caso o usuário erre mais do que 3 vezes ele ferra-se
                                        contErro = contErro +1;
                                        // Any other unmatched entry only advances the counter and
                                        // writes nothing to Prefs.
                                        Toast.makeText(getBaseContext(), "Activation failed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                    // The text is read only when Save is clicked, so nothing is checked while
                    // typing, and Cancel discards the input.
                    builder.setPositiveButton(R.string.save,dialogClickListener);
                    // The empty listener still produces a Cancel button; AlertDialog dismisses
                    // itself after any button click.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();

                    dialog.show();

                    // Resetting here means seven more taps are needed before the dialog opens
                    // again, whether or not the user saves.
                    contador=1;


                }else {
                    //contabilizar cliques
                    contador = contador + 1;

                }

            }
        });

    }
}
