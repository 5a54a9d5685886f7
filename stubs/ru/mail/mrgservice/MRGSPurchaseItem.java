// Replacement for the MRGS SDK's purchase item.
package ru.mail.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

public class MRGSPurchaseItem {
    public String sku;
    public String transactionId;
    public int resultCode;
    public MRGSMap dictionary = new MRGSMap();

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("sku", sku);
            json.put("transactionId", transactionId);
            json.put("resultCode", resultCode);
            json.put("dictionary", new JSONObject(dictionary));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
