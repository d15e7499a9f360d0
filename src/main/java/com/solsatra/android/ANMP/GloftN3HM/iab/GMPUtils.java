/*
 * Wraps the in-app billing service for the game: one shared instance starts query, consume,
 * purchase and service-start work on background task objects. Each task is given a request Bundle
 * and an Activity or Context. Outcomes go back to callers as Bundles keyed by the short request
 * keys, with RESPONSE_CODE_KEY holding the result code. Purchase results come back through
 * handleActivityResult, which reads the service response, checks the purchase data and signature
 * with PurchaseVerifier, and notifies resultListener. context, setupDone, billingService and the
 * single async-operation flag are shared by all calls; consume and handleActivityResult throw
 * unless setupDone is true.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

public class GMPUtils {

	/**
	 * Holds the most recently constructed GMPUtils; both constructors overwrite it, so building
	 * another instance changes what getInstance returns.
	 */
	private static GMPUtils instance = null;
	/**
	 * Supplies the package name for consume and is handed to the start-service task;
	 * launchPurchaseFlow and setContext replace it.
	 */
	Context context;
	// The item type of inapp products.
	public final static String INAPP_TYPE = "inapp";
	// Bundle, list, and intent keys
	public final static String RESPONSE_CODE = "RESPONSE_CODE";
	public final static String DETAILS_LIST = "DETAILS_LIST";
	public final static String BUY_INTENT = "BUY_INTENT";
	public final static String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public final static String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public final static String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public final static String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public final static String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public final static String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public final static String ITEM_ID_LIST = "ITEM_ID_LIST";
	public final static String ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
	// Keys for the request bundles.
	static final String PRODUCT_ID_KEY = "a1";
	static final String BUNDLE_KEY_2 = "a2";
	static final String BUNDLE_KEY_3 = "a3";
	/**
	 * Outcome codes reported to resultListener go under this key, not under the service's
	 * RESPONSE_CODE key.
	 */
	static final String RESPONSE_CODE_KEY = "a4";
	static final String BUNDLE_KEY_5 = "a5";
	static final String DEVELOPER_PAYLOAD_KEY = "a6";
	/**
	 * handleActivityResult stores the purchase's raw JSON under this key, not the bare token.
	 */
	static final String PURCHASE_TOKEN_KEY = "a7";
	static final String PURCHASE_SIGNATURE_KEY = "a8";
	static final String REQUEST_CODE_KEY = "a9";
	/**
	 * Used both as the Bundle key and as the JSON root key of the consume request.
	 */
	static final String CONSUME_BUNDLE_KEY = "b1";
	// Billing response codes
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Locally produced codes are negative, so they never overlap the service result codes 0 to 8
	 * above.
	 */
	public static final int ERROR_UNKNOWN = -1000;
	public static final int ERROR_REMOTE_EXCEPTION = -1001;
	public static final int ERROR_NULL_DATA = -1002;
	public static final int ERROR_SIGNATURE_FAILED = -1003;
	public static final int ERROR_INTERNAL = -1004;
	public static final int ERROR_USER_CANCELED_PURCHASE = -1005;
	public static final int ERROR_PURCHASE_FAILED = -1006;
	public static final int ERROR_MISSING_TOKEN = -1007;
	public static final int ERROR_INVALID_PURCHASE_DATA = -1008;
	/**
	 * Receives every Bundle built in handleActivityResult; each path checks it for null first, and
	 * with no listener the result is dropped.
	 */
	ResultCallback resultListener;

	// Is setup done?
	boolean setupDone = false;

	// Is an asynchronous operation in progress?
	// (only one at a time can be in progress)
	boolean asyncInProgress = false;

	// (for logging/debugging)
	// if asyncInProgress == true, what asynchronous operation is in progress?
	String asyncOperation = "";

	// The request code used to launch purchase flow
	int requestCode;

	/**
	 * Leaves context null, so setContext or launchPurchaseFlow has to supply one before
	 * startService or consume need it.
	 */
	public GMPUtils() {
		instance = this;
	};

	private GMPUtils(Context m_Context) {
		instance = this;
		context = m_Context;
	}

	/**
	 * Creates an instance with no context on first use; otherwise returns whichever instance was
	 * constructed last.
	 */
	public static GMPUtils getInstance() {
		if (instance == null) {
			instance = new GMPUtils();
		}
		return instance;
	}

	// Connection to the service
	IInAppBillingService billingService;
	ServiceConnection serviceConnection;

	/**
	 * The request Bundle stays empty; QueryPurchasesTask does all of the work and reports to
	 * resultCallback.
	 */
	public final void queryPurchases(Activity m_Activity, ResultCallback resultCallback) {
		Log.d("KBT", "GMPUtils.jpp: 788 : [launchQueryPurchases]");
		final Bundle request = new Bundle();
		QueryPurchasesTask m_queryTask = new QueryPurchasesTask(this, resultCallback);
		m_queryTask.execute(request, m_Activity);
	}

	/**
	 * Reads a per-item attribute from the server info, first under the product id and, if that is
	 * empty, under the id that resolveItemId returns. For example, "0" with token "abc" queues a
	 * ConsumeTask, "1" is only logged as non-consumable, and an empty or other value does nothing.
	 */
	public final void consumePurchase(Activity m_Activity, OwnedItem m_Purchase, ResultCallback resultCallback) {
		Log.d("KBT", "GMPUtils.jpp: 630 : [launchConsumeProductRequest]");
		try {
			Log.d("KBT", "GMPUtils.jpp: 633 : pi.toString() = " + m_Purchase.toString());
			ServerInfo info = GMPHelper.getInstance().getServerInfo();
			String canSell = info.getItemAttribute(m_Purchase.productId, InAppBilling.getString(0, 82));
			if (TextUtils.isEmpty(canSell)) {
				canSell = info.getItemAttribute(info.resolveItemId(m_Purchase.productId), InAppBilling.getString(0, 82));
			}

			// After the negations are resolved, this is true only when canSell is non-empty and
			// equals "0", and the token is neither null nor empty.
			if (!(TextUtils.isEmpty(canSell) || !canSell.equals("0") || m_Purchase.token == null || m_Purchase.token.equals(""))) {

				// OwnedItem.toString must produce a JSON object; otherwise a JSONException ends
				// the call in the catch below.
				JSONObject pirObj = new JSONObject(m_Purchase.toString());
				JSONObject pirRoot = new JSONObject();
				pirRoot.put(CONSUME_BUNDLE_KEY, pirObj);
				// Calling accumulate on a key that put has already set turns its value into a
				// two-element array holding pirObj twice.
				pirRoot.accumulate(CONSUME_BUNDLE_KEY, pirObj);
				final Bundle request = new Bundle();
				request.putString(CONSUME_BUNDLE_KEY, pirRoot.toString());
				ConsumeTask m_consumeTask = new ConsumeTask(this, null);
				m_consumeTask.execute(request, m_Activity);
			} else if (!(TextUtils.isEmpty(canSell) || !canSell.equals("1"))) {
				Log.i("KBT", "GMPUtils.jpp: 654 : Item cannot be consumed becouse is a no consumable one.");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public final void launchPurchaseFlow(Activity m_Activity, String productId, int requestCode, ResultCallback resultCallback, String extraData) {
		Log.d("KBT", "GMPUtils.jpp: 375 : [launchPurchaseRequest]");
		// The Bundle carries the product id, the extra data as the developer payload and a fixed
		// request code.
		final Bundle request = new Bundle();
		request.putString(PRODUCT_ID_KEY, productId);
		request.putString(DEVELOPER_PAYLOAD_KEY, extraData);
		request.putInt(REQUEST_CODE_KEY, 1357);
		// The activity replaces context, so a later consume takes its package name from this
		// activity.
		context = m_Activity;
		PurchaseTask m_purchaseTask = new PurchaseTask(this, resultCallback);
		m_purchaseTask.execute(request, m_Activity);
	}

	public final void setContext(Context newContext) {
		context = newContext;
	}

	/**
	 * The task gets whatever context is stored at call time, so setContext or an earlier
	 * launchPurchaseFlow has to come first.
	 */
	public final void startService(ResultCallback resultCallback) {
		Log.d("KBT", "GMPUtils.jpp: 229 : [startService]");
		final Bundle request = new Bundle();
		StartServiceTask m_startServiceTask = new StartServiceTask(this, resultCallback);
		m_startServiceTask.execute(request, context);
	}

	static final String LOG_TAG = "InAppBilling";

	/**
	 * A missing code counts as RESULT_OK; an Integer is returned as is, a Long is narrowed by a
	 * cast (Long 7 gives 7), and any other type throws a RuntimeException.
	 */
	static int getResponseCodeFromBundle(Bundle bundle) {
		Object responseCode = bundle.get(RESPONSE_CODE);
		if (responseCode == null) {
			Log.d("KBT", "GMPUtils.jpp: 840 : Bundle with null response code, assuming OK (known issue)");
			return RESULT_OK;
		} else if (responseCode instanceof Integer) {
			return ((Integer) responseCode).intValue();
		} else if (responseCode instanceof Long) {
			return (int) ((Long) responseCode).longValue();
		} else {
			Log.e("KBT", "GMPUtils.jpp: 846 : Unexpected type for bundle response code.");
			Log.e("KBT", "GMPUtils.jpp: 847 : " + responseCode.getClass().getName());
			throw new RuntimeException("Unexpected type for bundle response code: " + responseCode.getClass().getName());
		}
	}

	// Response codes may arrive as Integer or Long
	private static int getResponseCodeFromIntent(Intent intent) {
		// getExtras returns null for an intent without extras, and this line then throws a
		// NullPointerException.
		Object responseCode = intent.getExtras().get(RESPONSE_CODE);
		if (responseCode == null) {
			Log.e("KBT", "GMPUtils.jpp: 856 : Intent with no response code, assuming OK (known issue)");
			return RESULT_OK;
		} else if (responseCode instanceof Integer) {
			return ((Integer) responseCode).intValue();
		} else if (responseCode instanceof Long) {
			return (int) ((Long) responseCode).longValue();
		} else {
			Log.e("KBT", "GMPUtils.jpp: 862 : Unexpected type for intent response code.");
			Log.e("KBT", "GMPUtils.jpp: 863 : " + responseCode.getClass().getName());
			throw new RuntimeException("Unexpected type for intent response code: " + responseCode.getClass().getName());
		}
	}

	/**
	 * Always returns an empty string, so the log lines that append it end with "Response: "
	 * followed by nothing.
	 */
	public static String getResponseDesc() {
		return "";
	}

	// Workflow to end an async operation
	final void endAsyncOperation() {
		Log.d("KBT", "GMPUtils.jpp: 877 : Ending async operation: " + asyncOperation);
		// Clears both the name and the flag so that startAsyncOperation accepts the next
		// operation; calling it when nothing is running leaves the state clear.
		asyncOperation = "";
		asyncInProgress = false;
	}

	/**
	 * Makes the remote consume call directly and blocks until it returns. It throws
	 * BillingException with ERROR_MISSING_TOKEN for a null or empty token, with the service's code
	 * for a non-zero response, or with ERROR_REMOTE_EXCEPTION wrapping a RemoteException.
	 */
	final void consume(OwnedItem m_Purchase) throws BillingException {
		checkSetupDone(" ");

		try {
			String token = m_Purchase.token;
			String sku = m_Purchase.productId;
			if (token == null || token.equals("")) {
				Log.e("KBT", "GMPUtils.jpp: 525 : Can't consume " + sku + ". No token.");
				throw new BillingException(ERROR_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + m_Purchase);
			}

			Log.d("KBT", "GMPUtils.jpp: 531 : Consuming sku: " + sku + ", token: " + token);
			// The first argument is the billing API version; context must be non-null to supply
			// the package name.
			int response = billingService.consumePurchase(3, context.getPackageName(), token);
			if (response != RESULT_OK) {
				Log.e("KBT", "GMPUtils.jpp: 539 : Error consuming consuming sku " + sku + ". ");
				throw new BillingException(response, "Error consuming sku " + sku);
			}
			Log.d("KBT", "GMPUtils.jpp: 535 : Successfully consumed sku: " + sku);
		} catch (RemoteException e) {
			throw new BillingException(ERROR_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + m_Purchase, e);
		}
	}

	/**
	 * The operation text only appears in the log and exception messages; the callers here pass "
	 * ".
	 */
	final void checkSetupDone(String operation) {
		if (!setupDone) {
			Log.e("KBT", "GMPUtils.jpp: 831 : Illegal state for operation (" + operation + "): GMPUtils is not set yet.");
			throw new IllegalStateException("IAB helper is not set yet. Can't perform operation: " + operation);
		}
	}

	/**
	 * Returns false only when requestCode differs from the stored field, so the caller can route
	 * the result elsewhere; every other path that finishes returns true after at most one onResult
	 * call. The async flag is cleared before any listener runs, so a listener can start a new
	 * operation.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode)
			return false;

		checkSetupDone(" ");

		endAsyncOperation();
		final Bundle resultData = new Bundle();

		if (data == null) {
			Log.e("KBT", "GMPUtils.jpp: 407 : Null data in IAB activity result.");
			resultData.putInt(RESPONSE_CODE_KEY, ERROR_NULL_DATA);
			if (resultListener != null) {
				resultListener.onResult(resultData);
			}
			return true;
		}

		// Parses the code the same way as getResponseCodeFromIntent; the extras must be non-null
		// here.
		Object responseCode = data.getExtras().get(RESPONSE_CODE);
		int m_Response;
		if (responseCode == null) {
			Log.e("KBT", "GMPUtils.jpp: 856 : Intent with no response code, assuming OK (known issue)");
			m_Response = RESULT_OK;
		} else if (responseCode instanceof Integer) {
			m_Response = ((Integer) responseCode).intValue();
		} else if (responseCode instanceof Long) {
			m_Response = (int) ((Long) responseCode).longValue();
		} else {
			Log.e("KBT", "GMPUtils.jpp: 862 : Unexpected type for intent response code.");
			Log.e("KBT", "GMPUtils.jpp: 863 : " + responseCode.getClass().getName());
			throw new RuntimeException("Unexpected type for intent response code: " + responseCode.getClass().getName());
		}

		String purchaseData = data.getStringExtra(GMPUtils.INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(GMPUtils.INAPP_DATA_SIGNATURE);

		// Activity OK with billing OK leads to verification; activity OK with another billing code
		// forwards that code (7 reaches the listener as RESULT_ITEM_ALREADY_OWNED);
		// RESULT_CANCELED becomes ERROR_USER_CANCELED_PURCHASE; any other result code becomes
		// ERROR_PURCHASE_FAILED.
		if (resultCode == Activity.RESULT_OK && m_Response == GMPUtils.RESULT_OK) {

			Log.d("KBT", "GMPUtils.jpp: 422 : Successful resultcode from purchase activity.");
			Log.d("KBT", "GMPUtils.jpp: 423 : Purchase data: " + purchaseData);
			Log.d("KBT", "GMPUtils.jpp: 424 : Data signature: " + dataSignature);
			Log.d("KBT", "GMPUtils.jpp: 425 : Extras: " + data.getExtras());
			if (purchaseData == null || dataSignature == null) {
				Log.e("KBT", "GMPUtils.jpp: 430 : BUG: either purchaseData or dataSignature is null.");
				Log.d("KBT", "GMPUtils.jpp: 432 : Extras: " + data.getExtras().toString());

				resultData.putInt(RESPONSE_CODE_KEY, ERROR_INVALID_PURCHASE_DATA);
				if (resultListener != null) {
					resultListener.onResult(resultData);
				}
				return true;
			}

			// A null result is treated as failed signature verification.
			OwnedItem m_Purchase = PurchaseVerifier.vp(purchaseData, dataSignature);
			if (m_Purchase == null) {
				Log.e("KBT", "GMPUtils.jpp: 446 : Purchase signature verification FAILED");

				resultData.putInt(RESPONSE_CODE_KEY, ERROR_SIGNATURE_FAILED);
				if (resultListener != null) {
					resultListener.onResult(resultData);
				}
				return true;
			} else {
				// On success the Bundle carries RESULT_OK, the raw purchase JSON and the
				// signature; with no listener, control falls through to the final return true.
				if (resultListener != null) {
					resultData.putInt(RESPONSE_CODE_KEY, GMPUtils.RESULT_OK);
					resultData.putString(PURCHASE_TOKEN_KEY, m_Purchase.originalJson);
					resultData.putString(PURCHASE_SIGNATURE_KEY, m_Purchase.signature);
					Log.d("KBT", "GMPUtils.jpp: 465 : Purchase signature successfully verified.");
					resultListener.onResult(resultData);
					return true;
				}
			}

		} else if (resultCode == Activity.RESULT_OK) {

			/* RESULT OK but billing wasn't */
			Log.d("KBT", "GMPUtils.jpp: 475 : " + "Result code was OK but in-app billing response was not OK: " + getResponseDesc());
			if (resultListener != null) {
				resultData.putInt(RESPONSE_CODE_KEY, m_Response);
				resultListener.onResult(resultData);
			}

		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.d("KBT", "GMPUtils.jpp: 487 : Purchase canceled - Response: " + getResponseDesc());
			resultData.putInt(RESPONSE_CODE_KEY, ERROR_USER_CANCELED_PURCHASE);
			if (resultListener != null) {
				resultListener.onResult(resultData);
			}
		} else {
			Log.e("KBT", "GMPUtils.jpp: 497 : " + "Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: " + getResponseDesc());
			resultData.putInt(RESPONSE_CODE_KEY, ERROR_PURCHASE_FAILED);
			if (resultListener != null) {
				resultListener.onResult(resultData);
			}
		}
		return true;
	}

	/**
	 * Allows one operation at a time: if one is already running, it throws an
	 * IllegalStateException naming both operations and leaves the running one in place.
	 */
	final void startAsyncOperation(String operation_in) {
		if (asyncInProgress == true) {
			throw new IllegalStateException(
					"Can't start new async operation (" + operation_in + ") because another async operation(" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation_in;
		asyncInProgress = true;
		Log.d("KBT", "GMPUtils.jpp: 873 : Starting async operation: " + operation_in);
	}
}
