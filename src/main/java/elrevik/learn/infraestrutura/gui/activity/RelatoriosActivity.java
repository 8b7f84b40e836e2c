package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;

import elrevik.learn.R;

/**
 * The reports screen: the profiles list (FragmentPerfis) and, in layoutDireita, the chosen
 * profile's sheet and results.
 */
public class RelatoriosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios);
        setUpToolBar(getString(R.string.Reports));
    }
}
