/*
 * Turns billing-service callbacks into updates of the static state kept in InAppBilling, and
 * reports outcomes as a Bundle passed to a static method that is looked up by reflection. A
 * purchased item goes one of three ways: into the static pendingPurchases queue for a worker
 * thread when serverInfo says it needs validation; straight to a confirmation when server info is
 * enabled but has no such item; or saved as state 3 when requestState is 1. Cancellations and
 * failed responses clear the shared state and report a Bundle. The finished flag gates every write
 * made by sendPendingResults and the PURCHASED field updates.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;

import java.util.Hashtable;

class IABPurchaseObserver extends PurchaseObserver {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * Static, so the queue is shared by every observer instance; a purchase whose getKey() equals
     * a queued one replaces it.
     */
    static Hashtable pendingPurchases = new Hashtable();
    private static final int RESPONSE_TIMEOUT_MS = 5000;
    private static Thread workerThread = null;
    GMPHelper gmpHelper = null;
    ServerInfo serverInfo = null;
    /**
     * While true, sendPendingResults does nothing and PURCHASED callbacks stop overwriting
     * orderId, notificationId and itemId in InAppBilling.
     */
    boolean finished = false;

    public IABPurchaseObserver(Handler handler, ServerInfo serverInfo, GMPHelper gmpHelper) {
        super(handler);
        this.serverInfo = serverInfo;
        this.gmpHelper = gmpHelper;
    }

    /**
     * Posts a DialogRunnable to the activity's UI thread, so this can be called from worker
     * threads.
     */
    public static void ShowDialog(int i) {
        GL2JNIActivity.getActivityContext().runOnUiThread(new DialogRunnable(i));
    }

    private synchronized void enqueue(PendingPurchase purchase) {
        // Emptiness is read before the put, so it reflects whether the queue had drained before
        // this purchase arrived.
        boolean wasEmpty = pendingPurchases.isEmpty();
        pendingPurchases.put(purchase.getKey(), purchase);
        // Start a new worker when none exists or the queue had drained
        if (workerThread == null || wasEmpty) {
            workerThread = null;
            // The worker gets this observer, and so can reach its serverInfo and gmpHelper.
            Thread thread = new Thread(new PendingPurchaseWorker(this));
            workerThread = thread;
            thread.start();
        }
    }

    public static void sendNotifyConfirmation(String notificationId) {
        // Null is replaced so the one-element id array sent as an extra never holds null.
        if (notificationId == null) {
            notificationId = "";
        }
        String[] notificationIds = {notificationId};
        Intent intent = new Intent(InAppBilling.getString(0, 1));
        intent.setClass(SUtils.getContext(), BillingService.class);
        intent.putExtra(InAppBilling.getString(0, 7), notificationIds);
        SUtils.getContext().startService(intent);
        // The service is started first; only then is last-item code 5 recorded and the shared
        // purchase state cleared.
        InAppBilling.saveLastItem(5);
        InAppBilling.clear();
    }

    /**
     * Saves states 3 and 4, reports the current purchase by reflection, then starts a
     * PurchaseResultTask thread; none of this runs once finished is set.
     */
    public final synchronized void sendPendingResults() {
        if (!this.finished) {
            InAppBilling.save(3);
            InAppBilling.saveLastItem(3);
            InAppBilling.save(4);
            InAppBilling.saveLastItem(4);
            Bundle bundle = new Bundle();
            bundle.putInt(InAppBilling.getString(0, 34), 2);
            // Each string field goes as its default-charset bytes, or null when the field is null.
            bundle.putByteArray(InAppBilling.getString(0, 38), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 42), InAppBilling.transactionId != null ? InAppBilling.transactionId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 40), InAppBilling.price != null ? InAppBilling.price.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 41), InAppBilling.notificationId != null ? InAppBilling.notificationId.getBytes() : null);
            // These two ints vary by outcome: 0 and 0 here, 0 and 2 on a canceled purchase, 0 and
            // 1 on a user cancel, 2 and 2 on other failed responses.
            bundle.putInt(InAppBilling.getString(0, 36), 0);
            bundle.putInt(InAppBilling.getString(0, 35), 0);
            try {
                // The class and method names both come from getString; the method takes one Bundle
                // and is called statically (null receiver). Any failure is swallowed, so the
                // worker thread below still starts.
                Class.forName(InAppBilling.getString(5, 95)).getMethod(InAppBilling.getString(0, 105), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
            } catch (Exception ex) {
            }
            new Thread(new PurchaseResultTask(this)).start();
        }
    }

    @Override
    public final synchronized void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId, String orderId, String itemId, String notificationId) {
        // When the callback gives no item id, it is looked up from the product id in serverInfo.
        if (itemId == null && InAppBilling.serverInfoEnabled) {
            itemId = this.serverInfo.lookupItemId(productId);
        }
        if (purchaseState == Consts.PurchaseState.PURCHASED) {
            if (!this.finished) {
                InAppBilling.load();
                InAppBilling.orderId = orderId;
                InAppBilling.notificationId = notificationId;
                InAppBilling.itemId = itemId;
            }
            // Validation is checked first, so an item that needs it is queued and no confirmation
            // is sent here.
            if (this.serverInfo != null && this.serverInfo.shouldValidate(itemId)) {
                enqueue(new PendingPurchase(notificationId, itemId, orderId));
            } else if (InAppBilling.serverInfoEnabled && this.serverInfo.getItem(itemId) == null) {
                sendNotifyConfirmation(notificationId);
            } else if (InAppBilling.requestState == 1) {
                InAppBilling.save(3);
                InAppBilling.saveLastItem(3);
            }
        } else if (purchaseState == Consts.PurchaseState.CANCELED) {
            // The bundle below is built after clear(), so it reads the fields as clear() leaves
            // them, and unlike sendPendingResults it has no notification-id entry.
            InAppBilling.saveLastItem(6);
            InAppBilling.clear();
            sendNotifyConfirmation(notificationId);
            Bundle bundle = new Bundle();
            bundle.putInt(InAppBilling.getString(0, 34), 2);
            bundle.putByteArray(InAppBilling.getString(0, 38), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 42), InAppBilling.transactionId != null ? InAppBilling.transactionId.getBytes() : null);
            bundle.putByteArray(InAppBilling.getString(0, 40), InAppBilling.price != null ? InAppBilling.price.getBytes() : null);
            bundle.putInt(InAppBilling.getString(0, 36), 0);
            bundle.putInt(InAppBilling.getString(0, 35), 2);
            try {
                Class.forName(InAppBilling.getString(5, 95)).getMethod(InAppBilling.getString(0, 105), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onRequestPurchaseResponse(Consts.ResponseCode responseCode) {
        // After this default, price is never null below. For example, an empty price is sent as
        // the bytes of "0".
        if (InAppBilling.price == null || InAppBilling.price.length() == 0) {
            InAppBilling.price = "0";
        }
        // A user cancel records last item 7 and clears before the report. Any other failure
        // reports first, then records 6 and clears, so its bundle still carries the item data.
        if (responseCode != Consts.ResponseCode.RESULT_OK) {
            if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Bundle bundle = new Bundle();
                bundle.putInt(InAppBilling.getString(0, 34), 2);
                // This bundle is built before clear() runs, so it carries the item data from
                // before the cancel.
                bundle.putByteArray(InAppBilling.getString(0, 38), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
                bundle.putByteArray(InAppBilling.getString(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                bundle.putByteArray(InAppBilling.getString(0, 42), InAppBilling.transactionId != null ? InAppBilling.transactionId.getBytes() : null);
                bundle.putByteArray(InAppBilling.getString(0, 40), InAppBilling.price != null ? InAppBilling.price.getBytes() : null);
                bundle.putInt(InAppBilling.getString(0, 36), 0);
                bundle.putInt(InAppBilling.getString(0, 35), 1);
                InAppBilling.saveLastItem(7);
                InAppBilling.clear();
                try {
                    Class.forName(InAppBilling.getString(5, 95)).getMethod(InAppBilling.getString(0, 105), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle});
                } catch (Exception ex) {
                }
            } else {
                Bundle bundle2 = new Bundle();
                bundle2.putInt(InAppBilling.getString(0, 34), 2);
                bundle2.putByteArray(InAppBilling.getString(0, 38), InAppBilling.itemId != null ? InAppBilling.itemId.getBytes() : null);
                bundle2.putByteArray(InAppBilling.getString(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                bundle2.putByteArray(InAppBilling.getString(0, 42), InAppBilling.transactionId != null ? InAppBilling.transactionId.getBytes() : null);
                bundle2.putByteArray(InAppBilling.getString(0, 40), InAppBilling.price != null ? InAppBilling.price.getBytes() : null);
                bundle2.putInt(InAppBilling.getString(0, 36), 2);
                bundle2.putInt(InAppBilling.getString(0, 35), 2);
                try {
                    Class.forName(InAppBilling.getString(5, 95)).getMethod(InAppBilling.getString(0, 105), new Class[]{Bundle.class}).invoke(null, new Object[]{bundle2});
                } catch (Exception ex) {
                }
                InAppBilling.saveLastItem(6);
                InAppBilling.clear();
            }
        } else if (InAppBilling.requestState != 3) {
            InAppBilling.save(1);
            InAppBilling.saveNoGoogleReponse();
            InAppBilling.saveLastItem(1);
        }
        // RequestAcceptedTask starts on every RESULT_OK, including when requestState 3 skipped the
        // saves above.
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            new Thread(new RequestAcceptedTask(this)).start();
        }
    }

    @Override
    public final void onBillingSupported(boolean supported) {
        // Maps the flag to status codes: 0 when supported, 1 when not.
        if (supported) {
            InAppBilling.billingSupportStatus = 0;
        } else {
            InAppBilling.billingSupportStatus = 1;
        }
    }

    @Override
    public final void onRestoreTransactionsResponse(Consts.ResponseCode responseCode) {
    }
}
