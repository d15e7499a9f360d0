/*
 * Shows a remote social portal page in a full-screen WebView, built from a URL template that is
 * filled with the device id, language, device model, OS release, game id and version, screen size,
 * optional credentials, trophy data and flags. onCreate reads the launching intent's extras,
 * records the screen size, builds the WebView with a JavaScript bridge and its own WebViewClient,
 * then calls startGLive with one page parameter chosen from those extras. Orientation changes in
 * sensor mode, and returns from the background, reload the page with "&popup=no" while the WebView
 * is hidden. Static fields hand the running activity, its views, the language index and shared
 * settings to the listener and task classes it creates, and static helpers read and write the
 * preferences file, cached bitmaps and HTTP content. Back asks for confirmation; a confirmed exit
 * clears cookies, may bring the game activity forward, and finishes.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.R;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Most state is static so that listeners, background tasks and other classes can reach the running
 * activity through instance and getActivityContext; each onCreate overwrites instance, rootLayout
 * and webView with the newest activity's objects.
 */
public class GLLiveActivity extends Activity {

	/**
	 * Compared with getPackageName() in confirmExit to choose between the exit-confirm text and
	 * the alternative confirm text.
	 */
	private String expectedPackage = "com.solsatra.android.GLiveHTML";
	/**
	 * Values of orientation_mode: landscape changes are handled only in MODE_NONE or MODE_SENSOR,
	 * portrait changes only in MODE_PORTRAIT or MODE_SENSOR, and only MODE_SENSOR resizes and
	 * reloads the page.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_PORTRAIT = 1;
	static final int MODE_SENSOR = 2;
	/**
	 * Private preferences holding the encrypted "username" and "password" and the "mplogout" flag
	 * that startGLive reads.
	 */
	public static final String PREFS_FILE = "GLPrefsFile";
    static BackKeyLayout rootLayout;
	static WebView webView;
	static GLLiveActivity instance;


	/**
	 * Pixel size of the default display, read in onCreate and again on every configuration change,
	 * and written into the URL as WIDTH and HEIGHT.
	 */
	static int screenWidth;
	private static int screenHeight;


	static Bitmap popupImage = null;
	static Bitmap popupImageAlt = null;

	// popup window parameters
	static int closeButtonSize = 70;
	


	/**
	 * Each uppercase token is swapped with String.replace in startGLive, which replaces every
	 * occurrence; the replacement order matters because a value inserted early could contain a
	 * token that is replaced later.
	 */
	private static String liveUrl = "https://liveapp.example/glive3d/?udid=UDID&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&apptype=_html5&GGI=GGI_GAME&game_ver=GAMEVERSION&height=HEIGHT&width=WIDTH&leftframe=yes";
	/**
	 * Last URL built by startGLive; it is rebuilt from liveUrl on every call, so parameters from
	 * earlier loads never pile up.
	 */
	private static String currentUrl = "";
    /**
     * Templates in the same token style, with _USER_, _PASS_ and NUMTROPHY as extra placeholders.
     */
    static String settingsUrl = "https://liveapp.example/scripts/settings.php?udid=UDID&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&version=1.0.1";
    static String loginUrl = "https://liveapp.example/scripts/ckecklogin.php?identifier=UDID&lg=LANG&version=1.0.1&username=_USER_&password=_PASS_&GGI=GGI_GAME";
    static String unlockUrl = "https://liveapp.example/scripts/unlock.php?trophy=NUMTROPHY&identifier=UDID&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&GGI=GGI_GAME&igp_code=GLIA&game_ver=GAMEVERSION&username=_USER_&password=_PASS_";
	/**
	 * Index into languageCodes and into every localized message array below; all of them list the
	 * eleven languages in the same order, so adding a language means extending every array at the
	 * same position.
	 */
	static int languageIndex = 0;
	/**
	 * Filled from the "gginame" extra in onCreate and written into the URL as GGI_GAME.
	 */
	static String gameId = "";
	static String gameVersion = "1.0.8e";
	static String cachedUsername = "", cachedPassword = "";
	
	static String userId = "";

	
	/**
	 * Raw trophy string from the "trophies" extra, or "" when absent; startGLive URL-encodes it
	 * into "&trophies=".
	 */
	private static String trophyData = "";

	static cMessageQueueThread m_MessageQueue = new cMessageQueueThread();

	static boolean fetchTrophyImages = true;
	/**
	 * Set from the "quicklogin" extra; startGLive appends "&quicklogin=yes" or "&quicklogin=no"
	 * accordingly.
	 */
	private static boolean quickLogin = false;


