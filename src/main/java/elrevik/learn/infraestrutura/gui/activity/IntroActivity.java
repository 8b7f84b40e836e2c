/*
 * Five-page dot-style introduction in which each StepIntro shows an image, a title and a
 * description. When the steps are done, it checks whether any profile exists. With none, it opens
 * the add-profile dialog. Once a profile is saved, it clears the "fromResultadoDialog" preference
 * and replaces itself with the reports screen. Otherwise it just closes.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.DotStepper;

import java.io.IOException;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.fragment.intro.StepIntro;
import elrevik.learn.perfil.gui.fragment.AddPerfilDialog;
import elrevik.learn.perfil.negocio.PerfilService;

public class IntroActivity extends DotStepper {

    private static final String TAG = "IntroActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setErrorTimeout(1500);
        setTitle(getText(R.string.Play).toString());
        setPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        setDarkPrimaryColor(ContextCompat.getColor(this, R.color.azul_jogar));
        addStep(createFragment(new StepIntro(),R.drawable.intro_1,R.string.titulo_intro_1,R.string.descricao_intro_1));
        addStep(createFragment(new StepIntro(),R.drawable.intro_2,R.string.titulo_intro_2,R.string.descricao_intro_2));
        addStep(createFragment(new StepIntro(),R.drawable.intro_3,R.string.titulo_intro_3,R.string.descricao_intro_3));
        addStep(createFragment(new StepIntro(),R.drawable.intro_4,R.string.titulo_intro_4,R.string.descricao_intro_4));
        addStep(createFragment(new StepIntro(),R.drawable.intro_5,R.string.titulo_intro_5,R.string.descricao_intro_5));


        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

    }

    /**
     * Like the help screens' version but adds a third key, "descricao", so StepIntro receives the
     * image, title and description resource ids.
     */
    private AbstractStep createFragment(AbstractStep fragment,int image,int titulo,int descricao) {
        Bundle b = new Bundle();
        b.putInt("image", image);
        b.putInt("titulo",titulo);
        b.putInt("descricao",descricao);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Chooses where to go after the intro. With no saved profiles, the dialog stays in charge and
     * the activity is finished only from its callback. If loading profiles throws IOException, the
     * exception is printed and the intro stays open.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        try {
            if (PerfilService.getPerfis(getBaseContext()).isEmpty()) {
                AddPerfilDialog.show(getSupportFragmentManager(), new AddPerfilDialog.Callback() {
                    @Override
                    public void onPerfilSaved() {
                        // The preference is set to false before the reports screen opens.
                        Prefs.setBoolean(getApplicationContext(), "fromResultadoDialog", false);

                        Intent i = new Intent(IntroActivity.this, RelatoriosActivity.class);
                        finish();
                        startActivity(i);
                    }
                });

            } else
                finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
