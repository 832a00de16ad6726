/*
 * Shared billing state and UI helpers for a store implementation. It provides a lazily created
 * singleton, an integer state that drives a progress dialog's message, alert dialogs for errors,
 * checks on JSON server replies, and queues of pending purchases and SKUs. setState gives progress
 * messages for states 1, 3, 4, 5 and 8 and hides the dialog for any other value. showProgress must
 * create the dialog first, since updateProgress does nothing without one. processPendingPurchase
 * takes one queued item per call, purchases before SKUs, and only in state 9. Subclasses supply
 * deliverProduct.
 */
package app.store.amazon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.lorrotor.androidplugin.ViewUtils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BillingManager {

    /**
     * Created by getInstance on first call, with no synchronization.
     */
    public static AmazonPurchaseManager instance;
    /**
     * processPendingPurchase refuses only when billing is unsupported and also marked unavailable;
     * with both flags false it goes on.
     */
    public Boolean billingSupported = false;
    public Boolean billingUnavailable = false;
    /**
     * Starts at 0; only 9 lets processPendingPurchase take queued work.
     */
    public int state = 0;
    public Activity activity = null;
    public String lookupKey = "getkey";
    /**
     * Purchase objects, taken from the front by processPendingPurchase.
     */
    public List pendingPurchases = new ArrayList();
    /**
     * SKU strings, passed to deliverProduct once no purchase is queued.
     */
    public List pendingSkus = new ArrayList();
    public HashMap<String,String> pendingRequests = new HashMap();
    /**
     * Purchase request id to SKU; the Amazon listener reads it to fill receiptToSku.
     */
    public HashMap<String,String> requestSkus = new HashMap();
    public HashMap<String,String> receiptToSku = new HashMap();
    public HashMap<String,String> extras = new HashMap();
    public String currentRequestId;
    public String currentSku;
    public PaymentProgressDialog progressDialog;

    public static AmazonPurchaseManager getInstance() {
        if (instance == null)
            instance = new AmazonPurchaseManager();
        Log.d("tttt", "Use AmazonPaymentManager");
        return instance;
    }

    public int getState() {
        return this.state;
    }


    public void showError(String message){
        Log.e("tttt", message);
        showAlert(message);
    }

    public void showProgress() {
        // Creates a dialog only when none exists and an activity is set, so a call while one is
        // open does nothing. The dismiss listener clears the field so a later call can build a new
        // one. Errors from show are ignored.
        if (this.progressDialog == null && this.activity != null) {
            progressDialog = new PaymentProgressDialog(this.activity);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }

            });
            try {
                progressDialog.show();
            } catch (Throwable e) {
            }
        }
    }

    public void setState(int s) {
        this.state = s;
        // Example: setState(5) shows "Ordering..." if a dialog exists, while setState(9) or
        // setState(0) hides it.
        if (s == 1) {
            updateProgress("Initiliazing");
        } else if (s == 8) {
            updateProgress("Delivering...");
        } else if (s == 5) {
            updateProgress("Ordering...");
        } else if (s == 4) {
            updateProgress("Consuming...");
        } else if (s == 3) {
            updateProgress("Query inventory...");
        } else {
            hideProgress();
        }
    }

    public void hideProgress() {
        if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Throwable e) {

            }
            // The field is cleared even if dismiss throws, so the next showProgress builds a fresh
            // dialog.
            this.progressDialog = null;
        }
    }

    public void updateProgress(String message) {
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(message);
        }
    }

    abstract public void deliverProduct(String product, final Boolean isRestore);

    /**
     * Show a alert dialog for error message
     *
     * @param message
     */
    public void showAlert(String message) {

        // Without an activity the message is only logged by showError and never shown.
        if (this.activity != null) {
            try {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(message);
                // A null listener leaves the OK button simply closing the dialog.
                builder.setNeutralButton("OK", null);

                Log.d("tttt", "Showing alert dialog: " + message);

                // Create the dialog
                AlertDialog alert = builder.create();

                alert.show();
            } catch (Exception e) {

            }
        }
    }

    // Returns 0 for a valid response, -1 when malformed, -2 on a server error code, -3 when a required field is missing.
    public int validateResponse(JSONObject data, String errorTitle, String[] mustHaveFields, boolean silent) {
        int statusCode;
        // A reply without error_code counts as malformed before any other check.
        if (!data.has("error_code")) {
            statusCode = -1;
            if (!silent) {
                showError(errorTitle + ":" + ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_server_reponse_malformat", new Object[0]));
            }
            return statusCode;
        }

        // optInt reads a non-numeric value as 0, so such a reply passes this check.
        int errorCode = data.optInt("error_code");
        if (errorCode != 0) {
            statusCode = -2;
            if (!silent) {
                // Codes 1 to 4 and 62 show their own localized text without the title; any other
                // code shows the title plus a generic text. For example, error_code 62 returns -2
                // and shows the delivery-failed text.
                switch (errorCode) {
                    case 1:
                        showError(ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_bad_client", new Object[0]));
                        break;
                    case 2:
                        showError(ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_deliver_verification_failed", new Object[0]));
                        break;
                    case 3:
                    case 62:
                        showError(ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_deliver_failed", new Object[0]));
                        break;
                    case 4:
                        showError(ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_order_failed", new Object[0]));
                        break;
                    default:
                        showError(errorTitle + ":" + ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_server_reponse_error_code", new Object[0]));
                }
            }

            return statusCode;
        }


        // Fields are checked in order and only the first missing one is reported. For example,
        // with fields {a, b} and only b absent, the result is -3 naming b. An empty array skips
        // this step.
        for (int i = 0; i < mustHaveFields.length; i++) {
            if (!data.has(mustHaveFields[i])) {
                statusCode = -3;
                if (!silent) {
                    showError(errorTitle + ":" + ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_server_reponse_missing_field", new Object[0]) + mustHaveFields[i]);
                }
                return statusCode;
            }
        }

        statusCode = 0;
        return statusCode;
    }

    public boolean processPendingPurchase(final Boolean isRestore) {
        if (!this.billingSupported && this.billingUnavailable) {
            Log.d("tttt", "processPendingPurchase Your phone is not support Google Billing.");
            return false;
        }

        // In any state other than 9 this returns false and leaves both queues untouched.
        if (this.getState() != 9) {
            Log.d("tttt", "processPendingPurchase is not inited ");
            return false;
        }

        if (!this.pendingPurchases.isEmpty()) {
            Log.d("tttt", "process next pending purchase");
            // One item per call. The purchase is removed from the queue before it is handled, and
            // true is returned whenever an item was taken.
            Purchase p = (Purchase) this.pendingPurchases.get(0);
            this.pendingPurchases.remove(0);
            this.handlePurchase(p, isRestore.booleanValue());
            return true;
        } else if (!this.pendingSkus.isEmpty()) {
            String sku = (String) this.pendingSkus.get(0);
            this.pendingSkus.remove(0);
            // Queued SKUs are always delivered as non-restores, whatever isRestore says.
            this.deliverProduct(sku, Boolean.valueOf(false));
            return true;
        }

        return false;
    }

    /**
     * Empty here, so a queued purchase taken by processPendingPurchase has no effect unless a
     * subclass overrides this.
     */
    public void handlePurchase(Purchase purchase, boolean silent) {

    }
}