	// language codes and descriptions for popups
	private static String[] languageCodes = new String[] { "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU", "ZT" };
	/**
	 * Resource ids of localized texts, picked with languageIndex, e.g. index 1 gives the French
	 * loading text.
	 */
	static int[] loadingMessages = {R.string.GLIVE_EMBED_LOADING_EN, R.string.GLIVE_EMBED_LOADING_FR, R.string.GLIVE_EMBED_LOADING_DE, R.string.GLIVE_EMBED_LOADING_IT, R.string.GLIVE_EMBED_LOADING_SP, R.string.GLIVE_EMBED_LOADING_JP, R.string.GLIVE_EMBED_LOADING_KR, R.string.GLIVE_EMBED_LOADING_CN, R.string.GLIVE_EMBED_LOADING_BR, R.string.GLIVE_EMBED_LOADING_RU, R.string.GLIVE_EMBED_LOADING_ZT };
	static int[] netErrorMessages = {R.string.GLIVE_EMBED_NET_ERROR_EN, R.string.GLIVE_EMBED_NET_ERROR_FR, R.string.GLIVE_EMBED_NET_ERROR_DE, R.string.GLIVE_EMBED_NET_ERROR_IT, R.string.GLIVE_EMBED_NET_ERROR_SP, R.string.GLIVE_EMBED_NET_ERROR_JP, R.string.GLIVE_EMBED_NET_ERROR_KR, R.string.GLIVE_EMBED_NET_ERROR_CN, R.string.GLIVE_EMBED_NET_ERROR_BR, R.string.GLIVE_EMBED_NET_ERROR_RU, R.string.GLIVE_EMBED_NET_ERROR_ZT };
	static int[] yesButtons = {R.string.GLIVE_EMBED_YES_EN, R.string.GLIVE_EMBED_YES_FR, R.string.GLIVE_EMBED_YES_DE, R.string.GLIVE_EMBED_YES_IT, R.string.GLIVE_EMBED_YES_SP, R.string.GLIVE_EMBED_YES_JP, R.string.GLIVE_EMBED_YES_KR, R.string.GLIVE_EMBED_YES_CN, R.string.GLIVE_EMBED_YES_BR, R.string.GLIVE_EMBED_YES_RU, R.string.GLIVE_EMBED_YES_ZT };
	static int[] noButtons = {R.string.GLIVE_EMBED_NO_EN, R.string.GLIVE_EMBED_NO_FR, R.string.GLIVE_EMBED_NO_DE, R.string.GLIVE_EMBED_NO_IT, R.string.GLIVE_EMBED_NO_SP, R.string.GLIVE_EMBED_NO_JP, R.string.GLIVE_EMBED_NO_KR, R.string.GLIVE_EMBED_NO_CN, R.string.GLIVE_EMBED_NO_BR, R.string.GLIVE_EMBED_NO_RU, R.string.GLIVE_EMBED_NO_ZT };
	private static int[] buyOkMessages = {R.string.GLIVE_EMBED_BUY_OK_EN, R.string.GLIVE_EMBED_BUY_OK_FR, R.string.GLIVE_EMBED_BUY_OK_DE, R.string.GLIVE_EMBED_BUY_OK_IT, R.string.GLIVE_EMBED_BUY_OK_SP, R.string.GLIVE_EMBED_BUY_OK_JP, R.string.GLIVE_EMBED_BUY_OK_KR, R.string.GLIVE_EMBED_BUY_OK_CN, R.string.GLIVE_EMBED_BUY_OK_BR, R.string.GLIVE_EMBED_BUY_OK_RU, R.string.GLIVE_EMBED_BUY_OK_ZT };
	private static int[] buyFailMessages = {R.string.GLIVE_EMBED_BUY_FAIL_EN, R.string.GLIVE_EMBED_BUY_FAIL_FR, R.string.GLIVE_EMBED_BUY_FAIL_DE, R.string.GLIVE_EMBED_BUY_FAIL_IT, R.string.GLIVE_EMBED_BUY_FAIL_SP, R.string.GLIVE_EMBED_BUY_FAIL_JP, R.string.GLIVE_EMBED_BUY_FAIL_KR, R.string.GLIVE_EMBED_BUY_FAIL_CN, R.string.GLIVE_EMBED_BUY_FAIL_BR, R.string.GLIVE_EMBED_BUY_FAIL_RU, R.string.GLIVE_EMBED_BUY_FAIL_ZT };
	private static int[] okMessages = {R.string.GLIVE_EMBED_OK_EN, R.string.GLIVE_EMBED_OK_FR, R.string.GLIVE_EMBED_OK_DE, R.string.GLIVE_EMBED_OK_IT, R.string.GLIVE_EMBED_OK_SP, R.string.GLIVE_EMBED_OK_JP, R.string.GLIVE_EMBED_OK_KR, R.string.GLIVE_EMBED_OK_CN, R.string.GLIVE_EMBED_OK_BR, R.string.GLIVE_EMBED_OK_RU, R.string.GLIVE_EMBED_OK_ZT };
	private static int[] exitConfirmMessages = {R.string.GLIVE_EMBED_EXIT_CONFIRM_EN, R.string.GLIVE_EMBED_EXIT_CONFIRM_FR, R.string.GLIVE_EMBED_EXIT_CONFIRM_DE, R.string.GLIVE_EMBED_EXIT_CONFIRM_IT, R.string.GLIVE_EMBED_EXIT_CONFIRM_SP, R.string.GLIVE_EMBED_EXIT_CONFIRM_JP, R.string.GLIVE_EMBED_EXIT_CONFIRM_KR, R.string.GLIVE_EMBED_EXIT_CONFIRM_CN, R.string.GLIVE_EMBED_EXIT_CONFIRM_BR, R.string.GLIVE_EMBED_EXIT_CONFIRM_RU, R.string.GLIVE_EMBED_EXIT_CONFIRM_ZT };
	private static int[] b2gConfirmMessages = {R.string.GLIVE_EMBED_B2G_CONFIRM_EN, R.string.GLIVE_EMBED_B2G_CONFIRM_FR, R.string.GLIVE_EMBED_B2G_CONFIRM_DE, R.string.GLIVE_EMBED_B2G_CONFIRM_IT, R.string.GLIVE_EMBED_B2G_CONFIRM_SP, R.string.GLIVE_EMBED_B2G_CONFIRM_JP, R.string.GLIVE_EMBED_B2G_CONFIRM_KR, R.string.GLIVE_EMBED_B2G_CONFIRM_CN, R.string.GLIVE_EMBED_B2G_CONFIRM_BR, R.string.GLIVE_EMBED_B2G_CONFIRM_RU, R.string.GLIVE_EMBED_B2G_CONFIRM_ZT };
	static int[] installGameMessages = {R.string.GLIVE_EMBED_INSTALL_GAME_EN, R.string.GLIVE_EMBED_INSTALL_GAME_FR, R.string.GLIVE_EMBED_INSTALL_GAME_DE, R.string.GLIVE_EMBED_INSTALL_GAME_IT, R.string.GLIVE_EMBED_INSTALL_GAME_SP, R.string.GLIVE_EMBED_INSTALL_GAME_JP, R.string.GLIVE_EMBED_INSTALL_GAME_KR, R.string.GLIVE_EMBED_INSTALL_GAME_CN, R.string.GLIVE_EMBED_INSTALL_GAME_BR, R.string.GLIVE_EMBED_INSTALL_GAME_RU, R.string.GLIVE_EMBED_INSTALL_GAME_ZT };
	private static int[] processingMessages = {R.string.GLIVE_EMBED_PROCESSING_EN, R.string.GLIVE_EMBED_PROCESSING_FR, R.string.GLIVE_EMBED_PROCESSING_DE, R.string.GLIVE_EMBED_PROCESSING_IT, R.string.GLIVE_EMBED_PROCESSING_SP, R.string.GLIVE_EMBED_PROCESSING_JP, R.string.GLIVE_EMBED_PROCESSING_KR, R.string.GLIVE_EMBED_PROCESSING_CN, R.string.GLIVE_EMBED_PROCESSING_BR, R.string.GLIVE_EMBED_PROCESSING_RU, R.string.GLIVE_EMBED_PROCESSING_ZT };
	static int[] retryMessages = {R.string.GLIVE_EMBED_RETRY_EN, R.string.GLIVE_EMBED_RETRY_FR, R.string.GLIVE_EMBED_RETRY_DE, R.string.GLIVE_EMBED_RETRY_IT, R.string.GLIVE_EMBED_RETRY_SP, R.string.GLIVE_EMBED_RETRY_JP, R.string.GLIVE_EMBED_RETRY_KR, R.string.GLIVE_EMBED_RETRY_CN, R.string.GLIVE_EMBED_RETRY_BR, R.string.GLIVE_EMBED_RETRY_RU, R.string.GLIVE_EMBED_RETRY_ZT };
	static int[] exitMessages = {R.string.GLIVE_EMBED_EXIT_EN, R.string.GLIVE_EMBED_EXIT_FR, R.string.GLIVE_EMBED_EXIT_DE, R.string.GLIVE_EMBED_EXIT_IT, R.string.GLIVE_EMBED_EXIT_SP, R.string.GLIVE_EMBED_EXIT_JP, R.string.GLIVE_EMBED_EXIT_KR, R.string.GLIVE_EMBED_EXIT_CN, R.string.GLIVE_EMBED_EXIT_BR, R.string.GLIVE_EMBED_EXIT_RU, R.string.GLIVE_EMBED_EXIT_ZT };
	
