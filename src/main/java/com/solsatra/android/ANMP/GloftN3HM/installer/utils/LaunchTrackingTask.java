/*
 * Sends one GET request to the launch tracking URL built by Tracking, and the caller supplies the
 * query string and check mode. The URL gets an optional check parameter, the install referrer when
 * there is one, and enc=1. The response code is only logged. All exceptions are caught here, so a
 * failed request never reaches the thread that runs this task.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.installer.IReferrerReceiver;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

final class LaunchTrackingTask implements Runnable {
    final String query;
    final int checkMode;

    LaunchTrackingTask(String query, int checkMode) {
	this.query = query;
	this.checkMode = checkMode;
    }

    public final void run() {
	try {
	    String serverURL = Tracking.buildURL(Tracking.launchUrl) + this.query;
	    // A checkMode of 1 or 2 appends &check=1 or &check=2, and any other value appends nothing.
	    switch (this.checkMode) {
		case 1 :
		    serverURL += "&check=1";
		    break;
		case 2 :
		    serverURL += "&check=2";
		    break;
		default :
		    break;
	    }
	    String referrer = IReferrerReceiver.getReferrer(SUtils.getContext());
	    // The referrer is appended after a "&" only when it is not null.
	    if (referrer != null) {
		serverURL += "&" + referrer;
	    }
	    serverURL += "&enc=1";
	    Log.d("KBT", "Tracking.jpp: 96 : onLaunchGame() serverURL: "
		    + serverURL);
	    HttpURLConnection connection = (HttpURLConnection) new URL(serverURL)
		    .openConnection();
	    connection.setConnectTimeout(Tracking.connectTimeout);
	    connection.setRequestMethod("GET");
	    connection.setRequestProperty("Connection", "close");
	    int serverResponseCode = connection.getResponseCode();
	    if (serverResponseCode == 200) {
		Log.d("KBT", "Tracking.jpp: 105 : success ");
	    } else {
		Log.d("KBT", "Tracking.jpp: 108 : error " + serverResponseCode);
	    }
	    connection.disconnect();
	} catch (UnknownHostException e) {
	    Log.d("KBT", "Tracking.jpp: 112 : No internet avaliable");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
