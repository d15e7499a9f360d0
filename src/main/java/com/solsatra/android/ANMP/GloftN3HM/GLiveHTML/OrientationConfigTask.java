/*
 * Downloads a plain-text settings reply, reads orientation flags and two image addresses from it,
 * and applies the resulting screen orientation to the activity. The URL template's placeholders
 * are filled with the device id, the upper-case language code, the manufacturer and model, the OS
 * release and the static game id, and then all spaces are removed. Images on Icon and Header lines
 * are downloaded into the activity's static popup image fields and cached under fixed file names.
 * When both orientations are allowed, a ResetLayoutTask is posted so the web view fills its
 * parent.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;

import java.util.Locale;

final class OrientationConfigTask implements Runnable {
	final GLLiveActivity activity;
	
	OrientationConfigTask(GLLiveActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		// A language code such as en becomes EN for the LANG placeholder.
		String lang = Locale.getDefault().getLanguage().toUpperCase();
		String udid = Device.getDeviceId();
		// parseLong throws for a non-numeric id, and the empty catch then keeps the id as it is.
		// Only an id that parses to zero, such as 000, is replaced by the Android id.
		try {
			// if UDID is not numeric or 0 then use android_id
			if (Long.parseLong(udid) == 0) {
				udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			// use udid
		}
		// Each replace swaps every occurrence of a placeholder literally. For example,
		// manufacturer Acme and model Tab 1 give Acme_Tab 1, which the space strip turns into
		// Acme_Tab1.
		String url = GLLiveActivity.settingsUrl.replace("UDID", udid).replace("LANG", lang).replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL);
		url = url.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE).replace("GGI_GAME", GLLiveActivity.gameId);
		url = url.replaceAll(" ", "");
		Log.d("KBT", "GLLiveActivity.jpp: 961 : K_LINK_CONFIG = " + url);
		String response = GLLiveActivity.getHttpResponse(url);
		// A missing reply becomes text with no recognised keys, so both flags stay false and the
		// final landscape branch is taken.
		if (response == null) {
			response = "null | no response | no connection";
		}
		Log.d("KBT", "GLLiveActivity.jpp: 967 : orientation settings:\n" + response);
		// After the Orientation: heading and all spaces are removed, each line is expected to read
		// Key:Value, for example Portrait:YES.
		response = response.replace("Orientation:\n", "");
		response = response.replaceAll(" ", "");
		String[] orientationParts = response.split("\n");
		boolean portrait = false;
		boolean landscape = false;
		// A value other than YES or NO leaves its flag unchanged, and a later line for the same
		// key overrides an earlier one.
		for (int i = 0; i < orientationParts.length; i ++) {
			if (orientationParts[i].startsWith("Portrait:")) {
				if (orientationParts[i].replace("Portrait:", "").equals("NO")) {
					portrait = false;
				} else if (orientationParts[i].replace("Portrait:", "").equals("YES")) {
					portrait = true;
				}
			} else if (orientationParts[i].startsWith("Landscape:")) {
				if (orientationParts[i].replace("Landscape:", "").equals("NO")) {
					landscape = false;
				} else if (orientationParts[i].replace("Landscape:", "").equals("YES")) {
					landscape = true;
				}
			} else if (orientationParts[i].startsWith("Icon:")) {
				GLLiveActivity.popupImage = GLLiveActivity.fetchImage(orientationParts[i].replace("Icon:", ""));
				if (GLLiveActivity.popupImage != null) {
					GLLiveActivity.saveToCache(GLLiveActivity.popupImage, "GLIcon.png");
				}
			} else if (orientationParts[i].startsWith("Header:")) {
				GLLiveActivity.popupImageAlt = GLLiveActivity.fetchImage(orientationParts[i].replace("Header:", ""));
				if (GLLiveActivity.popupImageAlt != null) {
					GLLiveActivity.saveToCache(GLLiveActivity.popupImageAlt, "GLHeader.png");
				}
			}
		}
		// Both flags YES gives sensor mode and portrait alone gives portrait. Landscape alone, and
		// every other case, give MODE_NONE with a landscape orientation. On Gingerbread and later
		// that is sensor landscape, which lets the device turn between the normal and reversed
		// landscape sides.
		if (landscape && portrait) {
			activity.orientation_mode = GLLiveActivity.MODE_SENSOR;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if (landscape == false && portrait == true) {
			activity.orientation_mode = GLLiveActivity.MODE_PORTRAIT;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (landscape == true && portrait == false) {
			activity.orientation_mode = GLLiveActivity.MODE_NONE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			activity.orientation_mode = GLLiveActivity.MODE_NONE;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		// runOnUiThread runs the layout change at once if already on the UI thread, and queues it
		// there otherwise.
		if (activity.orientation_mode == GLLiveActivity.MODE_SENSOR) {
			GLLiveActivity.instance.runOnUiThread(new ResetLayoutTask(this));
		}
	}
}
