/*
 * Connects the game's in-app purchase flow to the store billing library and to remote limit and
 * confirmation servers. The constructor registers the singleton, builds the four result callbacks
 * and starts store setup. A purchase request first asks a limits server, synchronously, whether
 * the item may be bought; on a hit an error dialog is shown, otherwise a purchase activity is
 * started with the item id and action. After a purchase, sendIABNotification posts a confirmation,
 * and onMessage splits an "orderId|token" value, consumes the item and confirms the order id. The
 * steps share state through InAppBilling's static fields, above all mItemID, which each step reads
 * or overwrites.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.R;
import com.solsatra.android.ANMP.GloftN3HM.billing.common.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass holds serverInfo; every method here casts it to ServerInfo before use.
 */
public class GMPHelper extends BillingListener {
	
    static final String TAG2 = "InAppBilling";
	/**
	 * Set by the constructor, so the most recently built helper wins; getInstance returns null
	 * until one is constructed.
	 */
	private static GMPHelper instance;
	
    /**
     * Action codes; onError compares its err argument with the literals 1 and 3 as well as
     * ACTION_LIMIT, so ACTION_RESTORE's value 3 lands in onError's pending-dialog branch.
     */
    public static final int ACTION_PURCHASE = 1;
    public static final int ACTION_CONSUME = 2;
    public static final int ACTION_RESTORE = 3;
    public static final int ACTION_LIMIT = 4;
    
    // Holds information about pending purchases
		String m_CurrentPurchasingProductId = null;
		

    /**
     * Compared with Encrypter.crypt of the first field of a 429 response; a match with
     * LIMIT_HIT_HASH keeps the limit, a match with LIMIT_OK_HASH lifts it only after the security
     * code checks out.
     */
    private static final String LIMIT_OK_HASH = "T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final String LIMIT_HIT_HASH = "RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo=";

    /**
     * Result of the latest checkLimit; reset to false at its start and returned at its end.
     */
    boolean i_checkingLimit = false;

    // The current state of the manager...
    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_FAILED = 3;
    
    // Listeners
    ResultCallback connectionListener;
    ResultCallback limitListener;
    ResultCallback restoreListener;
    ResultCallback purchaseListener;
    
	
    /**
     * The callbacks are built before startSetup because connectionListener is handed to it, and
     * the context is set before setup begins.
     */
    public GMPHelper(ServerInfo serverInfo) {
            super(serverInfo);
            instance = GMPHelper.this;

            connectionListener = new StartUpCallback(this);
            limitListener = new ConsumeItemCallback(this);
            restoreListener = new RestoreTransactionCallback(this);
            purchaseListener = new OwnThisItemCallback(this);

            GMPUtils gmputils = GMPUtils.getInstance();
            gmputils.setContext(GL2JNIActivity.getActivityContext());
            gmputils.startSetup(connectionListener);
    }

    public final ServerInfo getServerInfo() {
    	return (ServerInfo) this.serverInfo;
    }
    
    /*
	 * Launch the purchase activity unless the purchase limit is reached
	 */
	@Override
	public final boolean isValid(final String itemId) {
		// Always uses ACTION_CONSUME as the action; returns true only if the purchase activity was
		// started.
		return GMPHelper.this.launchPurchaseActivity(ACTION_CONSUME, itemId);
	}
	
