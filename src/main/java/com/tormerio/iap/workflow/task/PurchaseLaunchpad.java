/*
 * Runs a single in-app purchase through the Play billing service, using this activity, started
 * without animation and kept out of recents, as the host for the buy flow. launchPurchase refuses
 * to start while another purchase is pending. It stores the listener and callback handler in
 * static fields and starts the activity with the purchase parameters as extras. onCreate binds the
 * billing service, builds the buy intent on a worker thread and launches it for a result, which
 * onActivityResult parses. Every ending path clears the shared flag with compareAndSet, unbinds,
 * reports on the callback handler and finishes, so at most one of onSuccess or onError reaches the
 * listener per accepted purchase.
 */
package com.tormerio.iap.workflow.task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.BillingConnection;
import com.solvivan.rocketclean.pro.BillingUtils;
import com.solvivan.rocketclean.pro.PurchaseData;
import com.solvivan.rocketclean.pro.PurchaseResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PurchaseLaunchpad extends Activity {
    /**
     * Called on the looper of the handler captured at launch, either directly when already on that
     * looper or through a posted runnable.
     */
    public interface PurchaseListener {
        void onSuccess(String sku, PurchaseResult result);
        void onError(String sku, int errorCode, String errorInfo);
    }
    /**
     * When the flag is already set, the call reports -2000 "Is Restoring" and returns without
     * touching the stored listener. The report is immediate if the caller is on the callback
     * looper and posted otherwise.
     */
    public static void launchPurchase(final String sku, String itemType, String developerPayload, final PurchaseListener listener) {
        if (!PurchaseLaunchpad.purchasing.compareAndSet(false, true)) {
            if (BillingUtils.getHandler((Handler) null).getLooper() == Looper.myLooper()) {
                listener.onError(sku, -2000, "Is Restoring");
            } else {
                BillingUtils.getHandler((Handler) null).post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onError(sku, -2000, "Is Restoring");
                        }
                    }
                });
            }
            return;
        }

        // Set only after winning the flag, so a rejected call never replaces the listener of the
        // purchase in progress.
        PurchaseLaunchpad.listener = listener;
        callbackHandler = BillingUtils.getHandler((Handler) null);

        Intent purchaseIntent = new Intent(AppContext.getContext(), PurchaseLaunchpad.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        purchaseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        purchaseIntent.putExtra("sku", sku);
        purchaseIntent.putExtra("itemType", itemType);
        // launchPurchase always passes null here, so for launches from this method onCreate takes
        // the plain getBuyIntent branch.
        purchaseIntent.putStringArrayListExtra("oldSkus", null);
        purchaseIntent.putExtra("developerPayload", developerPayload);
        AppContext.getContext().startActivity(purchaseIntent);
    }

    /**
     * Shared between the static launcher and the activity instance; it holds the listener of the
     * one purchase in progress.
     */
    static PurchaseListener listener;

    /**
     * True from an accepted launchPurchase until the first success or error report clears it; the
     * compareAndSet calls on it decide which report wins.
     */
    private static AtomicBoolean purchasing = new AtomicBoolean(false);

    /**
     * Shared by all instances of the activity and recreated only when missing or dead, so repeated
     * purchases reuse one thread.
     */
    private static HandlerThread workerThread;
    Handler handler;
    private static Handler callbackHandler;

    String sku;
    String itemType;
    List<String> oldSkus;
    String developerPayload;
    private BillingConnection billing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(1);

        overridePendingTransition(0, 0);

        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("GooglePurchaseThread");
            workerThread.start();
        }

        // Billing calls are posted to this handler, which keeps the blocking getBuyIntent binder
        // call off the thread that delivered onConnected.
        handler = new Handler(workerThread.getLooper());

        billing = new BillingConnection();

        final Intent purchaseIntent = getIntent();
        sku = purchaseIntent.getStringExtra("sku");
        itemType = purchaseIntent.getStringExtra("itemType");
        oldSkus = purchaseIntent.getStringArrayListExtra("oldSkus");
        developerPayload = purchaseIntent.getStringExtra("developerPayload");

        new StringBuilder("Purchasing sku:").append(sku).append(" itemType:").append(itemType)
                .append(" oldSkus:").append(oldSkus).append(" developerPayload:").append(developerPayload);

        billing.bind(BillingUtils.getContext(), new BillingConnection.Listener() {
            @Override
            public final void onConnected(final IBinder binder) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                        try {
                            new StringBuilder("Constructing buy intent for ").append(sku).append(", item type: ")
                                    .append(itemType);

                            Bundle buyIntentBundle;
                            // With old SKUs present, the replace-SKUs call is used with API
                            // version 5; otherwise getBuyIntent is called with version 3.
                            if (oldSkus == null || oldSkus.isEmpty()) {
                                buyIntentBundle = service.getBuyIntent(3, AppContext.getContext().getPackageName(), sku,
                                        itemType, developerPayload);
                                new StringBuilder("buyIntentBundle:").append(buyIntentBundle.toString());
                            } else {
                                buyIntentBundle = service.getBuyIntentToReplaceSkus(5, AppContext.getContext().getPackageName(), oldSkus,
                                        sku, itemType, developerPayload);
                                new StringBuilder("buyIntentBundle:").append(buyIntentBundle.toString());
                            }


                            // A non-zero response code is passed to the listener as the error
                            // code, together with its description.
                            int response = BillingUtils.getResponseCode(buyIntentBundle);
                            if (response != 0) {
                                new StringBuilder("Unable to buy item, Error response: ")
                                        .append(BillingUtils.getResponseDesc(response));
                                deliverError(sku, response, "Unable to buy item:"
                                        +BillingUtils.getResponseDesc(response));

                            } else {
                                PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                                if (pendingIntent != null) {
                                    new StringBuilder("Launching buy intent for ")
                                            .append(sku);
                                    // Request code 10001 is the value onActivityResult checks; the
                                    // empty fill-in intent and zero flags leave the buy intent
                                    // unchanged.
                                    startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                                } else {
                                    new StringBuilder("pendingIntent is null for sku ")
                                            .append(sku);

                                    deliverError(sku, -1004,"pendingIntent is null.");
                                }
                            }
                        } catch (IntentSender.SendIntentException e) {
                            new StringBuilder("SendIntentException while launching purchase flow for sku ")
                                    .append(sku);
                            // Failing to send the intent and a missing BUY_INTENT both report
                            // -1004, a binder failure reports -1001, and any other exception
                            // reports -1008.
                            deliverError(sku, -1004, "Failed to send intent.");
                        } catch (RemoteException e) {
                            new StringBuilder("RemoteException while launching purchase flow for sku ")
                                    .append(sku);

                            deliverError(sku, -1001, "Remote exception while starting purchase flow");
                        } catch (Exception e) {
                            new StringBuilder("Exception while launching purchase flow for sku ").append(sku)
                                    .append(" err:").append(e.getMessage());

                            deliverError(sku, -1008, "Exception while starting purchase flow");
                        }
                    }
                });
            }

            @Override
            public final void onUnavailable() {
                // Reached when binding fails; this still clears the flag and finishes the activity
                // through deliverError.
                deliverError(sku, 2, "Billing Service Unavailable");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);

        // Both a foreign request code and a missing result intent end the purchase with -1002.
        if (requestCode != 10001) {
            deliverError(sku, -1002, "requestCode not match");
        } else if (data == null) {
            deliverError(sku, -1002, "Null data in IAB result");
        } else {
            int responseCode;
            // The response code may arrive as an Integer or a Long, so both are accepted. An
            // absent value counts as 0 and any other type as 6; for example, Long 7 becomes int 7.
            Object responseObj = data.getExtras().get("RESPONSE_CODE");
            if (responseObj == null) {
                responseCode = 0;
            } else if (responseObj instanceof Integer) {
                responseCode = (Integer) responseObj;
            } else if (responseObj instanceof Long) {
                responseCode = (int) (long) (Long) responseObj;
            } else {
                new StringBuilder("Unexpected type for intent response code. ")
                        .append(responseObj.getClass().getName());
                responseCode = 6;
            }

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            new StringBuilder("handleActivityResult request Code=")
                    .append(requestCode).append(" result Code=").append(resultCode);
            new StringBuilder("Data Extras:").append(data.getExtras());
            new StringBuilder("Data Extras - RESPONSE_INAPP_PURCHASE_DATA:")
                    .append(data.getStringExtra("INAPP_PURCHASE_DATA"));
            new StringBuilder("Data Extras - RESPONSE_INAPP_SIGNATURE:")
                    .append(data.getStringExtra("INAPP_DATA_SIGNATURE"));
            new StringBuilder("Data Extras - KEY_ACCOUNT:")
                    .append(data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"));
            new StringBuilder("Data Extras - KEY_LAST_EVENT_ID:")
                    .append(data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0L));
            new StringBuilder("Data Extras - KEY_USE_DEFAULT_LOGGER:")
                    .append(data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_USE_DEFAULT_LOGGER"));

            new StringBuilder("Expected item type: ").append(itemType);

            // Success needs resultCode -1 (Activity.RESULT_OK), response code 0, and both the
            // purchase data and its signature.
            if (resultCode == -1 && responseCode == 0) {
                if (purchaseData != null && dataSignature != null) {
                    final PurchaseData purchase = new PurchaseData(itemType, purchaseData, dataSignature);
                    final PurchaseResult result = new PurchaseResult(purchase,
                            data.getStringExtra("com.google.android.finsky.analytics.LoggingContext.KEY_ACCOUNT"),
                            data.getLongExtra("com.google.android.finsky.analytics.LoggingContext.KEY_LAST_EVENT_ID", 0L));
                    // Copied into a final local so the posted runnable reports the SKU of this
                    // instance.
                    final String sku = this.sku;
                    // Same once-only handoff as deliverError: if another path already cleared the
                    // flag, nothing is reported and the activity is not finished here.
                    if (purchasing.compareAndSet(true, false)) {
                        billing.unbind();
                        if (callbackHandler.getLooper() == Looper.myLooper()) {
                            if (listener != null) {
                                listener.onSuccess(sku, result);
                            }
                        } else {
                            callbackHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (listener != null) {
                                        listener.onSuccess(sku, result);
                                    }
                                }
                            });
                        }
                        finish();
                    }
                } else {
                    deliverError(sku, -1008, "IAB BUG: either purchaseData or dataSignature is null.");
                }
            } else {
                new StringBuilder("Purchase failed: ").append(BillingUtils.getResponseDesc(responseCode));

                // Any other outcome reports the response code itself. For example, a cancelled
                // flow with resultCode 0 and no RESPONSE_CODE extra gives responseCode 0, and the
                // listener receives onError(sku, 0, description).
                deliverError(sku, responseCode, BillingUtils.getResponseDesc(responseCode));
            }
        }
    }

    /**
     * Single exit for failures, called from the worker thread, the main thread or the binding
     * listener. Only the first caller clears the flag, unbinds, reports and finishes; later calls
     * do nothing.
     */
    final void deliverError(final String sku, final int errorCode, final String errorInfo) {
        if (purchasing.compareAndSet(true, false)) {
            billing.unbind();
            if (callbackHandler.getLooper() == Looper.myLooper()) {
                if (listener != null) {
                    listener.onError(sku, errorCode, errorInfo);
                }
            } else {
                callbackHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onError(sku, errorCode, errorInfo);
                        }
                    }
                });
            }
            finish();
        }
    }

}
