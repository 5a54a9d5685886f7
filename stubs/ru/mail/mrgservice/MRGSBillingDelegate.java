// Replacement for the MRGS SDK's billing delegate.
package ru.mail.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items);

    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String error);

    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String errorString);
}
