/*
 * Dot-style tutorial with two StepHelp pages on the store: buying and cancelling. Steps are added
 * before super.onCreate and the toolbar is hidden after it. Completing the steps closes the
 * screen.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.help.StepHelp;

public class HelpStoreActivity extends DotStepper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepHelp(),R.drawable.help_loja_compra_blue,R.string.titulo_help_store_compra));
        addStep(createFragment(new StepHelp(),R.drawable.help_loja_cancelar_blue,R.string.titulo_help_store_cancelar));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Stores the drawable and title ids under "image" and "titulo" for StepHelp and returns the
     * same fragment.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        finish();
    }

}
