/*
 * Tests the Google Play billing wrapper and its delegate against MRGSBilling. Setup launches
 * POHActivity, which sets UnityPlayer.currentActivity for the no-argument constructor, and init
 * names "Billing" as the game object that receives callbacks. Each callback arrives as a JSON
 * string, and transaction() pulls out its "transaction" object. The delegate test calls
 * BillingDelegateImpl directly to see how paid items, null items and a null product list become
 * JSON.
 */
package com.my.moba.mrgs.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.my.moba.pohactivity.POHActivity;
import com.unity3d.player.UnityMessages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSPurchaseItem;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingWrapperTest {
    private GooglePlayBillingWrapper billing;

    @Before
    public void launch() {
        Robolectric.buildActivity(POHActivity.class).setup();
        billing = new GooglePlayBillingWrapper();
        billing.init("Billing");
    }

    private static JSONObject transaction(String callback) throws Exception {
        return new JSONObject(UnityMessages.last("Billing", callback)).getJSONObject("transaction");
    }

    @Test
    public void productsLoadAndReadBack() throws Exception {
        assertTrue(billing.isBillingAvailable());
        billing.getProductsInfo(new String[]{"gems", "gold"});

        // Items come back in request order, each with its sku; the first has a result_code of 0.
        JSONArray items = new JSONObject(UnityMessages.last("Billing", "LoadProductsDidFinished")).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("gems", items.getJSONObject(0).getString("sku"));
        assertEquals(0, items.getJSONObject(0).getInt("result_code"));
        assertEquals("gold", items.getJSONObject(1).getString("sku"));

        assertEquals("gold", new JSONObject(billing.getProductInfo("gold")).getString("sku"));
        // An sku that was never loaded reads back as null.
        assertNull(billing.getProductInfo("unknown"));
    }

    @Test
    public void anUnpaidPurchaseSendsPaymentFailed() throws Exception {
        billing.buyItem("gems");
        JSONObject transaction = transaction("PaymentFailed");
        // State 2 marks a failed transaction, while the delegate test shows 1 for a completed one.
        assertEquals(2, transaction.getInt("transaction_state"));
        assertEquals("gems", transaction.getString("product_id"));
        assertNotEquals(0, transaction.getInt("transaction_error_code"));
        // The failure message also carries a result_str beside the transaction.
        assertTrue(new JSONObject(UnityMessages.last("Billing", "PaymentFailed")).has("result_str"));
    }

    @Test
    public void theDelegateReportsPaidItemsMissingItemsAndMissingLists() throws Exception {
        BillingDelegateImpl delegate = new BillingDelegateImpl("Billing");
        MRGSPurchaseItem paid = new MRGSPurchaseItem();
        paid.sku = "gems";
        paid.transactionId = "t-1";
        // The purchase time in milliseconds is copied through as transaction_date.
        paid.dictionary.put("purchaseTime", 1700000000000L);
        delegate.purchaseComplete(MRGSBilling.instance(), paid, "");
        JSONObject transaction = transaction("PaymentSuccessful");
        assertEquals(1, transaction.getInt("transaction_state"));
        assertEquals(1700000000000L, transaction.getLong("transaction_date"));
        assertEquals("t-1", transaction.getString("transaction_id"));

        // A null item still yields a full failed transaction, with "invalid" ids, a date of -1 and
        // an error code of 0.
        delegate.purchaseFail(MRGSBilling.instance(), null, "gone");
        transaction = transaction("PaymentFailed");
        assertEquals("invalid", transaction.getString("transaction_id"));
        assertEquals("invalid", transaction.getString("product_id"));
        assertEquals(2, transaction.getInt("transaction_state"));
        assertEquals(-1, transaction.getLong("transaction_date"));
        assertEquals(0, transaction.getInt("transaction_error_code"));

        delegate.loadProductsDidFinished(MRGSBilling.instance(), null);
        // A null product list becomes an empty items array rather than no message.
        assertEquals("{\"items\":[]}", UnityMessages.last("Billing", "LoadProductsDidFinished"));
    }
}
