/*
 * launchPurchaseFlow asks InAppBillingService for the purchase and, as soon as purchase returns,
 * passes the returned code to the listener on the same thread, with the same sku and payload;
 * getResponseDesc turns a code into text.
 */
package elrevik.learn.util;

import com.android.vending.billing.InAppBillingService;

/**
 * The app's door to the store's billing service: buys a product and hands the answer on as an
 * IabResult.
 */
public class IabHelper {

    /**
     * Split on "/", so entry n describes code n, 0 to 8; any other code, such as −1 or 9, gets
     * "code:Unknown" from getResponseDesc.
     */
    private static final String[] RESPONSE_DESC = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/"
            + "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku, String payload);
    }

    public static String getResponseDesc(int code) {
        if (code < 0 || code >= RESPONSE_DESC.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESC[code];
    }

    public void launchPurchaseFlow(String sku, String payload, OnIabPurchaseFinishedListener listener) {
        int response = InAppBillingService.getInstance().purchase(sku, payload);
        listener.onIabPurchaseFinished(new IabResult(response, null), sku, payload);
    }
}
