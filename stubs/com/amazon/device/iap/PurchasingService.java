/*
 * Plain stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves:
 * the purchasing service. It answers on the main thread, as Amazon does, from its own state: the signed-in user
 * (an id made once, the device's country as marketplace) and the receipts the user holds. It answers unpaid: a
 * purchase fails, unless a test's own call (addPurchase, which takes a Receipt that no script can build) has given
 * the user a receipt for that SKU that the app has not heard of yet; purchase updates report such receipts.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {
    /**
     * Fixed at true here, whereas in Amazon's SDK this flag tells whether the app is running in
     * sandbox mode.
     */
    public static boolean IS_SANDBOX_MODE = true;
    private static final UserData user = new UserData("user-" + UUID.randomUUID(), Locale.getDefault().getCountry());
    private static final List<Receipt> receipts = new ArrayList<>();
    private static final Set<Receipt> heard = new HashSet<>();
    private static PurchasingListener listener;

    /* The test's own call: the user holds this receipt, which the app has not heard of yet. */
    public static void addPurchase(Receipt receipt) {
        receipts.add(receipt);
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        RequestId id = new RequestId();
        // Always SUCCESSFUL here, and always with the same user, whereas Amazon's answer can also
        // be FAILED or NOT_SUPPORTED.
        answer(() -> listener.onUserDataResponse(new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, user)));
        return id;
    }

    /* The receipts the app has not heard of (all of them on reset), in one page. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        List<Receipt> unheard = new ArrayList<>();
        for (Receipt receipt : receipts) {
            if (heard.add(receipt) || reset) unheard.add(receipt);
        }
        answer(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, user, unheard, false)));
        return id;
    }

    /* Ends in a receipt for the SKU that the app has not heard of; otherwise unpaid (FAILED), or INVALID_SKU for none. */
    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        Receipt bought = null;
        for (Receipt receipt : receipts) {
            if (bought == null && receipt.getSku().equals(sku) && heard.add(receipt)) bought = receipt;
        }
        PurchaseResponse.RequestStatus status = bought != null ? PurchaseResponse.RequestStatus.SUCCESSFUL
                : sku.isEmpty() ? PurchaseResponse.RequestStatus.INVALID_SKU : PurchaseResponse.RequestStatus.FAILED;
        System.out.println("PurchasingService purchase " + sku + " -> " + status + (bought != null ? " " + bought.getReceiptId() : " (unpaid)"));
        PurchaseResponse response = new PurchaseResponse(id, user, status, bought);
        answer(() -> listener.onPurchaseResponse(response));
        return id;
    }

    private static void answer(Runnable call) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(call);
    }
}
