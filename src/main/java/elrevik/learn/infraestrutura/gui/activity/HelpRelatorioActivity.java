/*
 * Dot-style tutorial with four StepHelp pages on reports: removing, viewing, sending by email and
 * charting. It uses the same setup order as the other help screens. Steps are added before
 * super.onCreate, and the toolbar is hidden after it.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.help.StepHelp;

public class HelpRelatorioActivity extends DotStepper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepHelp(),R.drawable.help_remove_game_blue,R.string.titulo_help_relatorio_remove));
        addStep(createFragment(new StepHelp(),R.drawable.help_relatorios_view,R.string.titulo_help_relatorio_view));
        addStep(createFragment(new StepHelp(),R.drawable.help_relatorios_email,R.string.titulo_help_relatorio_email));
        addStep(createFragment(new StepHelp(),R.drawable.help_relatorios_grafico,R.string.titulo_help_relatorio_grafico));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Puts the image and title resource ids into the fragment's arguments under "image" and
     * "titulo", then returns that fragment.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Finishes the screen once every step is done.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        finish();
    }

}