	/**
	 * Checked when launchGame fails: a non-empty value makes it offer the install prompt instead
	 * of only logging.
	 */
	String gameid_to_launch = ""; 
	String lastResourceUrl = "";
	// the page loading now, as its client heard; the page's script reads it off the UI thread
	volatile String pageUrl = "";
	
	boolean popupShown = false; 
	/**
	 * Set by onStop when the app leaves while the screen is on, and consumed by the next onStart,
	 * which reloads the page and clears it.
	 */
	private boolean wasInBackground = false; 
	boolean isDestroyed = false; 
	/**
	 * True only when the latest startGLive call received both a non-null username and a non-null
	 * password.
	 */
	private boolean hasCredentials = false; 

    /**
     * Starts as MODE_NONE; onCreate reads it only after startBackgroundLoad has started its
     * thread, and onStart and onConfigurationChanged read it on every call.
     */
    int orientation_mode = MODE_NONE;
    /**
     * Last orientation seen by onConfigurationChanged, 0 for landscape and 1 for portrait;
     * starting at 0 means the first switch to portrait counts as a change but a first landscape
     * event does not.
     */
    private int lastOrientation = 0;

    private GLiveWebViewClient webClient;
    private Display display;

    /**
     * Created at the end of onCreate; onConfigurationChanged and onStop call hide on it, so it
     * must exist before either can run.
     */
    SoftKeyboard softKeyboard;

    /**
     * Registers this activity with SUtils while it is being constructed, before onCreate, because
     * the static helpers below get their Context for preferences and the cache directory from
     * SUtils.getContext().
     */
    public GLLiveActivity(){
        SUtils.setContext(this);
    }

