/*
 * Requests the popup for an unlocked trophy from a server, queues it for display, and reports the
 * outcome to a notifier on the UI thread. The unlock URL template is filled with the trophy id,
 * device, account and game values. Its query part is passed through Encrypter.crypt and sent as a
 * single data parameter. The reply is read line by line into header and icon bitmaps, which are
 * cached under fixed names, and into a message text. Each outcome posts one of four notifier
 * runnables, and any exception is caught and reported through the exception notifier.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

import java.net.URLEncoder;
import java.util.Locale;

final class TrophyPopupTask implements Runnable {
	final Activity activity;
	final int trophyId;
	final RelativeLayout layout;
	final NotifyTrophyInterface notifier;
	
	TrophyPopupTask(Activity activity, int trophyId, RelativeLayout layout, NotifyTrophyInterface notifier) {
		this.activity = activity;
		this.trophyId = trophyId;
		this.layout = layout;
		this.notifier = notifier;
	}
	
	public final void run() {
		try {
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
			// URL encoding keeps characters such as & in the credentials from splitting the query.
			// A space becomes +, which the later space strip leaves alone.
			user = URLEncoder.encode(user, "UTF-8");
			pass = URLEncoder.encode(pass, "UTF-8");
			String original_url = GLLiveActivity.unlockUrl.replace("NUMTROPHY", trophyId + "").replace("UDID", udid);
			original_url = original_url.replace("LANG", lang).replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL);
			original_url = original_url.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE).replace("GGI_GAME", "28003");
			original_url = original_url.replace("GAMEVERSION", GLLiveActivity.gameVersion).replace("_USER_", user);
			original_url = original_url.replace("_PASS_", pass).replace("IGP_CODE", "N3HM");
			original_url = original_url.replaceAll(" ", "");
			// The split is on a literal question mark: part 0 is the base address and part 1 the
			// query. A template with no question mark makes part 1 out of range, and the resulting
			// exception ends in the exception notifier.
			String[] url_parts = original_url.split("[?]");
			String crypted_parameter = Encrypter.crypt(url_parts[1]);
			// The whole original query is replaced by the encrypted data parameter plus the fixed
			// enc and type parameters.
			String url = url_parts[0] + "?data=" + crypted_parameter + "&enc=1&type=android";
			String response = GLLiveActivity.getHttpResponse(url);
			Log.d("KBT", "GLLiveActivity.jpp: 819 : +++++++++++++++++ Trophy popup request:\n" + url);
			Log.d("KBT", "GLLiveActivity.jpp: 820 : +++++++++++++++++ Trophy popup response:\n" + response);
			if (response == null) {
				response = "null";
			}
			// A reply of 0, ignoring line breaks, or no reply at all counts as no popup.
			if (!response.replaceAll("\n", "").equals("0") && !response.equals("null")) {
				// parse the popup response
				String parts[] = response.split("\\n");
				String message = "";
				// After spaces are removed, Header and Icon lines give an image address. Message
				// lines append their text directly, and every other line is appended after a line
				// break, so a message can continue on untagged lines.
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].startsWith("Header:")) {
						// The cached image is used unless fetchTrophyImages is set. Whether the
						// bitmap was read from the cache or downloaded, it is then written back to
						// the cache.
						if (GLLiveActivity.existsInCache("GLTrophyHeader.png") && !GLLiveActivity.fetchTrophyImages) {
							header = GLLiveActivity.readFromCache("GLTrophyHeader.png");
						} else {
							header = GLLiveActivity.fetchImage(parts[i].replaceAll(" ", "").replaceAll("Header:", ""));
						}
						if (header != null) {
							GLLiveActivity.saveToCache(header, "GLTrophyHeader.png");
						}
					} else if (parts[i].startsWith("Icon:")) {
						if (GLLiveActivity.existsInCache("GLTrophyIcon.png") && !GLLiveActivity.fetchTrophyImages) {
							icon = GLLiveActivity.readFromCache("GLTrophyIcon.png");
						} else {
							icon = GLLiveActivity.fetchImage(parts[i].replaceAll(" ", "").replaceAll("Icon:", ""));
						}
						if (icon != null) {
							GLLiveActivity.saveToCache(icon, "GLTrophyIcon.png");
						}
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
				// Both images and a non-blank message are required; a message made only of spaces
				// and line breaks counts as missing.
				if (icon == null || header == null || message.replaceAll("\n", "").replaceAll(" ", "").equals("")) {
					activity.runOnUiThread(new TrophyParseFailNotifier(this));
				} else {
					// After a full success, later trophies read the images from the cache instead
					// of downloading them again.
					GLLiveActivity.fetchTrophyImages = false;
					GLLiveActivity.m_MessageQueue.addMessage(activity, layout, message, true, icon, header);
					activity.runOnUiThread(new TrophySuccessNotifier(this));
				}
			} else {
				activity.runOnUiThread(new TrophyNoResponseNotifier(this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.runOnUiThread(new TrophyExceptionNotifier(this, ex));
		}
	}
}
