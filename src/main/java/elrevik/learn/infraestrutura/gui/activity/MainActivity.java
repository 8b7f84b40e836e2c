package elrevik.learn.infraestrutura.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.dominio.CreateSample;

/**
 * The launcher: the main menu. On the first run it seeds the sample games and shows the intro.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : new int[]{R.id.btnJogar, R.id.btnCriar, R.id.btnRelatorios, R.id.btnLoja, R.id.btnSobre}) {
            findViewById(id).setOnClickListener(this);
        }
        if (!Prefs.getBoolean(this, "mIntroVista")) {
            Prefs.setBoolean(this, "mIntroVista", true);
            new CreateSample(this).create();
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnJogar:
                startActivity(new Intent(this, JogarActivity.class));
                break;
            case R.id.btnCriar:
                startActivity(new Intent(this, CriarActivity.class));
                break;
            case R.id.btnRelatorios:
                startActivity(new Intent(this, RelatoriosActivity.class));
                break;
            case R.id.btnLoja:
                startActivity(new Intent(this, StoreActivity.class));
                break;
            case R.id.btnSobre:
                startActivity(new Intent(this, SobreActivity.class));
                break;
        }
    }
}