	/*
	 * Check the limit, then either report it or launch the purchase activity
	 */
	private boolean launchPurchaseActivity(int action, String pendingItem) {
		
		boolean flag = false;
		try {		
			
			Bundle bundle = null;
			// checkLimit performs a blocking network request, so this call holds the calling
			// thread until the server answers or fails.
			if(checkLimit(pendingItem)){
				// limit reached
				InAppBilling.saveLastItem(7);
				InAppBilling.clear();
		    	bundle = new Bundle();

		    	bundle.putInt(InAppBilling.getText(0, 30), 2);
		    	
		    	
		    	// An empty byte array stands in for any null InAppBilling field, so every key
		    	// below gets a non-null array.
		    	byte[] uid = new String().getBytes();
		    	bundle.putByteArray(InAppBilling.getText(0, 35), (InAppBilling.mItemID != null) ? InAppBilling.mItemID.getBytes() : uid);
		    	bundle.putByteArray(InAppBilling.getText(0, 36), (InAppBilling.mTransactionId != null) ? InAppBilling.mTransactionId.getBytes() : uid);
		    	bundle.putByteArray(InAppBilling.getText(0, 40), (InAppBilling.mSignature != null) ? InAppBilling.mSignature.getBytes() : uid);
		    	bundle.putByteArray(InAppBilling.getText(0, 37), (InAppBilling.mPurchaseData != null) ? InAppBilling.mPurchaseData.getBytes() : uid);
		    	    			
		    	bundle.putInt(InAppBilling.getText(0, 32), 1);
		    	bundle.putInt(InAppBilling.getText(0, 31), 2);
		    	// ACTION_LIMIT makes onError show the purchase_limit_reach text; flag stays false,
		    	// so the caller sees the purchase as not started.
		    	this.onError(ACTION_LIMIT, InAppBilling.mItemID);
			} else {
				Intent intent = new Intent();
		    	String packageName = GL2JNIActivity.getActivityContext().getPackageName();
		    	// The target activity's class name is the package name followed by a suffix taken
		    	// from getText.
		    	intent.setClassName(packageName, packageName + InAppBilling.getText(0, 170));
		    	// 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION.
		    	intent.setFlags(65536);
		    	bundle = new Bundle();
		    	// The started activity receives the item under "a2" and the action code under
		    	// "a3".
		    	bundle.putString("a2", pendingItem);
		    	bundle.putInt("a3", action);
		    	intent.putExtras(bundle);
		    	Log.i("KBT", "GMPHelper.jpp: 394 : LaunchActivity 2" + " packageName=" + packageName + "-  Activity=" + InAppBilling.getText(0, 170));
		    	GL2JNIActivity.getActivityContext().startActivity(intent);
		    	Log.i("KBT", "GMPHelper.jpp: 396 : LaunchActivity 3");
		    	flag = true;
		    	
			}
		}

		catch (Exception exception) {
			// Any exception from the limit check, bundle building or startActivity makes the
			// method return false.
			Log.i("KBT", "GMPHelper.jpp: 398 : LaunchActivity 4");
			exception.printStackTrace();
			flag = false;
		}
			return flag;
	}
	
	
	/*
	 * Show Error Dialog 
	 */
	private void showErrorDialog(int err, String item) {
        // Text follows err: 1 gives cannot_connect, 4 gives purchase_limit_reach, anything else
        // billing_not_supported; the title only tells 1 apart, so err 4 pairs the limit text with
        // the billing_not_supported title.
        final boolean LIMIT = err == 4;
        
        // choose the right text to show depending on result.
        int text = err == 1 ? R.string.cannot_connect_message
        		: err == 4 ? R.string.purchase_limit_reach : R.string.billing_not_supported_message;
        int title = err == 1 ? R.string.cannot_connect_title : R.string.billing_not_supported_title;
        
        // show the dialog.
        GL2JNIActivity.getActivityContext().runOnUiThread(new ErrorDialogRunnable(this, LIMIT, text, title, item));
	}
		// check limit from server
	    private boolean checkLimit(String itemId) {
	    	
	    	this.i_checkingLimit = false;
	    	
	    	// Getting lastMessage
			Bundle dataRequest = new Bundle();			
			try {
				// The request code 18 under "O" asks getData to fill this bundle; its "R" byte
				// array is read further down, and if that array is absent the string construction
				// throws outside any local catch, so launchPurchaseActivity's catch returns false.
				dataRequest.putInt("O", 18);
				InAppBilling.getData(dataRequest);
	
			} catch (Exception e) {
				e.printStackTrace();
				
			}
					

			String strUrl = "";


	        IABRequestHandler requestHandler = IABRequestHandler.getInstance();
	        ServerInfo s = (ServerInfo) serverInfo;
			Device device = new Device();
			StringBuffer sb = new StringBuffer();

			// A fresh code is stored in the LManager, sent as the last query field and later
			// checked with isValidSecurityCode against the server's security field.
			int m_RandomCodeNumber = device.createUniqueCode();

			SUtils.getLManager().setRandomCodeNumber(m_RandomCodeNumber);
			Log.d("TINY", "getRandomCodeNumber() "+SUtils.getLManager().getRandomCodeNumber());
			try {
				// mItemID is set before selectItem so that getItemCode below returns the code of
				// this item.
				InAppBilling.mItemID = itemId;
				Log.d("TINY", "InAppBilling.mItemID = "+itemId);
				
				s.selectItem(InAppBilling.mItemID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	        // Builds "b=validatelimits|item|code|VND|country|random"; every field except the
	        // random number is passed through encodeString.
	        sb.append("b=").append("validatelimits");
	        sb.append("|").append(IABRequestHandler.encodeString(InAppBilling.mItemID));
	        sb.append("|").append(IABRequestHandler.encodeString(s.getItemCode()));
	        sb.append("|").append(IABRequestHandler.encodeString("VND"));
	        sb.append("|").append(IABRequestHandler.encodeString(device.getNetworkCountryIso()));
	        sb.append("|").append(SUtils.getLManager().getRandomCodeNumber());
	        Log.d("TINY", "ssc = "+SUtils.getLManager().getRandomCodeNumber());
			
	        strUrl = s.getLimitsServer().getUrl();
	        final String strQuery 	= sb.toString();
			final String strHeaders = getJSONHeaders(device);
	        
			
			Log.d("TINY", "url = "+strUrl);
			Log.d("TINY", "query = "+strQuery);
			Log.d("TINY","headers 1 = "+strHeaders);
			String str = new String(dataRequest.getByteArray("R"));
			Log.d("TINY","headers 2 = "+str);
			
			try {
				// If "R" parses as JSON with a "headers" key, that value becomes the header
				// string; otherwise the raw "R" text is sent unchanged.
				JSONObject object = new JSONObject(str);
				str = object.getString("headers");
				Log.d("TINY","headers 3 = "+str);
				
			} catch (Throwable t) {
				Log.d("TINY","headers  error = "+t.getMessage());
			}
			
			Bundle data = new Bundle();
			data.putString("a1", strUrl);
			data.putString("a2", strQuery);
			data.putString("a7", str);
			// 0 selects POST in the request handler.
			data.putInt("a3", 0/*POST*/);

			try
			{
				// Synchronous request; the reply bundle carries the HTTP status in "a6", the
				// result code in "a5" and the body in "a4".
				Bundle returnBundle = requestHandler.sendRequestSync(data);
                
                final int iHTTPResponse = returnBundle.getInt("a6");
				Log.d("TINY", "happy KEY_HTTP_RESPONSE = " + iHTTPResponse);
				
                final int iResultCode = returnBundle.getInt("a5");
				Log.d("TINY", "happy KEY_REQUEST_RESULT = " + iResultCode);
				
				final String strResponse = returnBundle.getString("a4");
				Log.d("TINY","happy KEY_RESPONSE = " + strResponse);
				
				final String strURL = returnBundle.getString("a1");
				Log.d("TINY","happy KEY_URL = " + strURL);
				
				final String strData = returnBundle.getString("a2");
				Log.d("TINY","happy KEY_QUERY = " + strData);
				
				final String strMethod = returnBundle.getString("a3");
				Log.d("TINY","happy KEY_HTTP_METHOD_USED = " + strMethod);
				
				final String strReqHeaders = returnBundle.getString("a7");
				Log.d("TINY","happy KEY_HEADERS = " + strReqHeaders);
				
				// HTTP 200 never limits, whatever the result code; a 429 limits unless cleared
				// below; any other status limits; an exception does not limit.
				if( iHTTPResponse == 200 )
				{
					if( iResultCode == 1 )
					{					
						Log.d("TINY", " runCallBack result = "+returnBundle.getString("a4"));
						this.i_checkingLimit = false;
					}
					else
					{
						// unknown error
						this.i_checkingLimit = false;
					}
				}
				// If the HTTP response is 429 (Too many requests)
				// the limits are reached. The response contains three parts:
				// message|code|security
				else if (iHTTPResponse == 429) 
				{
					Log.d("TINY", "429 unkown error + response = " + iResultCode);
					
					Log.d("TINY", "429 It seems got limitation");
					
					this.i_checkingLimit = true;
					
					// The limit is lifted only when the result code is 2, the first field is
					// non-empty, it does not hash to LIMIT_HIT_HASH, the third field parses to a
					// valid security code, and the first field hashes to LIMIT_OK_HASH.
					if (iResultCode == 2) {
						
						final String strHTTPResponse = returnBundle.getString("a4");
						
						Log.d("TINY", "429 runCallBack result = " + strHTTPResponse);
						
						// getValue splits on "|": for "msg|7|123", index 0 gives "msg", 1 gives
						// "7" and 2 gives "123".
						String strResponseHeaderResponse = getValue(strHTTPResponse, 0);
						String strResponseHeaderCode = getValue(strHTTPResponse, 1);
						String strResponseHeaderScurity = getValue(strHTTPResponse, 2);
						
						Log.d("TINY", "429 runCallBack strResponse = " + strResponseHeaderResponse);
						Log.d("TINY", "429 runCallBack strCode = " + strResponseHeaderCode);
						Log.d("TINY", "429 runCallBack strScrity = " + strResponseHeaderScurity);
						
						if (!TextUtils.isEmpty(strResponseHeaderResponse) && Encrypter.crypt(strResponseHeaderResponse).equals(LIMIT_HIT_HASH)) 
						{
							this.i_checkingLimit = true;
						} 
						else if (!TextUtils.isEmpty(strResponseHeaderResponse)) 
						{
							try {
								// A non-numeric security field throws NumberFormatException, which
								// is caught, leaving the limit in place.
								int security = Integer.parseInt(strResponseHeaderScurity);
								Log.d("TINY", "429 runCallBack strScrity 2 = " + security);
								
								if (SUtils.getLManager().isValidSecurityCode(security)) 
								{
									if (!TextUtils.isEmpty(strResponseHeaderResponse) && Encrypter.crypt(strResponseHeaderResponse).equals(LIMIT_OK_HASH)) 
									{
										Log.d("TINY", "429 don't limit");
										this.i_checkingLimit = false;
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				else
				{
					this.i_checkingLimit = true;
				}
			}
			catch (Exception e)
			{
				// A network or parsing failure lets the purchase go ahead rather than blocking it.
				this.i_checkingLimit = false;
				e.printStackTrace();
				// If it is showing error, just let go, and do not show limit
			}
			
			Log.d("TINY", "i_checkingLimit : "+this.i_checkingLimit);
			
			return this.i_checkingLimit;
	}

	
	// pending dialog
		private void showLimitDialog(String itemId) {
	        // Uses the same PendingDialogRunnable as onError does for err 3.
	        GL2JNIActivity.getActivityContext().runOnUiThread(new PendingDialogRunnable(this, itemId));
	}

	/*
	 * Get Device Information  
	 */
	private static String getJSONHeaders(Device device){
    	// Header names come from getText; empty version values fall back to "0" so each header
    	// carries a value.
    	JSONObject header = new JSONObject();
    	String strHeaders = null;
    	try {
	        header.put( InAppBilling.getText( 0, 140 ), "28003" );
	        header.put(InAppBilling.getText( 0, 141 ), device.getDemoCode() );
	        String updateVersion = InAppBilling.getText(6, 1);
            updateVersion = TextUtils.isEmpty(updateVersion) ? "0" : updateVersion;
	        header.put( InAppBilling.getText( 0, 142 ),  updateVersion);
	        String iab = InAppBilling.getText(7, 2);
            iab = TextUtils.isEmpty(iab) ? "0" : iab;
	        header.put(InAppBilling.getText( 0, 146 ), iab );
	        String versionCode = "1224:28003:1.0.8:android:googleplay";
	        versionCode = TextUtils.isEmpty(versionCode) ? "0" : versionCode;
	        header.put(InAppBilling.getText( 0, 147 ), versionCode );
	        header.put(InAppBilling.getText( 0, 143 ), device.getIMEI() );
	        header.put(InAppBilling.getText( 0, 157 ), device.getUserAgent() );
	        header.put(InAppBilling.getText( 0, 158 ), Build.MODEL );
	        header.put(InAppBilling.getText( 0, 152 ), InAppBilling.getText( 15, 5 ));
	        header.put("Accept",InAppBilling.getText( 0, 121 ));
	        strHeaders = header.toString();
    	} catch (JSONException e) {
    		//if exception happen , it is no headers
			Log.e("KBT", "GMPHelper.jpp: 941 : " + e.getMessage());
			e.printStackTrace();
		}
    	
    	// Returns null if any put throws JSONException.
    	return strHeaders;
    }
	
	/*
	 * Get Value of headers
	 */
	static String getValue(String strTotal, int location) {
		// Returns null for empty input, a negative index, input without "|", or an index past the
		// last field; "a|b" with location 2 gives arr length 2, and 3 <= 2 fails, so null, and
		// split drops trailing empty fields, so "a|b|" also has length 2.
		String result = null;
		if (!TextUtils.isEmpty(strTotal) && location >= 0 && strTotal.contains("|")) {
			String[] arr = strTotal.split("\\|");
			if (location + 1 <= arr.length) {
				result = arr[location];
			}
		}
		
		return result;
	}

	
	public static GMPHelper getInstance() {
		return instance;
	}
	
	@Override
	public final void onError(int err, String pendingItem){
    	
    	// 3: pending purchase
    	if (err == 3) {
			// err 3 shows the pending dialog; every other code shows an error dialog chosen as in
			// showErrorDialog.
			GL2JNIActivity.getActivityContext().runOnUiThread(new PendingDialogRunnable(this, pendingItem));
    	} else {
		
            final String itemId = pendingItem;
	       
	       // show the dialog.
	       GL2JNIActivity.getActivityContext().runOnUiThread(new ErrorDialogRunnable(this, ACTION_LIMIT == err, (1 == err) ? R.string.cannot_connect_message : (ACTION_LIMIT == err) ? R.string.purchase_limit_reach : R.string.billing_not_supported_message, (1 == err) ? R.string.cannot_connect_title : R.string.billing_not_supported_title, itemId));
    	}
   }
	
	public final void sendIABNotification(OwnedItem pi) {
		Log.d("KBT", "GMPHelper.jpp: 951 : [GMPHelper][sendIABNotification]");
		
		String strUrl;
        IABRequestHandler requestHandler = IABRequestHandler.getInstance();
        
        ServerInfo s = (ServerInfo) serverInfo;
		
        Device device = new Device();
		StringBuffer sb = new StringBuffer();

		int m_RandomCodeNumber = device.createUniqueCode();

		SUtils.getLManager().setRandomCodeNumber(m_RandomCodeNumber);


			try 
			{
				Log.d("KBT", "GMPHelper.jpp: 961 : [GMPHelper][sendIABNotification] try 01");
				
				// The developer payload holds the Base64-encoded item id; if decoding or
				// selectItem fails, mItemID keeps its previous value and the query is built from
				// it.
				InAppBilling.mItemID = new String( Base64.decode( pi.developerPayload ) );
				s.selectItem(InAppBilling.mItemID);
			}	
		    catch (Exception e) 
		    {
		    	Log.e("KBT", "GMPHelper.jpp: 967 : " + e.getMessage());
                e.printStackTrace();
			}
		
		// Query shape: "b=<text>|item|code|info|random|orderId|token&<text>", with optional
		// injected_igp and d parameters appended below when present.
		sb.append("b=");
		sb.append(InAppBilling.getText( 0, 177));
		sb.append("|");
		sb.append(IABRequestHandler.encodeString(InAppBilling.mItemID));
		sb.append("|");
		sb.append(IABRequestHandler.encodeString(s.getItemCode()));
		sb.append("|");
		sb.append(IABRequestHandler.encodeString(s.getItemInfo()));
		sb.append("|");
		sb.append(SUtils.getLManager().getRandomCodeNumber());
		sb.append("|");
		sb.append(IABRequestHandler.encodeString(pi.orderId));
		sb.append("|");
		sb.append(IABRequestHandler.encodeString(pi.token));
		sb.append("&");
		sb.append(InAppBilling.getText( 0, 179));

        if(!TextUtils.isEmpty(SUtils.getInjectedIGP())){ 	// if load IGP (IGPCode) injected
        	sb.append("&injected_igp="+SUtils.getInjectedIGP());
        }
        if(!TextUtils.isEmpty(SUtils.getInjectedSerialKey())){ 	// if a serial key is injected
        	sb.append("&d="+SUtils.getInjectedSerialKey());
        }
		Log.d("KBT", "GMPHelper.jpp: 996 : [GMPHelper][sendIABNotification]  001");

		strUrl = s.getConfirmationUrl();
		final String strQuery 	= sb.toString();
		// Unlike checkLimit, this request sends the headers built locally by getJSONHeaders.
		final String strHeaders = getJSONHeaders(device);

		Log.i("KBT", "GMPHelper.jpp: 1006 : [SendConfirmation Request]... url=" + strUrl);
		Log.i("KBT", "GMPHelper.jpp: 1007 : [SendConfirmation Request]... qry=" + strQuery);
		Log.i("KBT", "GMPHelper.jpp: 1008 : [SendConfirmation Request]... headers=" + strHeaders);
		// Asynchronous; SendConfirmationCallback receives the server info and the owned item to
		// finish the flow.
		requestHandler.sendRequestWithHeaders(strUrl, strQuery, strHeaders, new SendConfirmationCallback(this, s, pi));
	}
	
	
	public final void setPendingPurchase(String purchase) {
		m_CurrentPurchasingProductId = purchase;
	}

	@Override
    public final void onComplete() {
		
    }

	/**
	 * Empty or null value does nothing; "abc|tok" gives orderId "abc" and token "tok", while a
	 * value without "|" is taken whole as the order id and no consume happens.
	 */
	@Override
    public final void onMessage(String value) {		

		Log.i("KBT", "GMPHelper.jpp: 246 : sendNotifyConfirmation begin Consuming product with Google from Game value=" + value);
		Log.d("KBT", "GMPHelper.jpp: 247 : value = " + value);
		String orderId = value;
		String purchaseToken = null;

		if (!TextUtils.isEmpty(orderId)) {
			if (orderId.contains("|")) {
				final String s_tmp[] = orderId.split("\\|");
				orderId = s_tmp[0];
				purchaseToken = s_tmp[1];
			}
			
			Log.d("KBT", "GMPHelper.jpp: 265 : Token = " + purchaseToken);
			Log.d("KBT", "GMPHelper.jpp: 266 : OrderID = " + orderId);
			
			if (!TextUtils.isEmpty(purchaseToken)) {
				OwnedItem pi = new OwnedItem();
				// productId comes from the shared mItemID, so it must still hold the purchased
				// item when this message arrives.
				pi.productId = InAppBilling.mItemID;
				pi.token = purchaseToken;
				GMPUtils.getInstance().consume(GL2JNIActivity.getActivityContext(), pi, null);
				
				Log.i("KBT", "GMPHelper.jpp: 275 : sendNotifyConfirmation 2" + " pi.mSku=" + pi.productId + " pi.mToken=" + pi.token + " " + "GAME_ACTIVITY_NAME.getActivityContext()=" + GL2JNIActivity.getActivityContext());

			}
			
			// The order id is confirmed and InAppBilling is cleared whether or not a token was
			// present.
			sendOrderIdConfirmation(orderId);
			InAppBilling.saveLastItem(7);
			InAppBilling.clear();
			Log.i("KBT", "GMPHelper.jpp: 284 : sendNotifyConfirmation end");
		}

	}

	
	public final void sendOrderIdConfirmation(String orderId) {
		Log.i("KBT", "GMPHelper.jpp: 289 : sendOrderIdConfirmation begin" );
		
		
		String url;
		String qry;
		
		// An empty or null order id sends nothing.
		if (!TextUtils.isEmpty(orderId)) {
			IABRequestHandler requestHandler = IABRequestHandler.getInstance();
			
			StringBuffer sb = new StringBuffer();
			sb.append("b=");
			sb.append(InAppBilling.getText( 0, 178));
			sb.append("|");
			sb.append(IABRequestHandler.encodeString( orderId ) );
			
			
			// The confirmation URL comes from getText rather than from ServerInfo.
			url = InAppBilling.getText(0, 137);
			qry = sb.toString();
	
			Log.i("KBT",	"GMPHelper.jpp: 302 : sendOrderIdConfirmation url=" + url +" qry=" + qry);
			// Asynchronous; OrderConfirmCallback receives the order id to handle the server's
			// answer.
			requestHandler.sendRequest(url, qry, new OrderConfirmCallback(this,orderId));
			
			Log.i("KBT", "GMPHelper.jpp: 347 : sendOrderIdConfirmation end");
		}	
		
	}
	
	
	@Override
    public final boolean isAvailable() {
		Log.i("KBT", "GMPHelper.jpp: 569 : Restore Transactions started");
	// Starts restoring transactions with restoreListener and returns true at once, whatever the
	// later outcome.
	GMPUtils.getInstance().restoreTransactions(GL2JNIActivity.getActivityContext(), restoreListener);
		return true;
    }

}
