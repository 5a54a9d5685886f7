// Stand-in for the MRGS SDK's billing service, which can't be had here: it knows each product asked
// for, and no purchase is ever paid.
package ru.mail.mrgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MRGSBilling {
    static final int RESULT_NOT_PAID = 1;

    private static final MRGSBilling sInstance = new MRGSBilling();

    private final Map<String, MRGSPurchaseItem> mProducts = new HashMap<>();
    private MRGSBillingDelegate mDelegate;

    public static MRGSBilling instance() {
        return sInstance;
    }

    public static boolean isBillingAvailable(Context context) {
        return true;
    }

    public void setDelegate(MRGSBillingDelegate delegate) {
        mDelegate = delegate;
    }

    public void getProductsInfo(ArrayList<String> ids) {
        ArrayList<MRGSPurchaseItem> items = new ArrayList<>();
        for (String id : ids) {
            MRGSPurchaseItem item = new MRGSPurchaseItem();
            item.sku = id;
            mProducts.put(id, item);
            items.add(item);
        }
        mDelegate.loadProductsDidFinished(this, items);
    }

    /** The item kept by getProductsInfo, else null. */
    public MRGSPurchaseItem getProductInfo(String id) {
        return mProducts.get(id);
    }

    public void buyItem(String sku) {
        buyItem(sku, null);
    }

    public void buyItem(String sku, String tag) {
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.sku = sku;
        item.resultCode = RESULT_NOT_PAID;
        mDelegate.purchaseFail(this, item, "purchase not paid");
    }

    /** Nothing was paid, so nothing is restored. */
    public void restoreTransaction() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
