/*
 * Dot-style step-by-step tutorial covering four game tasks in order: creating a game, adding an
 * activity, removing a game and editing a game. Each step is a StepHelp built from one drawable
 * and one title string. The steps are added before super.onCreate, and the toolbar is hidden
 * afterwards.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.help.StepHelp;

public class HelpGameActivity extends DotStepper {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_game_blue,R.string.titulo_help_game));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_atividade_blue,R.string.titulo_help_activity));
        addStep(createFragment(new StepHelp(),R.drawable.help_remove_game_blue,R.string.titulo_help_remove_game));
        addStep(createFragment(new StepHelp(),R.drawable.help_edit_game_blue,R.string.titulo_help_edit_game));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Stores the image and title resource ids under "image" and "titulo", the keys StepHelp reads,
     * and returns the same fragment.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Ends the screen after the base stepper's completion handling.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        finish();
    }

}
