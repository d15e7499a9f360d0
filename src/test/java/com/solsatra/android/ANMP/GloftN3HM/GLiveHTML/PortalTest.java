/*
 * Runs the GLive portal activity on the Host runner against the server PortalServer starts, and
 * checks the requests the server receives and the URLs the web view loads. Tests cover the URL
 * built from intent extras and the stored login, and the settings request that sets the
 * orientation mode. They also cover the web view client's page, error and link handling, the
 * page's JavaScript interface, reloads on rotation and return, and the back confirmation. The
 * game's trophy and welcome popups and password masking in the log are checked as well. Results
 * posted from background threads only land once the main looper is idled, so tests poll with
 * waitFor.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftN3HM.Host;
import com.solsatra.android.ANMP.GloftN3HM.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameServer;
import standin.PortalServer;

@RunWith(Host.class)
public class PortalTest
{
	/**
	 * The request log of the portal server, read to check what the portal and the game asked for.
	 */
	private GameServer server;
	private ActivityController<GLLiveActivity> controller;
	private GLLiveActivity portal;

	/**
	 * Writes a login the way the portal keeps it: both values crypted, under username and password
	 * in its preferences file.
	 */
	private static void storeLogin(String user, String password)
	{
		RuntimeEnvironment.getApplication().getSharedPreferences(GLLiveActivity.PREFS_FILE, Context.MODE_PRIVATE).edit()
			.putString("username", Encrypter.crypt(user)).putString("password", Encrypter.crypt(password)).commit();
	}

	/**
	 * Messages logged under the tag, in logging order.
	 */
	private static List<String> log(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Before
	public void startServer() throws Exception
	{
		// Each test runs start, then clear, so requests from an earlier test are never counted.
		server = PortalServer.start();
		server.clear();
		// Both orientations allowed; this is the state that gives orientation mode 2 in the first
		// test.
		PortalServer.portrait = PortalServer.landscape = true;
		PortalServer.addUser("bob", "pw1");
		// The Android ID appears as udid and identifier in the URLs and queries checked below.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Static portal settings are reset here because they carry over between tests.
		GLLiveActivity.languageIndex = 0;
		GLLiveActivity.fetchTrophyImages = true;
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
	 * posted results can run. It ends with one more idle and a failing assertion if the condition
	 * never held.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(condition.getAsBoolean());
	}

	/** Starts the portal as the host does, and waits for its settings. */
	private void open(Intent extras) throws InterruptedException
	{
		// setup() runs the lifecycle through resume; setting the class on the intent keeps the
		// test's extras on the launch intent.
		controller = Robolectric.buildActivity(GLLiveActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), GLLiveActivity.class)).setup();
		portal = controller.get();
		// The requested orientation stays unspecified until the settings answer is applied, so
		// this waits for the settings request to finish.
		waitFor(() -> portal.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	private static String lastUrl()
	{
		return shadowOf(GLLiveActivity.webView).getLastLoadedUrl();
	}

	private GLiveWebViewClient client()
	{
		return (GLiveWebViewClient) shadowOf(GLLiveActivity.webView).getWebViewClient();
	}

	private static AlertDialog latestDialog()
	{
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button)
	{
		// Idling afterwards lets work that the click handler posts take effect before the test
		// checks it.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The texts shown in a layout. */
	private static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	@Test
	public void opensThePortalWithItsSettings() throws Exception
	{
		open(new Intent().putExtra("trophies", "1,2").putExtra("gginame", "50123").putExtra("goto_page", "mywall")
			.putExtra("username", "bob").putExtra("password", "pw1").putExtra("quicklogin", true));

		String url = lastUrl();
		// udid comes from the Android ID and lg=EN from language index 0.
		assertTrue(url, url.startsWith("https://liveapp.example/glive3d/?udid=a1b2c3&lg=EN&d="));
		Display display = portal.getWindowManager().getDefaultDisplay();
		assertTrue(url, url.contains("&GGI=50123&game_ver=1.0.8e&height=" + display.getHeight() + "&width=" + display.getWidth() + "&"));
		// The query keeps this order: trophies "1,2" is URL-encoded as 1%2C2, goto_page becomes
		// scrollto, and quicklogin true becomes yes.
		assertTrue(url, url.endsWith("&username=bob&password=pw1&quicklogin=yes&trophies=1%2C2&scrollto=mywall&type=GOOGLEMP"));
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());

		// The settings request is the first one the server saw, sent with the device's udid.
		GameServer.Request settings = server.requests().get(0);
		assertEquals("/scripts/settings.php", settings.path);
		assertEquals("a1b2c3", settings.param("udid"));
		// Both orientations allowed in the settings give mode 2 and a sensor-driven orientation.
		assertEquals(2, portal.orientation_mode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, portal.getRequestedOrientation());
		// The web view's width is applied later on the main thread, so it is polled rather than
		// read at once.
		waitFor(() -> GLLiveActivity.webView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
		assertTrue(GLLiveActivity.existsInCache("GLIcon.png") && GLLiveActivity.existsInCache("GLHeader.png"));
	}

	@Test
	public void pageEventsShowLoadingThenThePageOrRetryAndExit() throws Exception
	{
		open(new Intent());
		GLiveWebViewClient client = client();
		// The loading dialog is captured before the page events, to check it hides when the page
		// finishes.
		ProgressDialog loading = client.loadingDialog;
		storeLogin("bob", "pw1");

		// loaded: the page shows, and asks the page for its user; a page naming the stored user drops it
		client.onPageFinished(GLLiveActivity.webView, "https://liveapp.example/glive3d/?logout&bob");
		assertFalse(loading.isShowing());
		assertEquals(View.VISIBLE, GLLiveActivity.webView.getVisibility());
		// After finishing, the page is asked for its quick-login state through its GLIVE script
		// object.
		assertEquals("javascript:window.GLIVE.getQuickLogin(sQuickLogin)", lastUrl());
		assertEquals("", GLLiveActivity.getUsername() + GLLiveActivity.getPassword());

		// failed: retry fetches the settings again and reloads
		client.onPageStarted(GLLiveActivity.webView, "https://liveapp.example/glive3d/", null);
		assertTrue(client.loadingDialog.isShowing());
		client.onReceivedError(GLLiveActivity.webView, -2, "host lookup", "https://liveapp.example/glive3d/");
		client.onPageFinished(GLLiveActivity.webView, "https://liveapp.example/glive3d/");
		AlertDialog error = latestDialog();
		assertEquals("Unable to connect. Please check your network connection.", shadowOf(error).getMessage().toString());
		assertEquals(View.INVISIBLE, GLLiveActivity.webView.getVisibility());
		// Cleared so that only requests made by the retry are counted.
		server.clear();
		click(error, DialogInterface.BUTTON_POSITIVE);
		// Retrying drops the error dialog, so a later error can show a new one.
		assertNull(client.errorDialog);
		assertTrue(lastUrl().startsWith("https://liveapp.example/glive3d/?udid=a1b2c3"));
		waitFor(() -> server.requests().size() > 2);
		assertEquals("/scripts/settings.php", server.requests().get(0).path);
		// cancelling the loading stays while a popup is up
		assertTrue(client.loadingDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		// While a popup is up, cancelling the loading dialog must not finish the portal.
		portal.popupShown = true;
		client.loadingDialog.cancel();
		ShadowLooper.idleMainLooper();
		assertFalse(portal.isFinishing());

		// the search key can't dismiss the dialogs; exit leaves the portal
		client.onReceivedError(GLLiveActivity.webView, -2, "host lookup", "https://liveapp.example/glive3d/");
		client.onPageFinished(GLLiveActivity.webView, "https://liveapp.example/glive3d/");
		error = latestDialog();
		assertTrue(error.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertFalse(portal.isFinishing());
		click(error, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(portal.isFinishing());
	}

	@Test
	public void linksGoToTheirHandlers() throws Exception
	{
		open(new Intent());
		GLiveWebViewClient client = client();
		// The link: prefix is stripped and the rest opens outside the portal.
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "link:http://news.example/today");
		assertEquals("http://news.example/today", shadowOf(portal).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "market://details?id=some.game");
		assertEquals("market://details?id=some.game", shadowOf(portal).getNextStartedActivity().getDataString());
		// The video id after the scheme becomes a watch URL on the web.
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "vnd.youtube:abc123");
		assertEquals("http://www.youtube.com/watch?v=abc123", shadowOf(portal).getNextStartedActivity().getDataString());
		// A resource loaded from the download host also opens outside, as a started activity.
		client.onLoadResource(GLLiveActivity.webView, "http://dl.solsatra.com/file");
		assertEquals("http://dl.solsatra.com/file", shadowOf(portal).getNextStartedActivity().getDataString());
		// Portal pages load inside the web view.
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "https://liveapp.example/glive3d/friends");
		assertEquals("https://liveapp.example/glive3d/friends", lastUrl());

		// play: a game that is not installed asks to get it, and the page jumps to it
		client.onLoadResource(GLLiveActivity.webView, "http://gloft.co/g?ctg=PLAY&gameid=1234&x=1");
		// A PLAY resource only stores the game id; nothing is launched yet.
		assertEquals("1234", portal.gameid_to_launch);
		assertNull(shadowOf(portal).getNextStartedActivity());
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "play:com.other.game?from=live");
		AlertDialog install = latestDialog();
		assertEquals("This game is not installed. Do you want to get it?", shadowOf(install).getMessage().toString());
		assertTrue(install.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		click(install, DialogInterface.BUTTON_POSITIVE);
		// Confirming makes the page jump to the stored game id, which is then cleared.
		assertEquals("javascript:jumpToGame(1234)", lastUrl());
		assertEquals("", portal.gameid_to_launch);

		// exit: finishes the portal.
		client.shouldOverrideUrlLoading(GLLiveActivity.webView, "exit:");
		assertTrue(portal.isFinishing());
	}

	@Test
	public void pageScriptsUseTheKeyboardLoginAndPopups() throws Exception
	{
		open(new Intent().putExtra("username", "bob").putExtra("password", "pw1"));
		// The interface the portal registers under the name GLIVE, called here as the page's
		// scripts would.
		GLiveJavascriptInterface page = (GLiveJavascriptInterface) shadowOf(GLLiveActivity.webView).getJavascriptInterface("GLIVE");

		// the keyboard bar opens after a short delay, and Done sends the text back to the page
		page.ShowKeyboard("ab\"c", "password", "Your password");
		SoftKeyboard keyboard = portal.softKeyboard;
		waitFor(() -> keyboard.container.getVisibility() == View.VISIBLE);
		assertTrue(keyboard.input.hasFocus());
		keyboard.input.append("d 100%");
		keyboard.doneButton.performClick();
		ShadowLooper.idleMainLooper();
		// The text becomes ab"cd 100%. In the script string the quote is escaped as \" and the
		// percent sign as \x25, followed by the field name.
		assertEquals("javascript:UpdateKeyboardInput(\"ab\\\"cd 100\\x25\", \"password\")", lastUrl());
		// Done removes the keyboard bar from its parent.
		assertNull(keyboard.container.getParent());
		// the editor's action and the back key close it too
		page.ShowKeyboard("", "username", "");
		waitFor(() -> keyboard.container.getVisibility() == View.VISIBLE);
		keyboard.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
		assertFalse(keyboard.visible);
		page.ShowKeyboard("", "username", "");
		waitFor(() -> keyboard.container.getVisibility() == View.VISIBLE);
		// Back goes through the root layout's pre-IME dispatch, which closes the bar before an
		// input method could take the key.
		GLLiveActivity.rootLayout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(keyboard.container.getParent());

		// the page's user: stored crypted, with the password of the page's URL
		client().onPageStarted(GLLiveActivity.webView, "https://liveapp.example/glive3d/?x=1&password=p%26w+2&y=", null);
		// "Bob" is kept as "bob".
		page.getUserName("Bob");
		page.getUserId("42");
		assertEquals("bob", GLLiveActivity.getUsername());
		assertEquals("p&w 2", GLLiveActivity.getPassword());
		// The password is stored crypted, the same form storeLogin writes.
		assertEquals(Encrypter.crypt("p&w 2"), portal.getSharedPreferences(GLLiveActivity.PREFS_FILE, Context.MODE_PRIVATE).getString("password", null));
		assertEquals("42", GLLiveActivity.getUserId_2());

		// a popup with the images the settings named
		page.showPopupMessage("Friend request sent", true);
		waitFor(() -> texts(GLLiveActivity.rootLayout).contains("Friend request sent"));

		// Only "yes" leaves the portal; "no" keeps it open.
		page.getQuickLogin("no");
		assertFalse(portal.isFinishing());
		page.getQuickLogin("yes");
		assertTrue(portal.isFinishing());
	}

	@Test
	public void leavesAfterConfirmingAndReloadsOnRotationOrReturn() throws Exception
	{
		open(new Intent());
		// A cookie is set so that the final yes can be shown to clear it.
		CookieManager.getInstance().setCookie("https://liveapp.example", "session=1");

		// rotation reloads the page without the popup, as the settings' mode says
		Configuration portrait = new Configuration(portal.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		// In mode 2 a rotation reloads the URL with popup=no and empty trophies.
		controller.configurationChange(portrait);
		assertTrue(lastUrl(), lastUrl().endsWith("&trophies=&popup=no&type=GOOGLEMP"));
		GLLiveActivity.webView.loadUrl("about:blank");
		// In mode 1 a turn to landscape reloads nothing, so the blank page stays.
		portal.orientation_mode = 1;
		Configuration landscape = new Configuration(portrait);
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals("about:blank", lastUrl());

		// back from the background reloads
		controller.pause().stop().restart().start().resume();
		assertTrue(lastUrl(), lastUrl().endsWith("&popup=no&type=GOOGLEMP"));

		// back asks first; no stays, yes clears the cookies and returns to the game
		portal.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = latestDialog();
		assertEquals("Do you want to go back to the game?", shadowOf(confirm).getMessage().toString());
		// No closes the dialog and keeps the portal.
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing() || portal.isFinishing());
		portal.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(CookieManager.getInstance().getCookie("https://liveapp.example"));
		// Yes starts the game activity and finishes the portal.
		assertEquals(GL2JNIActivity.class.getName(), shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
		assertTrue(portal.isFinishing());
	}

	@Test
	public void gameShowsTrophyAndWelcomePopups() throws Exception
	{
		// The game activity is built with its layout, which the popups are added to.
		GL2JNIActivity game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
		RelativeLayout layout = game.findViewById(R.id.game_layout);
		storeLogin("bob", "pw1");

		GL2JNIActivity.popupTrophy(7);
		waitFor(() -> texts(layout).contains("Trophy 7 unlocked!"));
		// The unlock request carries its query crypted in the data parameter. Decrypted, it names
		// the trophy, the Android ID as identifier and the stored login.
		String query = Encrypter.decrypt(server.requests().get(0).param("data"));
		assertTrue(query, query.startsWith("trophy=7&identifier=a1b2c3&") && query.endsWith("&username=bob&password=pw1"));
		assertEquals("[trophy 7 shown]", log("GL2JNIActivity").toString());
		// The trophy popup removes itself after a while.
		waitFor(() -> texts(layout).isEmpty());

		GL2JNIActivity.popupWelcomeUser();
		waitFor(() -> texts(layout).contains("Welcome back, bob!"));
		// a password as the user typed it, whatever its characters
		PortalServer.addUser("ann", "a&b c+d");
		storeLogin("ann", "a&b c+d");
		GL2JNIActivity.popupWelcomeUser();
		waitFor(() -> texts(layout).contains("Welcome back, ann!"));

		// logged out in the game: the login is dropped and the portal is told
		GLLiveActivity.setMPLogout();
		assertEquals("", GLLiveActivity.getUsername() + GLLiveActivity.getPassword());
		open(new Intent());
		// The logout is passed on as ismplogout=yes after the type.
		assertTrue(lastUrl(), lastUrl().endsWith("&type=GOOGLEMP&ismplogout=yes"));
	}

	@Test
	public void trophyResponsesThatShowNothingTellTheGameWhy() throws Exception
	{
		GL2JNIActivity game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
		RelativeLayout layout = game.findViewById(R.id.game_layout);
		// The server rejects this login, so the first popup gets the "0" or null answer.
		storeLogin("bob", "wrong");
		new TrophyPopupTask(game, 3, layout, game).run();
		// This answer names a header and a message but no icon, so parsing fails.
		server.script("/scripts/unlock.php", request -> new GameServer.Response(200, "Header: https://liveapp.example/images/header.png\nMessage: Hi"));
		new TrophyPopupTask(game, 3, layout, game).run();
		String unlockUrl = GLLiveActivity.unlockUrl;
		// Port 9 is unreachable; the failed request logs the same message as the rejected login.
		GLLiveActivity.unlockUrl = unlockUrl.replace("liveapp.example", "liveapp.example:9");
		new TrophyPopupTask(game, 3, layout, game).run();
		GLLiveActivity.unlockUrl = unlockUrl;
		// Without an Android ID the task hits an unexpected exception, logged with its own prefix.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		new TrophyPopupTask(game, 3, layout, game).run();

		List<String> log = log("GL2JNIActivity");
		assertEquals("trophy 3 not shown: Error: response \"0\" or null", log.get(0));
		assertEquals("trophy 3 not shown: Error parsing response: header, icon or message missing", log.get(1));
		assertEquals(log.get(0), log.get(2));
		assertTrue(log.get(3), log.get(3).startsWith("trophy 3 not shown: Error: Unexpected exception occured("));
		// Four runs give exactly four entries, none of them a shown trophy.
		assertEquals(4, log.size());
	}

	@Test
	public void orientationModeFollowsTheSettings() throws Exception
	{
		open(new Intent());
		// Portrait only gives mode 1 and portrait orientation; landscape only gives mode 0 and
		// sensor landscape.
		PortalServer.landscape = false;
		new OrientationConfigTask(portal).run();
		assertEquals(1, portal.orientation_mode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portal.getRequestedOrientation());
		PortalServer.portrait = false;
		PortalServer.landscape = true;
		new OrientationConfigTask(portal).run();
		assertEquals(0, portal.orientation_mode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, portal.getRequestedOrientation());
		// no answer: landscape
		portal.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String settingsUrl = GLLiveActivity.settingsUrl;
		// With the settings unreachable, the orientation falls back to sensor landscape.
		GLLiveActivity.settingsUrl = settingsUrl.replace("liveapp.example", "liveapp.example:9");
		new OrientationConfigTask(portal).run();
		GLLiveActivity.settingsUrl = settingsUrl;
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, portal.getRequestedOrientation());
	}

	@Test
	public void languageFallsBackToTheNearestPortalLanguage() throws Exception
	{
		open(new Intent());
		Locale locale = Locale.getDefault();
		// Each case gives a locale, the expected language index and the lg code in the URL. nl
		// gets index 0 yet the URL still names NL.
		String[][] cases = { { "nl", "0", "NL" }, { "fr", "1", "FR" }, { "pt", "8", "PT" }, { "es", "4", "ES" },
			{ "ja", "5", "JA" }, { "ko", "6", "KO" }, { "zh", "7", "ZH" } };
		try
		{
			for (String[] c : cases)
			{
				Locale.setDefault(new Locale(c[0]));
				portal.startGLive("", null, null);
				assertEquals(c[0], Integer.parseInt(c[1]), GLLiveActivity.languageIndex);
				assertTrue(lastUrl().contains("&lg=" + c[2] + "&"));
			}
		}
		finally
		{
			// The default locale belongs to the whole process, so it is restored even when an
			// assertion fails.
			Locale.setDefault(locale);
		}
		// The last case, zh, leaves index 7, whose loading message is the Chinese text.
		assertEquals("正在加载...", portal.getString(GLLiveActivity.loadingMessages[GLLiveActivity.languageIndex]));
	}

	@Test
	public void urlLeavesOutWhatIsMissingOrUnknown() throws Exception
	{
		open(new Intent().putExtra("username", "bob").putExtra("goto_page", "shop"));
		// With no password, quicklogin=no is sent and no username is added. The unknown page shop
		// adds no scrollto, while leftframe=yes appears.
		assertTrue(lastUrl(), lastUrl().endsWith("&leftframe=yes&quicklogin=no&trophies=&type=GOOGLEMP"));
		portal.startGLive("", "bob", "p&w 1");
		// Given both values, the password is URL-encoded: p&w 1 becomes p%26w+1.
		assertTrue(lastUrl(), lastUrl().endsWith("&leftframe=yes&username=bob&password=p%26w+1&quicklogin=no&trophies=&type=GOOGLEMP"));
		open(new Intent().putExtra("goto_page", "createaccount"));
		// createaccount and recover_password each add their own flag after trophies.
		assertTrue(lastUrl(), lastUrl().endsWith("&trophies=&createaccount=yes&type=GOOGLEMP"));
		open(new Intent().putExtra("recover_password", true));
		assertTrue(lastUrl(), lastUrl().endsWith("&trophies=&resetpassword=yes&type=GOOGLEMP"));
	}

	@Test
	public void passwordsAreMaskedInTheLog() throws Exception
	{
		open(new Intent().putExtra("username", "bob").putExtra("password", "pw1"));
		storeLogin("bob", "pw1");
		new WelcomePopupTask(portal, GLLiveActivity.rootLayout).run();
		String log = log("KBT").toString();
		// The portal link masks the password as *** and the login check masks it as ****; the
		// plain password is never logged.
		assertTrue(log, log.contains("K_LINK_GLIVE: https://liveapp.example/glive3d/?udid=a1b2c3&"));
		assertTrue(log, log.contains("&username=bob&password=***&quicklogin=no"));
		assertTrue(log, log.contains("/scripts/ckecklogin.php?identifier=a1b2c3&lg=EN&version=1.0.1&username=bob&password=****&GGI=28003"));
		assertFalse(log, log.contains("pw1"));
	}
}
