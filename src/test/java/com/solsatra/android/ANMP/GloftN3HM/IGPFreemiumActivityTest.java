/*
 * Drives the promo screen IGPFreemiumActivity under Robolectric on an 800 by 480 landscape screen
 * and checks what it builds from its launch extras: the page URL it loads, the window art for its
 * language, the scaled layout of its three views, how its web view client answers each kind of
 * link, and how the close button and the back key end it. The screen keeps its views and its back
 * flag in static fields, and the helpers below read them after each open. Each test first starts
 * the game activity, since without one the screen finishes as soon as it is created.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.Analytics;

@RunWith(Host.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class IGPFreemiumActivityTest
{
	@Before
	public void startGame()
	{
		// canGoBack is static and one test sets it to true; it is reset here so the back key
		// closes the screen again unless a test says otherwise.
		IGPFreemiumActivity.canGoBack = false;
		Robolectric.buildActivity(GL2JNIActivity.class).setup();
	}

	// the host starts the screen with its extras, or with none
	private static ActivityController<IGPFreemiumActivity> open(Integer language, boolean portrait)
	{
		// With a null language the intent carries no extras at all, so the screen has to fall back
		// on what it kept from an earlier open.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IGPFreemiumActivity.class);
		if (language != null)
			intent.putExtra("language", language).putExtra("isPortrait", portrait).putExtra("gamecode", "N3HM");
		return Robolectric.buildActivity(IGPFreemiumActivity.class, intent).setup();
	}

	private static String loadedUrl()
	{
		// Reads the shadow's record of the last loadUrl call, which covers pages loaded from the
		// link handler as well as the first page.
		return shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl();
	}

	private static int background()
	{
		// Gives the drawable resource the window background was built from, so a test can tell the
		// language and orientation art apart.
		return shadowOf(IGPFreemiumActivity.backgroundLayout.getBackground()).getCreatedFromResId();
	}

	private static RelativeLayout.LayoutParams params(android.view.View v)
	{
		return (RelativeLayout.LayoutParams) v.getLayoutParams();
	}

	private static boolean link(String url)
	{
		WebViewClient client = shadowOf(IGPFreemiumActivity.webView).getWebViewClient();
		// Calls the screen's own client as the web view would for a clicked link; true means the
		// client took the link, false lets the page load it.
		return client.shouldOverrideUrlLoading(IGPFreemiumActivity.webView, url);
	}

	private static void touch(int action, float x)
	{
		long now = SystemClock.uptimeMillis();
		// The event is sent straight to the button at a y of 5 and the given x, in the button's
		// own coordinates, so a negative x lands outside it.
		IGPFreemiumActivity.closeButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
	}

	@Test
	public void opensOverTheRunningGameWithItsLanguagePageAndCloseButton()
	{
		GL2JNIActivity.sActivity = null;
		// With no game activity set, the screen finishes as soon as it is created.
		assertTrue(open(1, false).get().isFinishing());
		startGame();

		IGPFreemiumActivity promo = open(1, false).get();
		assertFalse(promo.isFinishing());
		// Language 1 gives lg=FR; the width 724 is the 800 wide screen less the page's left and
		// right margins of 48 and 28.
		assertEquals("https://ads.example/redir/freemium/hdfreemium.php?from=N3HM&country=US&lg=FR&udid=0"
			+ "&ver=1.0.8e&d=robolectric_robolectric&f=15&game_ver=1.0.8e&igpversion=2.0&type=GOOGLEMP&width=724",
			loadedUrl());
		// Children in drawing order: the window art at the back, the page over it and the close
		// button on top.
		assertEquals(Arrays.asList(IGPFreemiumActivity.backgroundLayout, IGPFreemiumActivity.webView,
			IGPFreemiumActivity.closeButton), Arrays.asList(IGPFreemiumActivity.rootLayout.getChildAt(0),
			IGPFreemiumActivity.rootLayout.getChildAt(1), IGPFreemiumActivity.rootLayout.getChildAt(2)));
		assertEquals(R.drawable.window_fr, background());
		assertEquals(R.drawable.close_but, shadowOf(IGPFreemiumActivity.closeButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void languageOutsideItsTenFallsBackToEnglishAndNoExtrasKeepTheLast()
	{
		// 10 is past the last of the ten languages, 0 to 9, so English is used; -1 below falls
		// back the same way.
		open(10, false);
		assertTrue(loadedUrl().contains("&lg=EN&"));
		open(-1, true);
		assertEquals(R.drawable.window_portrait_en, background());
		open(9, true);
		assertEquals(R.drawable.window_portrait_ru, background());

		// Only the language carries over from the portrait open before it: the landscape window is
		// shown.
		open(null, false);
		assertTrue(loadedUrl().contains("&lg=RU&"));
		assertEquals(R.drawable.window_ru, background());
	}

	@Test
	public void layoutScalesFromItsDesignSizeOf800By480()
	{
		RuntimeEnvironment.setQualifiers("w1600dp-h960dp-land-mdpi");
		// At 1600 by 960 every size is twice its value at 800 by 480, and the mdpi qualifier makes
		// one dp one pixel.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open(0, false).get().getRequestedOrientation());
		RelativeLayout.LayoutParams frame = params(IGPFreemiumActivity.backgroundLayout);
		RelativeLayout.LayoutParams page = params(IGPFreemiumActivity.webView);
		RelativeLayout.LayoutParams close = params(IGPFreemiumActivity.closeButton);
		// The window is 760 by 440 at design size, doubled.
		assertEquals("1520x880", frame.width + "x" + frame.height);
		assertEquals("96 180 56 70", page.leftMargin + " " + page.topMargin + " " + page.rightMargin + " " + page.bottomMargin);
		assertEquals("130x116 top 50 right 60", close.width + "x" + close.height + " top " + close.topMargin + " right " + close.rightMargin);
		// 1448 is 1600 less the page margins of 96 and 56.
		assertTrue(loadedUrl().endsWith("&width=1448"));

		// portrait: 480 by 800, with its own margins
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-mdpi");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(0, true).get().getRequestedOrientation());
		page = params(IGPFreemiumActivity.webView);
		close = params(IGPFreemiumActivity.closeButton);
		assertEquals("48 100 28 38", page.leftMargin + " " + page.topMargin + " " + page.rightMargin + " " + page.bottomMargin);
		// The close button is smaller in portrait: 52 by 50, against 65 by 58 for landscape at
		// design size.
		assertEquals("52x50 top 33 right 27", close.width + "x" + close.height + " top " + close.topMargin + " right " + close.rightMargin);
	}

	@Test
	public void linksSetTheLanguageShareOpenOutsideOrLoadInPlace()
	{
		IGPFreemiumActivity promo = open(0, false).get();
		ShadowActivity shadow = shadowOf(promo);

		// A language link sets the index (DE is 2) and returns false, leaving the page free to
		// load.
		assertFalse(link("ext:langDE"));
		assertEquals(2, IGPFreemiumActivity.languageIndex);

		// The text to share is whatever follows the toshare prefix.
		assertTrue(link("ext:toshareA new game"));
		Intent share = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("A new game", share.getStringExtra(Intent.EXTRA_TEXT));

		// nothing here plays videos or runs a store: the links fall back to the web
		assertTrue(link("ext:openyoutubevnd.youtube%3Aabc"));
		// The link's target is percent-decoded first; with no player app installed the watch page
		// on the web opens instead.
		assertEquals("http://www.youtube.com/watch?v=abc", shadow.getNextStartedActivity().getDataString());
		assertTrue(link("ext:openvideoapphttp%3A%2F%2Fvideo.example%2Fv"));
		assertEquals("http://video.example/v", shadow.getNextStartedActivity().getDataString());
		assertTrue(link("market://details?id=game"));
		assertEquals("http://market.android.com/details?id=game", shadow.getNextStartedActivity().getDataString());

		// A purchase link and a deep link of two path parts are taken without starting anything; a
		// third part makes the client decline.
		assertTrue(link("iappurchase://sku1"));
		assertTrue(link("ext:deeplinkapp:intentActivities:a/b"));
		assertFalse(link("ext:deeplinkapp:intentActivities:a/b/c"));
		assertNull(shadow.getNextStartedActivity());

		// The link loads in place with &amp; turned into & and a plus sign encoded as %2b.
		assertFalse(link("http://ads.example/page2?a=1&amp;b=1+1"));
		assertEquals("http://ads.example/page2?a=1&b=1%2b1", loadedUrl());
		assertFalse(promo.isFinishing());
	}

	@Test
	public void onlyTheOpenUrlLinkAndTheSignalBackAddressCloseTheScreen()
	{
		IGPFreemiumActivity promo = open(0, false).get();
		// A longer word after openurl, and a signal-back address only as a query value, do not
		// close the screen.
		assertFalse(link("ext:openurl2"));
		assertFalse(link("http://ads.example/?back=http://signal-back.com"));
		assertFalse(promo.isFinishing());

		// Each of these closes the screen, the openurl prefix matched without regard to case; a
		// fresh screen is opened for each.
		for (String url : new String[] { "EXT:OpenUrl", "http://signal-back.com/?r=1", "ext:close?u=http://signal-back.com" })
		{
			promo = open(0, false).get();
			assertTrue(url, link(url));
			assertTrue(url, promo.isFinishing());
		}
	}

	@Test
	public void closeButtonDimsAndClosesOnReleaseInsideAndBackGoesBackOrCloses()
	{
		ActivityController<IGPFreemiumActivity> controller = open(0, false);
		IGPFreemiumActivity promo = controller.get();
		// Index of the next analytics hit, taken after this open's own start hit, so the stop
		// below must be the very next hit logged.
		int hits = Analytics.hits().size();

		// released outside the button: undimmed, still open
		touch(MotionEvent.ACTION_DOWN, 5);
		// Pressing dims the button to half alpha; moving off it undims it, and releasing there
		// does nothing.
		assertEquals(0.5f, IGPFreemiumActivity.closeButton.getAlpha(), 0);
		touch(MotionEvent.ACTION_MOVE, -20);
		assertEquals(1f, IGPFreemiumActivity.closeButton.getAlpha(), 0);
		touch(MotionEvent.ACTION_UP, -20);
		assertFalse(promo.isFinishing());

		// back, on a page with history (the host's web view keeps none by itself)
		shadowOf(IGPFreemiumActivity.webView).setCanGoBack(true);
		// The screen's back handling reads its own static flag, so the flag is set along with the
		// shadow's history.
		IGPFreemiumActivity.canGoBack = true;
		promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(IGPFreemiumActivity.webView).getGoBackInvocations());
		assertFalse(promo.isFinishing());

		controller.pause().resume();
		assertEquals(2, shadowOf(IGPFreemiumActivity.webView).getReloadInvocations());

		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_UP, 5);
		// Releasing inside the button closes the screen.
		assertTrue(promo.isFinishing());
		controller.pause().stop();
		assertEquals(Arrays.asList("screen_stop", "IGPFreemiumActivity"), Analytics.hits().get(hits));

		promo = open(0, false).get();
		assertEquals(Arrays.asList("screen_start", "IGPFreemiumActivity"), Analytics.hits().get(hits + 1));
		IGPFreemiumActivity.canGoBack = false;
		// With no history, back closes the screen.
		promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(promo.isFinishing());
	}
}
