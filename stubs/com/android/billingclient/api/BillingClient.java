/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves: the client of
 * the Play store. It answers on the main thread, as Play does, from its own state: the catalogue and the country
 * that the test or the example give it (addProduct, countryCode) and the purchases not yet consumed. It answers
 * unpaid: a purchase sheet ends cancelled, unless a test's own call (setNextPurchase, which takes a Purchase that
 * no script can build) has set the purchase that the next sheet for its product ends in.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static String countryCode = "";
    private static final Map<String, String> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;
    private int billingProgram;
    private boolean ready;

    /* The store sells this product at this price (text as the player sees it). */
    public static void addProduct(String productId, String formattedPrice) {
        catalogue.put(productId, formattedPrice);
    }

    /* The test's own call: the next sheet for this purchase's product ends in it, with the sheet's account id. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            // Setup always ends OK here, and nothing here ever calls onBillingServiceDisconnected,
            // whereas Play can report a failed setup or a lost connection.
            stateListener.onBillingSetupFinished(ok());
        });
    }

    /**
     * No call here checks ready, so queries still answer OK before startConnection or after
     * endConnection, whereas Play answers SERVICE_DISCONNECTED then.
     */
    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // The params are ignored here, so every purchase not yet consumed is listed whatever
        // product type was asked for, whereas Play filters by type.
        final List<Purchase> list = new ArrayList<>(owned);
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (catalogue.containsKey(product.productId)) found.add(new ProductDetails(product.productId, catalogue.get(product.productId)));
        }
        main.post(() -> responseListener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(found)));
    }

    public void consumeAsync(final ConsumeParams params, ConsumeResponseListener responseListener) {
        final boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        // 8 is ITEM_NOT_OWNED
        main.post(() -> responseListener.onConsumeResponse(consumed ? ok() : new BillingResult(8, "Item not owned"), params.purchaseToken));
    }

    /* Opens the sheet: an owned product can't be bought again; otherwise the sheet ends unpaid, or in the test's purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        for (Purchase p : owned) {
            if (p.getProducts().contains(productId)) return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
        }
        Purchase bought = null;
        if (nextPurchase != null && nextPurchase.getProducts().contains(productId)) {
            try {
                JSONObject json = new JSONObject(nextPurchase.getOriginalJson()).put("obfuscatedAccountId", params.obfuscatedAccountId);
                bought = new Purchase(json.toString(), nextPurchase.getSignature());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            nextPurchase = null;
            owned.add(bought);
        }
        System.out.println("BillingClient sheet " + productId + " -> " + (bought != null ? "paid " + bought.getOrderId() : "closed unpaid"));
        final List<Purchase> purchases = bought != null ? Collections.singletonList(bought) : null;
        main.post(() -> listener.onPurchasesUpdated(purchases != null ? ok()
                : new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase sheet closed unpaid"), purchases));
        return ok();
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener responseListener) {
        main.post(() -> responseListener.onBillingConfigResponse(ok(), new BillingConfig(countryCode)));
    }

    public void isBillingProgramAvailableAsync(int program, BillingProgramAvailabilityListener responseListener) {
        final BillingResult result = program(program);
        main.post(() -> responseListener.onBillingProgramAvailabilityResponse(result, new BillingProgramAvailabilityDetails()));
    }

    public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams params,
                                                          BillingProgramReportingDetailsListener responseListener) {
        final BillingResult result = program(params.billingProgram);
        // Here the token is a random id, not one that Play issues.
        final BillingProgramReportingDetails details = new BillingProgramReportingDetails(UUID.randomUUID().toString());
        main.post(() -> responseListener.onCreateBillingProgramReportingDetailsResponse(result, details));
    }

    /* Hands the link to whatever app views it. */
    public void launchExternalLink(Activity activity, LaunchExternalLinkParams params, LaunchExternalLinkResponseListener responseListener) {
        BillingResult result = program(params.billingProgram);
        if (result.getResponseCode() == BillingResponseCode.OK) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, params.linkUri));
            } catch (RuntimeException e) {
                result = new BillingResult(6, e.toString()); // 6 is ERROR
            }
        }
        final BillingResult answer = result;
        main.post(() -> responseListener.onLaunchExternalLinkResponse(answer));
    }

    /* A billing program is available only when the client was built with it; -2 is FEATURE_NOT_SUPPORTED. */
    private BillingResult program(int program) {
        return program == billingProgram ? ok() : new BillingResult(-2, "Billing program " + program + " not enabled");
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Only three of Play's response codes are named here; the others are written as bare numbers.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        /**
         * Play also defines SUBS, which this stub does not.
         */
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * The params are ignored here, whereas Play turns on pending purchases with them.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableBillingProgram(int billingProgram) {
            client.billingProgram = billingProgram;
            return this;
        }

        /**
         * Returns the client with no checks here, whereas Play's build() throws when no purchases
         * listener was set.
         */
        public BillingClient build() {
            return client;
        }
    }
}
