/*
 * Fetches a welcome message for the current account from the login URL and shows it as a popup in
 * the given layout. The URL carries the device id, the upper-case language, the URL-encoded
 * credentials and the game value, with spaces removed. The reply is parsed like the trophy reply,
 * but images are always downloaded rather than cached. The popup is shown even when the images are
 * missing.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

final class WelcomePopupTask implements Runnable {
	final Activity activity;
	final RelativeLayout layout;
	
	WelcomePopupTask(Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	public final void run() {
		Bitmap icon = null;
		Bitmap header = null;
		String lang = Locale.getDefault().getLanguage().toUpperCase();
		String udid = Device.getDeviceId();
		try {
			// if UDID is not numeric or 0 then use android_id
			if (Long.parseLong(udid) == 0) {
				udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			// use udid
		}
		String user = GLLiveActivity.getUsername();
		String pass = GLLiveActivity.getPassword();
		// If either credential is empty, both are blanked, so the URL carries both or neither.
		if (user.equals("") || pass.equals("")) {
			user = "";
			pass = "";
		}
		// Every Java platform must support UTF-8, so this catch does not run in practice.
		try {
			user = URLEncoder.encode(user, "UTF-8");
			pass = URLEncoder.encode(pass, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Unlike the trophy URL, this query is sent as plain parameters, not encrypted into one
		// data value.
		String url = GLLiveActivity.loginUrl.replace("UDID", udid).replace("LANG", lang).replace("_USER_", user).replace("_PASS_", pass).replaceAll(" ", "").replace("GGI_GAME", "28003");
		String response = GLLiveActivity.getHttpResponse(url);
		// the password is masked in the logged request
		String strippedPass = pass.replaceAll(" ", "");
		// Masking replaces every occurrence of the encoded password in the URL. An empty password
		// is left unmasked, because replacing an empty string would insert the mask between every
		// character.
		String loggedUrl = strippedPass.equals("") ? url : url.replace(strippedPass, "****");
		Log.d("KBT", "GLLiveActivity.jpp: 728 : +++++++++++++++++ Welcome user popup request:\n" + loggedUrl);
		Log.d("KBT", "GLLiveActivity.jpp: 729 : +++++++++++++++++ Welcome user popup response:\n" + response);
		// A missing reply is treated as 0, so no popup is shown.
		if (response == null) {
			response = "0";
		}
		if (!response.replaceAll("\n", "").equals("0")) {
			// parse the popup response
			String parts[] = response.split("\\n");
			String message = "";
			// A line starting with Message: adds its text with no leading line break, while an
			// untagged line adds one first. For example, the lines Message: Hi and Bob give Hi,
			// then Bob on the next line.
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].startsWith("Header:")) {
					header = GLLiveActivity.fetchImage(parts[i].replaceAll(" ", "").replaceAll("Header:", ""));
				} else if (parts[i].startsWith("Icon:")) {
					icon = GLLiveActivity.fetchImage(parts[i].replaceAll(" ", "").replaceAll("Icon:", ""));
				} else if (parts[i].startsWith("Message:")) {
					if (parts[i].startsWith("Message: ")) {
						message += parts[i].replace("Message: ", "");
					} else {
						message += parts[i].replace("Message:", "");
					}
				} else {
					message += "\n" + parts[i];
				}
			}
			// Shown even when a header or icon download failed and left that image null.
			GLLiveActivity.showPopupMessage(activity, layout, message, true, icon, header);
		}
	}
}
