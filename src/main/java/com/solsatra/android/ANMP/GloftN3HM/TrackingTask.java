/*
 * Builds a hit URL by swapping placeholder words in a template for fixed game codes, the UDID,
 * device and firmware strings, and the locale's country and language. It then logs the URL and
 * sends one GET request. Every failure is silently dropped.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.os.Build;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

final class TrackingTask implements Runnable {

   @Override
   public final void run() {
      try {
         String template = "http://ads.example/redir/?from=FROMGAME&op=FVGL&t=twitter&game=TOGAME&ver=GAMEVERSION&lg=LANGCODE&udid=UDIDPHONE&d=DEVICE_ANDROID&country=COUNTRY_DETECTED&f=FIRMWARE_ANDROID";
         // Only device and firmware are URL-encoded. For example, manufacturer "Acme" and model "X
         // 1" become "Acme_X+1". The UDID, country and language are inserted as is.
         String url = template.replace("FROMGAME", "N3HM").replace("FVGL", "ANMP").replace("TOGAME", "N3HM").replace("UDIDPHONE", GL2JNILib.GetUDID(false)).replace("DEVICE_ANDROID", URLEncoder.encode(Build.MANUFACTURER + "_" + Build.MODEL, "UTF-8")).replace("COUNTRY_DETECTED", Locale.getDefault().getCountry()).replace("FIRMWARE_ANDROID", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")).replace("GAMEVERSION", "1.0.8e").replace("LANGCODE", Locale.getDefault().getLanguage());
         Log.i("GL2JNILib", "TrackAndroidHits-----------twitterURL=" + url);
         HttpURLConnection connection;
         (connection = (HttpURLConnection)(new URL(url)).openConnection()).setConnectTimeout(1500);
         connection.setRequestMethod("GET");
         connection.setRequestProperty("Connection", "close");
         // Reading the response code is what actually sends the request and waits for the reply.
         // The body is never read.
         connection.getResponseCode();
         connection.disconnect();
      } catch (Exception e) {
         // tracking failures are ignored
      }
   }
}
