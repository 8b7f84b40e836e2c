/*
 * Screen that shows the activity_criar layout and passes the Create string to setUpToolBar as its
 * title.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.os.Bundle;

import elrevik.learn.R;

public class CriarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar);
        setUpToolBar(getString(R.string.Create));
    }
}
