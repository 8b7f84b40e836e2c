package elrevik.learn.infraestrutura.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.dominio.CreateSample;

/**
 * The launcher: the main menu. On the first run it seeds the sample games and shows the intro.
 */
public class MainActivity extends BaseActivity {

    private static final int[] BOTOES = {R.id.btnJogar, R.id.btnCriar, R.id.btnRelatorios, R.id.btnLoja, R.id.btnSobre};
    private static final Class<?>[] TELAS = {JogarActivity.class, CriarActivity.class, RelatoriosActivity.class,
            StoreActivity.class, SobreActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The bar shows the activity's title, the app's name; the launcher has no up arrow.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        for (int i = 0; i < BOTOES.length; i++) {
            final Class<?> tela = TELAS[i];
            findViewById(BOTOES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, tela));
                }
            });
        }
        if (!Prefs.getBoolean(this, "mIntroVista")) {
            Prefs.setBoolean(this, "mIntroVista", true);
            new CreateSample(this).create();
            startActivity(new Intent(this, IntroActivity.class));
        }
    }
}