    /**
     * Runs OrientationConfigTask on a new thread with this activity; onCreate calls it before any
     * view exists, so that task runs alongside the rest of onCreate.
     */
    final void startBackgroundLoad(){
        Thread t = new Thread(new OrientationConfigTask(this));
        t.start();
    }

	/**
	 * Reloads with extra parameters but without credentials, e.g. "&popup=no" after a rotation or
	 * a return from the background.
	 */
	private void startGLiveWithParams(String params)
	{
		startGLive(params, null, null);
	}

	private void startGLiveWithCredentials(String username, String password)
	{
		startGLive("", username, password);
	}

	/**
	 * Builds the full portal URL and loads it; params is appended verbatim, so it must be empty or
	 * start with "&".
	 */
	final void startGLive(String params, String username, String password)
	{
		// The uppercased ISO language of the default locale, e.g. "fr" becomes "FR", which matches
		// index 1.
		String languageCode = Locale.getDefault().getLanguage().toUpperCase();

		Log.d("KBT", "GLLiveActivity.jpp: 1254 : Detected language: "+languageCode);

		boolean langFound = false;

		// A code listed in languageCodes selects its index directly.
		for (int i = 0; i < languageCodes.length; i++)
		{
			if (languageCode.equals(languageCodes[i]))
			{
				langFound = true;
				languageIndex = i;
				break;
			}
		}

		// Maps platform codes that differ from the table: "PT" to 8 (BR), "ES" to 4 (SP), "JA" to
		// 5 (JP), "KO" to 6 (KR), "CH" or "ZH" to 7 (CN); any other code leaves languageIndex at
		// its previous static value, which is 0 (EN) on a first run.
		if (!langFound)
		{
			if (languageCode.equals("PT")) languageIndex = 8;
			if (languageCode.equals("ES")) languageIndex = 4;
			else if (languageCode.equals("JA")) languageIndex = 5;
			else if (languageCode.equals("KO")) languageIndex = 6;

			if (languageCode.equals("CH") || languageCode.equals("ZH")) languageIndex = 7;
		}

		hasCredentials = false;

		// Credentials count only as a pair; if either is null, both become "", so a username sent
		// without a password is dropped.
		if (username != null && password != null)
		{
			hasCredentials = true;
		}
		else
		{
			username = "";
			password = "";
		}

		// get unique GL device ID
		String udid = Device.getDeviceId();

		// get system ANDROID_ID
		String androidId = "";

		// A device id that parses to zero, e.g. "0" or "00", is replaced by the system ANDROID_ID;
		// a non-numeric id throws NumberFormatException and is kept as it is.
		try {
			if (Long.parseLong(udid) == 0) {
				androidId = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				udid = androidId;
			}
		} catch(Exception e) {
			// number format exception
		}

        // Always starts from the template so every call builds the URL afresh.
        currentUrl = liveUrl;

		// replace variables in the URL
		currentUrl = currentUrl.replace("UDID", udid);
		// The raw locale code goes into the URL, e.g. "JA", even though the message index uses the
		// JP column.
		currentUrl = currentUrl.replace("LANG", languageCode);
		// Manufacturer and model joined by "_"; any spaces in them are stripped by the replaceAll
		// near the end.
		currentUrl = currentUrl.replace("DEVICE_ANDROID", Build.MANUFACTURER+"_"+Build.MODEL);
		currentUrl = currentUrl.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE);
		currentUrl = currentUrl.replace("GGI_GAME", gameId);
		currentUrl = currentUrl.replace("GAMEVERSION", gameVersion);
		currentUrl = currentUrl.replace("WIDTH", String.valueOf(screenWidth));
		currentUrl = currentUrl.replace("HEIGHT", String.valueOf(screenHeight));

