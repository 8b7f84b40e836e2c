/*
 * Dot-style tutorial with four StepHelp pages on profiles: creating a user profile, creating a
 * guardian profile, removing a profile and reports. Colours and steps are configured before
 * super.onCreate. The toolbar is hidden only once super.onCreate has run.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.help.StepHelp;

public class HelpPerfilActivity extends DotStepper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_perfil_usuario,R.string.titulo_help_perfil));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_perfil_responsavel,R.string.titulo_help_reponsavel));
        addStep(createFragment(new StepHelp(),R.drawable.help_remove_perfil_usuario,R.string.titulo_help_remove_perfil));
        addStep(createFragment(new StepHelp(),R.drawable.help_relatorios,R.string.titulo_help_relatorio));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Bundles the drawable and title string ids under "image" and "titulo" for StepHelp and
     * returns the fragment that was passed in.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Leaves the tutorial when the stepper reports completion.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        finish();
    }

}
