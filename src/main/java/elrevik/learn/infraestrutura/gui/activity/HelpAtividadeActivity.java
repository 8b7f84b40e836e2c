/*
 * Dot-style step-by-step tutorial that walks through building an activity: title, text, image,
 * audio, video, preview and removal, one image-and-title step each. Steps and colours are
 * registered before super.onCreate. The toolbar is fetched and hidden only after super.onCreate
 * has run. Finishing the last step closes the screen.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.gui.fragment.help.StepHelp;

public class HelpAtividadeActivity extends DotStepper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_title_blue,R.string.titulo_help_title));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_texto_blue,R.string.titulo_help_texto));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_image_blue,R.string.titulo_help_image));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_audio_blue,R.string.titulo_help_audio));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_video_blue,R.string.titulo_help_video));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_preview_blue,R.string.titulo_help_preview));
        addStep(createFragment(new StepHelp(),R.drawable.help_create_excluir_blue, R.string.titulo_help_remove_activity));
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Packs the drawable id under "image" and the string id under "titulo" into the step's
     * arguments. These keys must match the ones StepHelp reads. Returns the same fragment so it
     * can go straight into addStep.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Closes the tutorial once the base stepper has handled completion.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        finish();
    }


}