		// if there is any cached username/password then send it
		if (!username.equals("") && !password.equals("")) {
			// URLEncoder writes spaces as "+", so encoded credentials survive the later removal of
			// spaces unchanged.
			Log.d("GLIVE","******** Username and password pre-filled.");
			try {
				username = URLEncoder.encode(username, "UTF-8");
				password = URLEncoder.encode(password, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			currentUrl += "&username="+username;
			currentUrl += "&password="+password;
		}

		if (quickLogin) {
			currentUrl += "&quicklogin=yes";
		}
		else {
			currentUrl += "&quicklogin=no";
		}

		// encode trophy string
		String encodedTrophyData = "";

		try {
			encodedTrophyData = URLEncoder.encode(trophyData, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d("KBT","GLLiveActivity.jpp: 1321 : Error encoding trophy string, unsuported encoding");
			e.printStackTrace();
		}

		currentUrl += "&trophies=" + encodedTrophyData;

		// Caller parameters follow the trophy data and precede "&type=GOOGLEMP".
		if (params != null)
			currentUrl += params;

        currentUrl += "&type=GOOGLEMP";
		// check if we have an "mploggedout" flag in preferences
		SharedPreferences prefs = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
		// The flag written by setMPLogout stays "yes" in preferences, so every later load carries
		// "&ismplogout=yes".
		String isMpLoggedOut = prefs.getString("mplogout", "");
		if (isMpLoggedOut.equals("yes"))
		{
			currentUrl += "&ismplogout=yes";
		}

		// remove all spaces in the string
		currentUrl = currentUrl.replaceAll(" ", "");

		// mask the password before logging the URL
		String loggedUrl = currentUrl;
		// When credentials were appended, password holds the same URL-encoded text that was added,
		// so only the logged copy has its value swapped for "***"; currentUrl still carries the
		// real value.
		if (!password.equals(""))
			loggedUrl = loggedUrl.replace("&password=" + password.replaceAll(" ", ""), "&password=***");

		Log.d("KBT","GLLiveActivity.jpp: 1367 : ********************** || startGLive(): *******************************");
		Log.d("KBT","GLLiveActivity.jpp: 1368 : K_LINK_GLIVE: "+loggedUrl);

		// load URL in the WebView
		webView.loadUrl(currentUrl);

		// show loading indicator to the user
		webClient.showLoading();
	}

	
	/**
	 * With showMessage true, shows a localized yes/no dialog whose answers go to
	 * ExitDialogClickListener; with false, performs the exit directly.
	 */
	void confirmExit(boolean showMessage)
	{
		if (showMessage)
		{
			ExitDialogClickListener exitDialogListener = new ExitDialogClickListener(this);
	        
			try
			{
				// The message differs by package, and cancelling the dialog or pressing keys while
				// it is open go to their own listeners.
				AlertDialog confirmExitDialog = new AlertDialog.Builder(this)
	           					  		.setNegativeButton(getString(noButtons[languageIndex]), exitDialogListener)
	           							.setPositiveButton(getString(yesButtons[languageIndex]), exitDialogListener)
	           							.setTitle("Play LIVE!")
	           							.setMessage((getPackageName().equals(expectedPackage)) ? getString(exitConfirmMessages[languageIndex]) : getString(b2gConfirmMessages[languageIndex]))
	           							.setOnCancelListener(new ExitDialogCancelListener(this))
	           							.setOnKeyListener(new SearchKeyBlockListener(this)).create();
				
				// Touching outside cannot dismiss the dialog; it closes only through its buttons,
				// a cancel, or what the key listener allows.
				confirmExitDialog.setCanceledOnTouchOutside(false);
				
				confirmExitDialog.show();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			Log.d("KBT","GLLiveActivity.jpp: 1848 : ***************exitGLive() ");

			// before exiting, delete any cookies
			CookieManager cookieManager = CookieManager.getInstance();
			// Clears cookies for every WebView in the app, so the next session starts without the
			// portal's login cookies.
			cookieManager.removeAllCookie();

			try {
				// Reads the declared launch mode of the game activity; only when it is
				// singleInstance is that activity started before this one finishes, and a
				// NameNotFoundException skips straight to finish.
				ActivityInfo ai = getPackageManager().getActivityInfo(new ComponentName("com.solsatra.android.ANMP.GloftN3HM", "com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity"), 0);
				
				if (ai.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
				{
					Log.d("KBT","GLLiveActivity.jpp: 1854 : *************** Game activity launchMode: singleInstance"); 
					
					startActivity(new Intent(this, GL2JNIActivity.class));
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Runs on every path of the exit branch, whether or not the game activity was started.
			finish();
		}
	}
	
	void startGLiveDefault()
	{
		startGLive("", null, null);
	}

	/**
	 * Starts the installed app's launcher activity; on any failure it may ask whether to install
	 * the game.
	 */
	void launchGame(String packageName)
	{
		Log.d("KBT","GLLiveActivity.jpp: 1867 : ***************LaunchApp: " + packageName); 
		
		try
		{	
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher activity, so addCategory then throws and control goes to the catch below.
			Intent intent2 = getPackageManager().getLaunchIntentForPackage(packageName);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent2);
		}
		catch(Exception e)
		{
			Log.d("KBT","GLLiveActivity.jpp: 1877 : ***************LaunchApp: gameid_to_launch: "+gameid_to_launch);
			
			// The install prompt appears only when a game id to launch was stored; the
			// JumpToGameClickListener handles its answer.
			if (!gameid_to_launch.equals(""))
			{
				JumpToGameClickListener jumpToGameListener = new JumpToGameClickListener(this);
				
				AlertDialog.Builder adb = new AlertDialog.Builder (this);
				AlertDialog ad = adb
					.setNegativeButton(getString(noButtons[languageIndex]), jumpToGameListener)
					.setPositiveButton(getString(yesButtons[languageIndex]), jumpToGameListener)
					.setTitle("Play LIVE!")
					.setMessage (getString(installGameMessages[languageIndex])).setOnKeyListener(new JumpDialogKeyListener(this)).show();
			}
			
			e.printStackTrace();
		}
	}
	
	void openUrl(String url)
	{
		// A null or empty url does nothing; a failed start, e.g. no app for the scheme, is printed
		// and ignored.
		if (url != null && url.length() > 0)
		{
			try
			{
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(browserIntent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tries the video link as given; when no activity handles it, the scheme prefix is stripped
	 * and the remainder used as the video id of a web watch page, e.g. "vnd.youtube:abc" becomes a
	 * page URL ending in "v=abc".
	 */
	void openVideo(String url)
	{
		Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));

		PackageManager manager = getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

		// no app handles the video link, fall back to the web page
		if (infos.size() == 0)
		{
			i = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + url.replace("vnd.youtube:", "")));
		}

		startActivity(i);
	}


	/**
	 * Checks only that the named file exists in the app cache directory, not that it decodes.
	 */
	static boolean existsInCache(String filename)
	{
		Context context = SUtils.getContext();
		File cacheDir = context.getCacheDir();
		File tempFile = new File(cacheDir, filename);

		return tempFile.exists();
	}

	/**
	 * Downloads and decodes an image with a blocking connection, so it must run off the UI thread;
	 * it returns null for a malformed URL or an IO error, and decodeStream also yields null when
	 * the data is not an image.
	 */
	static Bitmap fetchImage(String url) {

		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;

		}
		catch (MalformedURLException ex) {
			Log.d("KBT","GLLiveActivity.jpp: 1786 : RemoteImageHandler: fetchImage passed invalid URL: "+url);
			return null;
		}
		catch (IOException ex) {
			Log.d("KBT","GLLiveActivity.jpp: 1790 : RemoteImageHandler: fetchImage IO exception: "+ex);
			return null;
		}
	}

	/**
	 * Returns the activity stored by the latest onCreate, or null before any has run.
	 */
	public static Activity getActivityContext()
	{
		return instance;
	}

	// fetches the content of an HTTP response
	static String getHttpResponse(String url)
	{
		BufferedReader in = null;
		String page = null;

		try {
			HttpClient client = new DefaultHttpClient();

			// A substring test, so any URL containing "https" gets a TLS scheme on port 443
			// registered; init with three nulls gives the platform's default key managers, trust
			// managers and random source.
			if (url.contains("https"))
			{
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init( null, null, null);
				SSLSocketFactory sf = new TlsSocketFactory(sslContext);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				Scheme httpsScheme = new Scheme("https", sf, 443);
				client.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			}
			
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			// Each line gets "\n" appended, so a non-empty body ends with a newline and "\r\n"
			// endings become "\n"; an empty body gives "", and any exception leaves page as null.
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}

			in.close();
			page = sb.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Closes the reader again when an exception skipped the close above; a second close on
			// an already closed reader is harmless.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return page;
	}
	
	/**
	 * Decrypts the stored password; a missing key or any exception from decryption gives "".
	 */
	public static String getPassword()
	{
		String ret = "";
		
		try
		{
			SharedPreferences prefs = SUtils.getContext().getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
			String password = prefs.getString("password", null);
			if (password != null)
				ret = Encrypter.decrypt(password);
		}
		catch (Exception e) {}
		
		return ret;
	}

	/**
	 * Same as getPassword() but reads through the given Context instead of the one kept by SUtils.
	 */
	public static String getPassword(Context c)
	{
		String ret = "";
		
		try
		{
			SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
			String password = prefs.getString("password", null);
			if (password != null)
				ret = Encrypter.decrypt(password);
		}
		catch (Exception e) {}
		
		return ret;
	}
	
	/**
	 * Returns the static userId, which starts as "".
	 */
	public static String getUserId_2()
	{
		Log.d("KBT","GLLiveActivity.jpp: 386 : *****************************|| UserId read: " + userId);
		return userId;
	}
	
	/**
	 * Decrypts the stored username and removes every space from the result; a missing key or any
	 * failure gives "".
	 */
	public static String getUsername()
	{
		String ret = "";
		
		try
		{
			SharedPreferences prefs = SUtils.getContext().getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
			String username = prefs.getString("username", null);
			if (username != null)
				ret = Encrypter.decrypt(username).replaceAll(" ", "");
		}
		catch (Exception e) {}
		
		return ret;
	}
	
	public static String getUsername(Context c)
	{
		String ret = "";
		
		try
		{
			SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
			String username = prefs.getString("username", null);
			if (username != null)
				ret = Encrypter.decrypt(username).replaceAll(" ", "");
		}
		catch (Exception e) {}
		
		return ret;
	}
	
	/**
	 * Runs TrophyPopupTask on a new thread and returns at once; every call starts its own thread.
	 */
	public static void popupTrophy(Activity context, RelativeLayout rootLayout, int trophyId, NotifyTrophyInterface notifier)
	{
		Thread thread = new Thread(new TrophyPopupTask(context, trophyId, rootLayout, notifier));
		thread.start();
	}
	
	public static void popupWelcomeUser(Activity context, RelativeLayout rootLayout)
	{
		Thread thread = new Thread(new WelcomePopupTask(context, rootLayout));
		thread.start();
	}

	/**
	 * Returns null when the file is missing or does not decode; exceptions are logged and also
	 * give null.
	 */
	static Bitmap readFromCache(String filename)
	{
		Bitmap ret = null;

		try {
			Context context = SUtils.getContext();
			File cacheDir = context.getCacheDir();
			File tempFile = new File(cacheDir, filename);

			if (tempFile.exists()) {
				FileInputStream fis = new FileInputStream(tempFile);
				ret = BitmapFactory.decodeStream(fis);
				fis.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d("KBT","GLLiveActivity.jpp: 931 : +++++++++ Exception while reading from cache: "+e.getMessage());
		}

		return ret;
	}
	
	/**
	 * Writes the bitmap as PNG, overwriting any file of the same name; the quality value of 100
	 * has no effect on lossless PNG, and a null bitmap throws inside the try and is only logged.
	 */
	static void saveToCache(Bitmap bitmap, String filename)
	{
		try {
			Context context = SUtils.getContext();
			File cacheDir = context.getCacheDir();
			File tempFile = new File(cacheDir, filename);
			FileOutputStream fos = new FileOutputStream(tempFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d("KBT","GLLiveActivity.jpp: 911 : ++++++++++ Exception while writing to cache: "+e.getMessage());
		}
	}
	
	/**
	 * Replaces the stored credentials with encrypted empty strings instead of removing the keys,
	 * and sets "mplogout" to "yes"; commit writes synchronously before returning.
	 */
	public static void setMPLogout()
	{
		SharedPreferences settings = SUtils.getContext().getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		Log.d("KBT","GLLiveActivity.jpp: 1377 : Deleting login data...");

		// clear stored username and password
		editor.putString("username", Encrypter.crypt(""));
		editor.putString("password", Encrypter.crypt(""));
		editor.putString("mplogout", "yes");
		
		editor.commit();
	}
	
	static void showPopupMessage(Activity context, RelativeLayout rootLayout, String message, boolean sticky, Bitmap icon, Bitmap header)
	{
		Log.d("KBT","GLLiveActivity.jpp: 571 : +++++++++++++++++ showPopupMessage(): "+message);
		Thread thread = new Thread(new PopupMessageTask(context, icon, header, sticky, message, rootLayout));
		thread.start();
	}

    /**
     * Android calls this only for configuration changes the activity declares it handles; other
     * changes recreate the activity and run onCreate again.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("KBT","GLLiveActivity.jpp: 1413 : *************||**** onConfigurationChanged ******");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// landscape
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.d("KBT", "GLLiveActivity.jpp: 1422 : *************||**** LANDSCAPE ******");

			// if this was an orientation change, and not back from background
			if ( !wasInBackground && lastOrientation == 1)
			{
				// only if the screen is not in portrait mode
				if (orientation_mode == MODE_NONE || orientation_mode == MODE_SENSOR)
				{
					// hide the soft keyboard
					softKeyboard.hide();

					if (orientation_mode == MODE_SENSOR)
					{
						// hide WebView until a new page is loaded
						webView.setVisibility(View.INVISIBLE);
						webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
						
						startGLiveWithParams("&popup=no");						
					}
				}
			}

			// Recorded even when nothing was reloaded, so the next portrait event is treated as a
			// real change.
			lastOrientation = 0;
		}
		// portrait
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.d("KBT", "GLLiveActivity.jpp: 1438 : *************||**** PORTRAIT ******");

			// The mirror case: after a landscape event, only MODE_PORTRAIT or MODE_SENSOR react,
			// and only MODE_SENSOR reloads.
			if ( !wasInBackground && lastOrientation == 0)
			{
				// only if an orientation mode is set
				if (orientation_mode == MODE_PORTRAIT || orientation_mode == MODE_SENSOR)
				{
					// hide the soft keyboard
					softKeyboard.hide();

					if (orientation_mode == MODE_SENSOR)
					{
						webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
						webView.setVisibility(View.INVISIBLE); // hide until the new page is loaded						
						startGLiveWithParams("&popup=no");
					}
				}
			}
			
			lastOrientation = 1;
		}

		super.onConfigurationChanged(newConfig);
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		String goto_page = null, username = null, password = null;		
		boolean create_account = false, reset_password = false;
		
		Log.d("KBT","GLLiveActivity.jpp: 1122 : *************||**** onCreate() ******");

		super.onCreate(savedInstanceState);
		
		Intent startingIntent = getIntent();
		// Missing extras become defaults: "" for trophies and "50168" for the game id.
		trophyData = startingIntent.getStringExtra("trophies");
		if (trophyData == null) trophyData = "";
		gameId = startingIntent.getStringExtra("gginame");
		if (gameId == null) gameId = "50168"; //default
		create_account = startingIntent.getBooleanExtra("createaccount", false);
		reset_password = startingIntent.getBooleanExtra("recover_password", false);
        
		// goto_page is ignored when account creation was requested.
		if (!create_account)
			goto_page = startingIntent.getStringExtra("goto_page");
		
		// Only three page names are kept; "createaccount" is turned into the create_account flag,
		// and any other value is discarded.
		if (goto_page != null && (goto_page.equals("myfriends") || goto_page.equals("mywall") || goto_page.equals("mytrophies"))) {
			// ok so this is valid, keep it
		} else if (goto_page != null && goto_page.equals("createaccount")) {
			create_account = true;
			goto_page=null;
		} else {
			goto_page = null;
		}
		
		username = startingIntent.getStringExtra("username");
		password = startingIntent.getStringExtra("password");

		quickLogin = startingIntent.getBooleanExtra("quicklogin", false);

		// Set before the background thread starts and before the views are built, so
		// getActivityContext already returns this activity during the rest of onCreate.
		instance = this;
	    
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        // BEGIN BACKGROUND LOAD
        startBackgroundLoad();
        
        // initialize activity and views
        
        // close keyboard when Activity is created
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Calculate button size based on screen density
        closeButtonSize = (int)(60 * getResources().getDisplayMetrics().density);

    	// create the root view
    	rootLayout = new BackKeyLayout(this, this);
        rootLayout.setBackgroundResource(R.drawable.gl_background);

    	// create WebView to display GLive
		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
	    webView.setFocusable(true);
	    // Starts invisible; nothing in onCreate makes it visible.
	    webView.setVisibility(View.INVISIBLE);
	    // JavaScript must be on for the page to call the "GLIVE" bridge added below.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setSavePassword(false); // don't ask to remember passwords
	    // Disables the application cache, forces network loads, and clears what is already cached,
	    // so every load fetches fresh content.
	    webView.getSettings().setAppCacheEnabled(false); // don't cache content
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.clearCache(true);

		// use main WebViewClient to process current page
		webClient = new GLiveWebViewClient(this);
	    webView.setWebViewClient(webClient);
	    // Page script reaches GLiveJavascriptInterface as the global "GLIVE"; on newer Android
	    // versions only its methods annotated with @JavascriptInterface are exposed.
	    webView.addJavascriptInterface(new GLiveJavascriptInterface(this), "GLIVE");
	    
		webView.setWebChromeClient(new WebChromeClient());

		// close keyboard
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);

        // set WebView size
        RelativeLayout.LayoutParams rlp;
        // In MODE_SENSOR the WebView fills its parent; otherwise it gets the fixed pixel size
        // measured above.
        if (orientation_mode == MODE_SENSOR) {
        	rlp = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        } else {
        	rlp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        }
	    rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

	    // add WebView to root view
	    rootLayout.addView(webView, rlp);
	    
	    // show root view
		setContentView(rootLayout);
	    
		// Created once the root layout is the content view; its hide method is used later by
		// onConfigurationChanged and onStop.
		softKeyboard = new SoftKeyboard(this, instance, rootLayout);
		
		// One parameter is chosen in this priority: account creation, then password reset, then a
		// page to scroll to, then none; e.g. goto_page "mywall" loads with "&scrollto=mywall".
		if(create_account) {
			Log.d("GLIVE","******** Account creation selected");
			startGLive("&createaccount=yes", username, password);
		} else if(reset_password) {
			startGLive("&resetpassword=yes", username, password);
		} else if (goto_page != null) {
			Log.d("GLIVE","******** Scroll to page selected: "+goto_page);
			startGLive("&scrollto="+goto_page, username, password);
		} else {
			Log.d("GLIVE","******** No special page selected...");
			startGLive("", username, password);
		}
	}

    @Override
	public void onDestroy() {
		Log.d("KBT","GLLiveActivity.jpp: 1525 : *************||**** onDestroy() ******");
		// The WebView is detached from its parent before destroy(), as WebView requires;
		// System.gc() below is only a hint to the runtime.
		rootLayout.removeAllViews();
		rootLayout.destroyDrawingCache();
		webView.destroy();
		webView.destroyDrawingCache();
		
		System.gc();
		
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean ret = false;
	
		// Tracking the menu key lets the system deliver a long press to onKeyLongPress; call and
		// camera presses are consumed here.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			event.startTracking();
			ret = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_CAMERA)
		{
			ret = true;
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
	    boolean ret = false;
	
	    // Consumes the menu long press so it has no default action.
	    if (keyCode == KeyEvent.KEYCODE_MENU)
	    {
	    	ret = true;
	    }
	    else
	    {
	    	ret = super.onKeyLongPress(keyCode, event);
	    }
	    
	    return ret;
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back always opens the confirmation dialog rather than finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("KBT","GLLiveActivity.jpp: 1551 : ********** KEY PRESSED: BACK");

			confirmExit(true);
		}
		
		// ignore these keys
		else if (keyCode == KeyEvent.KEYCODE_CALL) {
			Log.d("KBT","GLLiveActivity.jpp: 1556 : ********** KEY PRESSED: CALL KEY");
		}
		
		else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			Log.d("KBT","GLLiveActivity.jpp: 1560 : ********** KEY PRESSED: CALL KEY");
		}
		else {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}

    @Override
	public void onPause() {
		Log.d("KBT","GLLiveActivity.jpp: 1459 : *************||**** onPause() ******");

		super.onPause();	
	}

    @Override
	public void onResume() {
		Log.d("KBT","GLLiveActivity.jpp: 1518 : *************||**** onResume() ******");

		super.onResume();
	}

    @Override
	public void onStart() {
		Log.d("KBT","GLLiveActivity.jpp: 1495 : *************||**** onStart() ******");

		super.onStart();
		GoogleAnalyticsTracker.activityStart(this);
		
		// do the resume actions here
		if (wasInBackground)
		{
			// hide WebView until a new page is loaded
			if (orientation_mode == MODE_SENSOR) webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
			webView.setVisibility(View.INVISIBLE);
			startGLiveWithParams("&popup=no");
		}
		
		// Cleared on every start so the flag covers only one return.
		wasInBackground = false;
	}

    @Override
	public void onStop()
	{
		Log.d("KBT","GLLiveActivity.jpp: 1466 : *************||**** onStop() ******");

		super.onStop();	
        GoogleAnalyticsTracker.activityStop(this);
		
		// the device has been put to sleep, or the app is going to background
		if (((PowerManager)getSystemService(POWER_SERVICE)).isScreenOn())
		{
			wasInBackground = true;
			
			// if keyboard is present, hide it
			softKeyboard.hide();
			
			// Dismisses any pending network error dialog and resets the client's failure state, so
			// the reload on return starts without a stale error.
			if (webClient.errorDialog != null)
			{
				try {
					webClient.errorDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				webClient.errorDialog = null;
				webClient.loadFailed = false;
			}
		}
	}
}
