/*
 * Robolectric tests that start the app's screens and check what they show and which screen each
 * action starts. Each test builds a real activity and drives it with clicks, then runs the main
 * looper so that posted work, dialogs and toasts exist before it asserts. The static helpers
 * print, findText and findButton walk the view tree depth first from the window's decor view.
 */
package elrevik.learn;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.CriarActivity;
import elrevik.learn.infraestrutura.gui.activity.HelpStoreActivity;
import elrevik.learn.infraestrutura.gui.activity.IntroActivity;
import elrevik.learn.infraestrutura.gui.activity.JogarActivity;
import elrevik.learn.infraestrutura.gui.activity.MainActivity;
import elrevik.learn.infraestrutura.gui.activity.RelatoriosActivity;
import elrevik.learn.infraestrutura.gui.activity.SobreActivity;
import elrevik.learn.infraestrutura.gui.activity.StoreActivity;
import elrevik.learn.jogo.negocio.JogoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the counts asserted below, such as two games on first launch,
        // depend on the state DataLayerTest.novoBanco leaves.
        DataLayerTest.novoBanco();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks queued on the main looper, so an activity start, dialog or toast caused
        // by the click is recorded before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Prints every text on the screen, as the README's start command shows it. */
    static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden text is
        // skipped; Buttons and EditTexts print too, being TextViews.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void launcherShowsIntroOnceAndOpensEverySection() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Launcher:");
        print(main.getWindow().getDecorView());
        assertTrue(findText(main.getWindow().getDecorView(), main.getString(R.string.app_name)));
        // getNextStartedActivity takes the intent off the shadow's queue, so consuming the intro
        // start here is what lets the loop below read each button's own start.
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, JogoService.getJogos(main).size());

        int[] botoes = {R.id.btnJogar, R.id.btnCriar, R.id.btnRelatorios, R.id.btnLoja, R.id.btnSobre};
        Class<?>[] telas = {JogarActivity.class, CriarActivity.class, RelatoriosActivity.class, StoreActivity.class, SobreActivity.class};
        for (int i = 0; i < botoes.length; i++) {
            click(main, botoes[i]);
            assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // A second launcher in the same test starts nothing and still sees two games, so the intro
        // shows only on first launch and launching again adds no games.
        Activity outra = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(outra).getNextStartedActivity());
        assertEquals(2, JogoService.getJogos(outra).size());
    }

    @Test
    public void helpWalkthroughRunsToItsEndAndCloses() {
        Activity help = Robolectric.buildActivity(HelpStoreActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Help:");
        print(help.getWindow().getDecorView());
        // findButton ignores visibility; if no button reads Continuar, next is null and the click
        // below throws.
        Button next = findButton(help.getWindow().getDecorView(), "Continuar");
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(help.isFinishing());
        assertEquals("Concluir", next.getText().toString());
        next.performClick();
        // No looper idle follows the second click, so finish must be called during the click
        // itself for this to hold.
        assertTrue(help.isFinishing());
    }

    static boolean findText(View view, String texto) {
        // contentEquals compares characters, so styled text matches a plain String with the same
        // letters; only shown views count.
        if (view instanceof TextView && view.isShown() && texto.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first Button in depth-first order whose text equals texto, or null when none
     * does; unlike findText it does not check isShown.
     */
    static Button findButton(View view, String texto) {
        if (view instanceof Button && texto.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void aboutHiddenCodeBoxRefusesAWrongCode() {
        Activity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
        System.out.println("About:");
        print(sobre.getWindow().getDecorView());
        // Seven taps on cangame must open the code dialog, and each click idles the looper so the
        // taps are handled in order.
        for (int i = 0; i < 7; i++) {
            click(sobre, R.id.cangame);
        }
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextKeyword)).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Activation failed", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getBoolean(RuntimeEnvironment.getApplication(), "mLicencaPromocional"));
    }
}
