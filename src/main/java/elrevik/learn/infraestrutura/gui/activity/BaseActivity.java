package elrevik.learn.infraestrutura.gui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import elrevik.learn.R;

/**
 * Base of the app's screens: the toolbar (id toolbar) as the action bar, whose up arrow closes the
 * screen, and the drawer's toolbar (id toolbar_drawer).
 */
public class BaseActivity extends AppCompatActivity {

    protected void setUpToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * color is a colour resource id.
     */
    protected void setUpToolBarWithColor(String title, int color) {
        setUpToolBar(title);
        findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * Titles the drawer panel; the up arrow is hidden while the drawer is open.
     */
    protected void setUpToolBarDrawer(String title, String subtitle, int color) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_drawer);
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
