package elrevik.learn.infraestrutura.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.TabStepper;

import elrevik.learn.R;
import elrevik.learn.jogo.gui.activity.TelaInicialActivity;
import elrevik.learn.jogo.gui.fragment.jogar.steps.StepChoiseCenario;
import elrevik.learn.jogo.gui.fragment.jogar.steps.StepChoiseGame;
import elrevik.learn.jogo.gui.fragment.jogar.steps.StepChoisePerfil;
import elrevik.learn.jogo.gui.fragment.jogar.steps.StepChoisePersona;

/**
 * Four-tab stepper that collects the choices for a play session in this order: game, profile,
 * persona and scenario. It is non-linear, with touch disabled and the previous button shown. When
 * complete, it starts TelaInicialActivity and closes itself.
 */
public class JogarActivity extends TabStepper {

    /**
     * Next step position to hand out; it starts at 1, so the four steps receive 1 to 4 in the
     * order they are added.
     */
    private int posicao =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setLinear(false);
        setTitle(getText(R.string.Play).toString());
        setAlternativeTab(false);
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDisabledTouch();
        setPreviousVisible();
        addStep(createFragment(new StepChoiseGame()));
        addStep(createFragment(new StepChoisePerfil()));
        addStep(createFragment(new StepChoisePersona()));
        addStep(createFragment(new StepChoiseCenario()));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Gives each step its position, taken from posicao and then incremented, plus all four choice
     * prompt strings. Every step therefore gets the same prompts, and only "position" tells them
     * apart.
     */
    private AbstractStep createFragment(AbstractStep fragment) {
        Bundle b = new Bundle();
        b.putInt("position",posicao++);
        b.putString("jogo_choice", getText(R.string.the_game_choice).toString());
        b.putString("perfil_choice", getText(R.string.the_player_choice).toString());
        b.putString("persona_choice", getText(R.string.the_persona_choice).toString());
        b.putString("cenario_choice", getText(R.string.the_cenario_choice).toString());
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The home screen is started before this activity finishes, so the session setup screen does
     * not remain behind it.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        Intent intent = new Intent(this,TelaInicialActivity.class);
        startActivity(intent);
        finish();
    }

}
