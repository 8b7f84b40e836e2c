/*
 * Robolectric tests of the store screen, with the billing service swapped through reflection for a
 * recording subclass. Billing keeps each SKU and payload it receives and answers paid only when
 * its flag is set; otherwise the base class answers user canceled. Each test buys through the
 * plans dialog or the product buttons, then checks the toast, the preference flags and the
 * purchases CompraService returns. tearDown puts a new default service back, because the replaced
 * instance is static and would outlive the test.
 */
package elrevik.learn;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.activity.HelpStoreActivity;
import elrevik.learn.infraestrutura.gui.activity.StoreActivity;
import elrevik.learn.loja.negocio.CompraService;
import elrevik.learn.util.IabResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private StoreActivity store;

    /** Keeps what reaches the billing service; it answers paid here, and only here, when told to. */
    static class Billing extends InAppBillingService {
        final List<String> skus = new ArrayList<>();
        String payload;
        boolean paid;

        @Override
        public int purchase(String sku, String developerPayload) {
            skus.add(sku);
            payload = developerPayload;
            // Code 0 means paid; otherwise super returns 1, which the store shows as the toast
            // 1:User Canceled.
            return paid ? 0 : super.purchase(sku, developerPayload);
        }
    }

    static void setBilling(InAppBillingService service) throws Exception {
        // instance is a private static field, so it is set through reflection with a null target;
        // getInstance then returns the given service to every later caller.
        Field instance = InAppBillingService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, service);
    }

    @Before
    public void setUp() throws Exception {
        DataLayerTest.novoBanco();
        store = Robolectric.buildActivity(StoreActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        setBilling(new InAppBillingService());
    }

    static void choosePlan(Activity activity, int position) {
        activity.findViewById(R.id.btnPlanos).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // choosePlan only works while no plan is owned, because it asserts that the dialog shows
        // FREE_VERSION before choosing.
        assertEquals("FREE_VERSION", ((TextView) dialog.findViewById(R.id.licenca_atual)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.planos_spinner)).setSelection(position);
        // Lets any work posted by the selection run before the positive button is pressed.
        ShadowLooper.idleMainLooper();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storeShowsTheFreePlanAndAChosenPlanOrProductEndsUnpaid() throws Exception {
        Billing billing = new Billing();
        setBilling(billing);
        assertEquals("FREE_VERSION", ((TextView) store.findViewById(R.id.txvPlano)).getText().toString());
        choosePlan(store, 0);
        assertEquals("1:User Canceled", ShadowToast.getTextOfLatestToast());
        for (int botao : new int[]{R.id.btnPersonagens, R.id.btnQuadros}) {
            // Clearing the toast record means the assertion below can only pass on a toast from
            // this click, not from the plan or the previous button.
            ShadowToast.reset();
            store.findViewById(botao).performClick();
            assertEquals("1:User Canceled", ShadowToast.getTextOfLatestToast());
        }
        // Index 0 is the SKU sent by choosePlan, so the product buttons must send PERSONAGENS and
        // then QUADROS as the second and third calls.
        assertEquals(Arrays.asList("PERSONAGENS", "QUADROS"), billing.skus.subList(1, 3));
        for (String flag : new String[]{"mIsPremium", "mLicencaPromocional", "mHasBoughtPersonagens", "mHasBoughtQuadros"}) {
            assertFalse(flag, Prefs.getBoolean(store, flag));
        }
        assertTrue(CompraService.getCompras(store).isEmpty());

        shadowOf(store).clickMenuItem(R.id.action_jogo_help);
        assertEquals(HelpStoreActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPurchaseIsRecordedOnceAndSetsItsLicence() throws Exception {
        Billing billing = new Billing();
        billing.paid = true;
        setBilling(billing);
        // Position 1 of the plans spinner is the PROMOTIONAL plan, which sets mLicencaPromocional
        // and not mIsPremium.
        choosePlan(store, 1);
        assertTrue(Prefs.getBoolean(store, "mLicencaPromocional"));
        assertFalse(Prefs.getBoolean(store, "mIsPremium"));
        assertEquals("PROMOTIONAL", ((TextView) store.findViewById(R.id.txvPlano)).getText().toString());
        assertEquals(1, CompraService.getCompras(store).size());
        assertEquals("PROMOTIONAL", CompraService.getCompras(store).get(0).getProduto().getSku());

        // Replays the finished-purchase callback for the same SKU and payload; the count staying
        // at one shows a repeat is not recorded twice.
        store.onIabPurchaseFinished(new IabResult(0, null), "PROMOTIONAL", billing.payload);
        assertEquals(1, CompraService.getCompras(store).size());

        // No looper idle follows these clicks, so with paid billing each product's flag and record
        // must be saved during the click.
        store.findViewById(R.id.btnPersonagens).performClick();
        assertTrue(Prefs.getBoolean(store, "mHasBoughtPersonagens"));
        assertFalse(Prefs.getBoolean(store, "mHasBoughtQuadros"));
        store.findViewById(R.id.btnQuadros).performClick();
        assertTrue(Prefs.getBoolean(store, "mHasBoughtQuadros"));
        // Three records: the plan plus the two products.
        assertEquals(3, CompraService.getCompras(store).size());
    }
}
