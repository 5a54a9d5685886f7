/*
 * Thin base over the MRGSBilling singleton, extended by a Unity-facing subclass. It forwards
 * lifecycle, purchase, restore and product queries, and init installs a BillingDelegateImpl so
 * that asynchronous results reach the named Unity GameObject. The static serializer is shared with
 * the delegate, so product JSON has the same shape in direct and callback replies.
 */
package com.my.moba.mrgs.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSPurchaseItem;

public abstract class BillingWrapper
{
    public static final String LOG_TAG = "MRGSBillingWrapper";

    protected BillingWrapper(final Activity activity)
    {
        mCurrentActivity = activity;
    }

    public void init(final String listenerGO)
    {
        mBillingDelegate = new BillingDelegateImpl(listenerGO);
        MRGSBilling.instance().setDelegate(mBillingDelegate);
    }

    public void destroy() {}

    public void onPause()
    {
        MRGSBilling.instance().onPause();
    }
    public void onResume()
    {
        MRGSBilling.instance().onResume();
    }

    public boolean isBillingAvailable()
    {
        return MRGSBilling.isBillingAvailable(mCurrentActivity);
    }

    public void buyItem(final String productId)
    {
        MRGSBilling.instance().buyItem(productId);
    }

    public void buyItem(final String productId, final String tag)
    {
        MRGSBilling.instance().buyItem(productId, tag);
    }

    public void restoreTransaction()
    {
        MRGSBilling.instance().restoreTransaction();
    }

    /**
     * Arrays.asList gives a fixed-size view, so the ids are copied into the ArrayList that the
     * MRGS call takes.
     */
    public void getProductsInfo(final String[] identifiers)
    {
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList(identifiers));
        MRGSBilling.instance().getProductsInfo(ids);
    }

    /**
     * Returns the product as a JSON string, or null when MRGS returns no item for the id.
     */
    public String getProductInfo(final String id)
    {
        MRGSPurchaseItem item = MRGSBilling.instance().getProductInfo(id);
        JSONObject jsonObject = SerializeMRGSPurchaseItemToJSON(item);
        return jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Extends the item's own toJSON output with three fields. If a dictionary entry is missing,
     * org.json's put with a null value leaves that key out instead of writing null.
     */
    public static JSONObject SerializeMRGSPurchaseItemToJSON(MRGSPurchaseItem item)
    {
        if (item == null)
            return null;

        JSONObject jsonObject = item.toJSON();
        try {
            jsonObject.put("result_code", item.resultCode);
            jsonObject.put("price_amount_micros", item.dictionary.get("price_amount_micros"));
            jsonObject.put("price_currency_code", item.dictionary.get("price_currency_code"));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private final Activity mCurrentActivity;
    private BillingDelegateImpl mBillingDelegate;
}
