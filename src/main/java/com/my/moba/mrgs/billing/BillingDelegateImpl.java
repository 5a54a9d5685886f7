/*
 * Receives MRGS billing callbacks and forwards each one as a JSON string to a Unity GameObject
 * through UnityPlayer.UnitySendMessage, using the object name given at construction. Product lists
 * are serialized item by item with BillingWrapper.SerializeMRGSPurchaseItemToJSON under an "items"
 * array. Purchase success and failure share one private builder and differ only in the Unity
 * method name. The transaction payload takes its state, date and fallback values from the purchase
 * item, so a null item still yields a complete message.
 */
package com.my.moba.mrgs.billing;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGSBillingDelegate;
import ru.mail.mrgservice.MRGSPurchaseItem;

public class BillingDelegateImpl implements MRGSBillingDelegate
{
    /**
     * Name of the Unity GameObject whose methods receive every message from this delegate.
     */
    private final String mListenerGO;

    public BillingDelegateImpl(final String listenerGO)
    {
        mListenerGO = listenerGO;
    }

    @Override
    public void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items)
    {
        Log.i(BillingWrapper.LOG_TAG, "--->>> loadProductsDidFinished");

        JSONObject jsonObj = new JSONObject();
        try
        {
            JSONArray jArray = new JSONArray();
            // A null list still sends a message, with "items" as an empty array, so the Unity side
            // always gets a reply.
            if(items != null)
                for(MRGSPurchaseItem mrgsPurchaseItem : items)
                    jArray.put(BillingWrapper.SerializeMRGSPurchaseItemToJSON(mrgsPurchaseItem));
            jsonObj.put("items", jArray);

            UnityPlayer.UnitySendMessage(mListenerGO, "LoadProductsDidFinished", jsonObj.toString());
        } catch(JSONException e) {
            Log.e(BillingWrapper.LOG_TAG, "Can not create json object: " + e.getMessage());
        }

    }

    @Override
    public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String error)
    {
        Log.i(BillingWrapper.LOG_TAG, "--->>> purchaseComplete");
        sendToCSharp(billing, item, error, "PaymentSuccessful");
    }

    @Override
    public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String errorString)
    {
        Log.i(BillingWrapper.LOG_TAG, "--->>> purchaseFail");
        sendToCSharp(billing, item, errorString, "PaymentFailed");
    }

    /**
     * Builds {"result_str": error, "transaction": {...}}. With a null item the ids become
     * "invalid", the error code 0, the date -1 and the state Failed.
     */
    private void sendToCSharp(MRGSBilling billing, final MRGSPurchaseItem item, final String err, final String callbackName)
    {
        JSONObject json_obj = new JSONObject();
        try
        {
            json_obj.put("result_str", err);
            JSONObject json_transaction_obj = new JSONObject();
            json_transaction_obj.put("transaction_state", GetTransactionState(item));
            json_transaction_obj.put("transaction_id", item == null ? "invalid" : item.transactionId);
            json_transaction_obj.put("transaction_date", GetTransactionDate(item));
            json_transaction_obj.put("product_id", item == null ? "invalid" : item.sku);
            json_transaction_obj.put("transaction_error_code", item == null ? 0 : item.resultCode);
            json_obj.put("transaction", json_transaction_obj);

            UnityPlayer.UnitySendMessage(mListenerGO, callbackName, json_obj.toString());
        } catch(JSONException e) {
            Log.e(BillingWrapper.LOG_TAG, "Can not create json object: " + e.getMessage());
        }
    }

    private long GetTransactionDate(MRGSPurchaseItem item)
    {
        // Returns the "purchaseTime" entry of the item's dictionary, or -1 when the item or the
        // key is absent.
        return (item == null || !item.dictionary.containsKey("purchaseTime")) ? -1 : (Long)item.dictionary.get("purchaseTime");
    }

    private int GetTransactionState(MRGSPurchaseItem item)
    {
        // Only a non-null item with resultCode 0 maps to Purchased (ordinal 1). Any other code, or
        // a null item, maps to Failed (ordinal 2), even when reached from purchaseComplete.
        return item == null || item.resultCode != 0 ? TransactionState.Failed.ordinal() : TransactionState.Purchased.ordinal();
    }

    /**
     * Only ordinals are sent to Unity, so the declaration order is part of the message format:
     * moving a constant changes the numbers the C# side reads.
     */
    private enum TransactionState
    {
        Purchasing, // Transaction is being added to the server queue.
        Purchased,  // Transaction is in queue, user has been charged.  Client should complete the transaction.
        Failed,     // Transaction was cancelled or failed before being added to the server queue.
        Restored,   // Transaction was restored from user's purchase history.  Client should complete the transaction.
        Deferred    // The transaction is in the queue, but its final status is pending external action.
    }
}
