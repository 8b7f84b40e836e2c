package com.android.vending.billing;

/**
 * Stand-in for the store's in-app billing service, an outside host that is not rebuilt here.
 * It answers unpaid: nothing is owned and every purchase ends without payment.
 */
public class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static InAppBillingService instance = new InAppBillingService();

    public static InAppBillingService getInstance() {
        return instance;
    }

    /**
     * Returns the response code of buying sku with this developer payload.
     */
    public int purchase(String sku, String developerPayload) {
        return BILLING_RESPONSE_RESULT_USER_CANCELED;
    }
}
