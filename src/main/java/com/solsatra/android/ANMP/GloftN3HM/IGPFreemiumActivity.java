/*
 * Shows a web page in a full-screen WebView, inside a framed background chosen by language, with a
 * close button, and sends the page's link clicks to other apps or closes itself. onCreate reads
 * the language, orientation and game code from the launching intent, measures the display and
 * builds the views, then hands off to startIgp. startIgp fills the URL template with locale and
 * device data, sizes everything against an 800x480 (or 480x800) reference layout, and loads the
 * page. GameWebViewClient handles "ext:" links and store or video links. The back key, the close
 * button and signal-back links all end the activity through finishQuietly.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IGPFreemiumActivity extends Activity {

	/**
	 * These views are created fresh in each onCreate and must exist before startIgp adds them to
	 * rootLayout.
	 */
	public static RelativeLayout rootLayout;
	public static WebView webView;
	public static RelativeLayout backgroundLayout;
	public static ImageButton closeButton;
	/**
	 * Set to true only at the end of onCreate, after the page has started loading.
	 */
	public static boolean initialized = false;
	/**
	 * When true, the back key steps back in the WebView history instead of closing the activity.
	 */
	public static boolean canGoBack = false;
	/**
	 * Index into languageCodes and the parallel resource arrays, from 0 to 9. Because it is static
	 * and updated by "ext:lang" links, a later launch without extras reuses the last value.
	 */
	public static int languageIndex = 0;
	public static boolean hasFocus = false;

	/**
	 * These are defaults until onCreate replaces them with the display size, and startIgp may
	 * shrink screenHeight.
	 */
	static int screenWidth = 800;
	static int screenHeight = 480;

	/**
	 * startIgp swaps every capitalised placeholder. VERSION appears twice, and String.replace
	 * changes both.
	 */
	public static String urlTemplate = "https://ads.example/redir/freemium/hdfreemium.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&game_ver=VERSION&igpversion=2.0";
	public static String url = "";
	/**
	 * A link that begins with this prefix, or an "ext:" link that contains it, closes the activity
	 * instead of loading.
	 */
	public static String signalBackUrl = "http://signal-back.com";
	public static String gameInfoUrl = "http://ads.example/redir/android/index.php?page=gameinformation";
	public static String redirUrl = "http://ads.example/redir/?from=";
	/**
	 * Ratio of the real screen to the reference layout, used to convert every fixed pixel offset.
	 */
	static float scaleX;
	static float scaleY;

	public static String pendingUrl = null;
	/**
	 * The four arrays share the order of languageCodes, ten entries each, so one languageIndex
	 * picks matching text and artwork.
	 */
	public static int[] loadingTextIds = {R.string.IGP_LOADING_EN,
			R.string.IGP_LOADING_FR, R.string.IGP_LOADING_DE,
			R.string.IGP_LOADING_IT, R.string.IGP_LOADING_SP,
			R.string.IGP_LOADING_JP, R.string.IGP_LOADING_KR,
			R.string.IGP_LOADING_CN, R.string.IGP_LOADING_BR,
			R.string.IGP_LOADING_RU };
	public static int[] windowBackgrounds = { R.drawable.window_en,
		R.drawable.window_fr, R.drawable.window_de, R.drawable.window_it,
		R.drawable.window_sp, R.drawable.window_jp, R.drawable.window_kr,
		R.drawable.window_cn, R.drawable.window_br, R.drawable.window_ru };

	public static int[] portraitWindowBackgrounds = { R.drawable.window_portrait_en,
        R.drawable.window_portrait_fr, R.drawable.window_portrait_de, R.drawable.window_portrait_it,
        R.drawable.window_portrait_sp, R.drawable.window_portrait_jp, R.drawable.window_portrait_kr,
        R.drawable.window_portrait_cn, R.drawable.window_portrait_br, R.drawable.window_portrait_ru };

	public static String[] languageCodes = { "EN", "FR", "DE", "IT", "SP", "JP",
			"KR", "CN", "BR", "RU" };

	/**
	 * Dims the close button while a finger is on it, and closes the activity when the finger lifts
	 * inside the button's bounds.
	 */
	private class TouchHighlightListener implements OnTouchListener {
		public TouchHighlightListener(Context c) {
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.5f);
				break;
			case MotionEvent.ACTION_UP:
				// Bounds are checked against the scaled size, so lifting outside the button
				// restores full opacity instead of closing.
				if (event.getX() < 0 || event.getX() > (v.getWidth() * v.getScaleX())
						|| event.getY() < 0 || event.getY() > (v.getHeight() * v.getScaleY()))
				{
					v.setAlpha(1.0f);
				}
				else if (v.isPressed())
				{
					// isPressed reflects the ImageButton's own touch handling, which runs because
					// this listener returns false.
					finishQuietly();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1.0f);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getX() < 0 || event.getX() > (v.getWidth() * v.getScaleX())
						|| event.getY() < 0 || event.getY() > (v.getHeight() * v.getScaleY()))
				{
					v.setAlpha(1.0f);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the button still tracks its pressed
			// state.
			return false;
		}
	}
    
    /**
     * Intercepts navigation from the page; returning true cancels the WebView's own load.
     */
    private class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {       	         
            if ((url != null)) {
            	
            	// Undoes HTML entity escaping and encodes plus signs so a later decode does not
            	// turn them into spaces.
            	url = url.replace("&amp;", "&");
            	url = url.replace("+", "%2b");               
            	// An "ext:lang" link ending in a known two-letter code sets languageIndex; for
            	// example, "ext:langFR" gives 1. Any other suffix falls back to 0. Only the index
            	// changes here; the background is not redrawn.
            	if(url.startsWith("ext:lang") && url.endsWith("EN"))
            	{
            		languageIndex = 0;
            	} else if(url.startsWith("ext:lang") && url.endsWith("FR"))
            	{
            		languageIndex = 1;
            	} else if(url.startsWith("ext:lang") && url.endsWith("DE"))
            	{
            		languageIndex = 2;
            	} else if(url.startsWith("ext:lang") && url.endsWith("IT"))
            	{
            		languageIndex = 3;
            	} else if(url.startsWith("ext:lang") && url.endsWith("SP"))
            	{
            		languageIndex = 4;
            	} else if(url.startsWith("ext:lang") && url.endsWith("JP"))
            	{
            		languageIndex = 5;
            	} else if(url.startsWith("ext:lang") && url.endsWith("KR"))
            	{
            		languageIndex = 6;
            	} else if(url.startsWith("ext:lang") && url.endsWith("CN"))
            	{
            		languageIndex = 7;
            	} else if(url.startsWith("ext:lang") && url.endsWith("BR"))
            	{
            		languageIndex = 8;
            	} else if(url.startsWith("ext:lang") && url.endsWith("RU"))
            	{
            		languageIndex = 9;
            	}
            	else if(url.startsWith("ext:lang"))
            	{
            		languageIndex = 0;
            	}
            	
            	// A closing link ends processing immediately.
            	if (url.equalsIgnoreCase("ext:openurl") || url.startsWith(signalBackUrl) || (url.startsWith("ext:") && url.contains(signalBackUrl))) {
                    finishQuietly();
                    return true;
                }  
            }
            
            if(url.startsWith("ext:deeplink"))
            {
                // The text after the prefix has ":intentActivities:" turned into slashes. With
                // exactly four slash-separated parts the WebView may load it; otherwise the link
                // is swallowed.
                url = url.split("ext:deeplink")[1].replace(":intentActivities:", "/");
                if (url.split("/").length==4)
                	return false;
                
                return true;
            }
            
            if (url.startsWith("ext:toshare")) {
                // Everything after the prefix is sent as plain text through ACTION_SEND.
                url = url.split("ext:toshare")[1];
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(sharingIntent);
                return true;
            }            
            
            if (url.startsWith("ext:openyoutube"))
            {            	
            	Log.d("KBT", "IGPFreemiumActivity.jpp: 257: ++++++++++++++++ youtube link: " + url);
            	try
            	{
            		// Decoding throws only for an unknown charset, in which case url keeps the
            		// whole "ext:" link.
            		url = URLDecoder.decode(url.split("ext:openyoutube")[1], "utf-8");
            	}
            	catch(UnsupportedEncodingException ex)
            	{
            		ex.printStackTrace();
            	}
            	Log.d("KBT", "IGPFreemiumActivity.jpp: 275: ++++++++++++++++ youtube yt link: " + url);
            	
            	openYoutube(url);
            	return true;
            }
            
            if (url.startsWith("ext:openvideoapp"))
            {
            	try
            	{
            		url = URLDecoder.decode(url.split("ext:openvideoapp")[1], "utf-8");
            	}
            	catch(UnsupportedEncodingException ex)
            	{
            		ex.printStackTrace();
            	}

            	// The decoded target goes to whatever app handles ACTION_VIEW for it.
            	Intent i = new Intent(Intent.ACTION_VIEW,  android.net.Uri.parse(url));
            	startActivity(i);            	               	 
            	
            	return true;
			}

            
            if(url.startsWith("http://www.youtube.com/watch?v=") || url.startsWith("http://youtube.com"))
            {
            	openYoutube(url);
            	return true;
            }
            
            // Store links go to a store app, or to a web page when no app resolves them.
            if(url.startsWith("market://") || url.startsWith("https://play.google.com"))
            {
            	openMarketLink(url);
            	return true;
            }
            
            // In-app purchase links are only logged with their SKU and consumed.
            if(url.startsWith("iapactivate://")) {
            	url=url.replace("iapactivate://", "");
            	Log.v("KBT", "+++++++++++++++++++ IGP TODO call OGP Iap activate with sku= " + url);
            	return true;
            }
            
            if(url.startsWith("iappurchase://"))
            {
            	url=url.replace("iappurchase://", "");
            	Log.v("KBT", "+++++++++++++++++++ IGP TODO call OGP Iap purchase with sku= " + url);
            	return true;
            }
            
            // Any other link is loaded directly in the same view.
            view.loadUrl(url);
            return false;
        }
    }
    
    /**
     * SUtils receives this activity as its context as soon as the instance exists, before onCreate
     * runs.
     */
    public IGPFreemiumActivity()
    {
    	SUtils.setContext(this);
    }
    
    /**
     * Must run after onCreate has created the views and set screenWidth, screenHeight and
     * isPortrait.
     */
    private void startIgp(int lang, String gameCode)
    {    
        String from = gameCode;
        
        Log.d("KBT", "IGPFreemiumActivity.jpp: 441 : Starting igp..");
        
        hasFocus = true;
        languageIndex = lang;
        
        getSystemService(Context.TELEPHONY_SERVICE);
                
        String device_id = Device.getDeviceId();
        
        Locale loc = Locale.getDefault();
        String countryCode = loc.getCountry();
        
        Log.d("IGP_FREEMIUM", "device settings detected..3");
        
        String deviceString = Build.MANUFACTURER + "_" + Build.MODEL;
        String firmwareVer = Build.VERSION.RELEASE;
        
        Log.d("KBT", "IGPFreemiumActivity.jpp: 452 : UDID = " + device_id);
        Log.d("KBT", "IGPFreemiumActivity.jpp: 454 : device settings detected..");
        
        // For example, lang 1 turns "lg=LANG" into "lg=FR".
        url = urlTemplate.replace("LANG", languageCodes[languageIndex]);
        url = url.replace("GAME_CODE", from);
        url = url.replace("COUNTRY_DETECTED", countryCode);
        url = url.replace("UDIDPHONE", device_id);
        url = url.replace("DEVICE", deviceString);
        url = url.replace("FIRMWARE", firmwareVer);
        url = url.replace("VERSION", "1.0.8e");
        // Strips spaces, such as those in manufacturer or model names, so the query stays
        // unbroken.
        url = url.replaceAll(" ", "");
        
        url += "&type=GOOGLEMP";        
        
        // On API levels 11 and 12 the usable height loses 48 pixels. On devices whose name
        // contains "kindle" it loses 20.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1)
        {
        	screenHeight -= 48;
        } 
        else if(deviceString.toLowerCase().contains("kindle"))
        {
            screenHeight -= 20; 
        }
        
        // Worked example: a 1280x800 landscape display gives scaleX 1280/800 = 1.6 and scaleY
        // 800/480 ≈ 1.67.
        scaleX = (float)screenWidth / (isPortrait ? 480 : 800);
        scaleY = (float)screenHeight / (isPortrait ? 800 : 480);
        
        Log.d("KBT", "IGPFreemiumActivity.jpp: 491 : adding view mWebView...");
        Log.d("KBT", "IGPFreemiumActivity.jpp: 492 : SCR_W = " + screenWidth + "; SCR_H = " + screenHeight);
        Log.d("KBT", "IGPFreemiumActivity.jpp: 493 : SCALE_X = " + scaleX + "; SCALE_Y = " + scaleY);

        //Adding border to the screen.
        if (isPortrait) {
            backgroundLayout.setBackgroundResource(portraitWindowBackgrounds[languageIndex]);
        } else {
            backgroundLayout.setBackgroundResource(windowBackgrounds[languageIndex]);
        }

        // With those scales the frame is 1280-64 = 1216 wide and 800-66 = 734 high, centred in the
        // root layout.
        int w = screenWidth-(int)(40.0f*scaleX);
        int h = screenHeight-(int)(40.0f*scaleY);
        
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(w, h);
        backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        rootLayout.addView(backgroundLayout, backgroundLayoutParams);                
        
        //Adding the WebView to the screen.
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // Margins and padding use the same left, top, right and bottom offsets, and portrait adds
        // a little at top and bottom.
        webViewLayoutParams.setMargins((int)(48*scaleX), (int)((isPortrait ? 90+10 : 90)*scaleY), (int)(28*scaleX), (int)((isPortrait ? 35+3 : 35)*scaleY));
        webView.setPadding((int)(48*scaleX), (int)((isPortrait ? 90+10 : 90)*scaleY), (int)(28*scaleX), (int)((isPortrait ? 35+3 : 35)*scaleY));
        webViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(webView, webViewLayoutParams);

        // Content width sent to the page; for a 1280-wide screen at scale 1.6 this is 1280 - 76 -
        // 44 = 1160.
        int width = screenWidth - (int)(48*scaleX) - (int)(28*scaleX);
        url += "&width=" + width;
        
        //Adding the CloseButton to the screen.
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(R.drawable.close_but);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setPadding(0, 0, 0, 0);

        closeButton.setOnTouchListener(new TouchHighlightListener(this));

        // The close button is sized and inset from the top-right corner in reference units, and is
        // larger in landscape.
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams((int)((isPortrait ? 52 : 52+13)*scaleX), (int)((isPortrait ? 50 : 50+8)*scaleY));
        closeButtonLayoutParams.setMargins((int)(0*scaleX), (int)((isPortrait ? 25+8 : 25)*scaleY), (int)((isPortrait ? 27 : 27+3)*scaleX), (int)(0*scaleY));
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(closeButton, closeButtonLayoutParams);
        
        // The URL loaded here already carries the width parameter appended above.
        webView.loadUrl(url);
    }
    
    /**
     * Tries the link as given. If no installed activity resolves it, falls back to a web watch
     * page built from the link with any "vnd.youtube:" prefix removed.
     */
    void openYoutube(String sUrl)
    {
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
    	if(getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)
    	{
    		i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + sUrl.replace("vnd.youtube:", "")));
    	}
    	
		startActivity(i);
    }
    
    void openMarketLink(String sUrl)
    {
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
    	if(getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)
    	{
    		i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/" + sUrl.replace("market://", "")));
    	}
    	
		startActivity(i);
    }
    
    /**
     * Any exception from finish is swallowed, so the touch and navigation handlers that call this
     * need no error handling.
     */
    public final void finishQuietly() {
        try {
            this.finish();
        } catch (Exception e) {
        }

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        // The page opens only while the host game activity exists; otherwise this activity closes
        // at once.
        if (GL2JNIActivity.sActivity == null) {
            finishQuietly();
            return;
        }

        Intent i = getIntent();
        int lang = 0;
        String gameCode = "TEST";
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    	if (i.getExtras() != null)
    	{
    		lang = i.getExtras().getInt("language");
    		// An out-of-range language falls back to index 0, English.
    		if (lang < 0 || lang > 9)
    		{
    			lang = 0;
    		}
    		isPortrait = i.getExtras().getBoolean("isPortrait");
    		// A missing gamecode extra gives a default code, while an intent with no extras at all
    		// keeps "TEST".
    		gameCode = i.getExtras().getString("gamecode") != null ? i.getExtras().getString("gamecode") : "N3HM";
    		
    		Log.d("KBT", "IGPFreemiumActivity.jpp: 227 : ++++++++++++++++ getExtras():");
    		Log.d("KBT", "IGPFreemiumActivity.jpp: 228 : ++++++++++++++++ isPortrait: " + isPortrait);
    		Log.d("KBT", "IGPFreemiumActivity.jpp: 229 : ++++++++++++++++ lang: " + lang);

    		// Both branches take the display's current width and height right after requesting the
    		// orientation.
    		if(isPortrait)
    		{
    			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			screenHeight = display.getHeight();
    			screenWidth = display.getWidth();
    		} else {
    			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    			screenHeight = display.getHeight();
    			screenWidth = display.getWidth();
    		}
    	}
    	else
    	{
    		// Without extras, the last languageIndex is reused and landscape is forced.
    		lang = languageIndex;
    		Log.d("KBT", "IGPFreemiumActivity.jpp: 246 : ++++++++++++++++ no extras bundle on intent");

    		isPortrait = false;
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    		screenHeight = display.getHeight();
	    	screenWidth = display.getWidth();
    	}

        rootLayout = new RelativeLayout(this);
        webView = new WebView(this);
        backgroundLayout = new RelativeLayout(this);
        closeButton = new ImageButton(this);

        // JavaScript is enabled for the page, and the custom client receives its link clicks.
        webView.getSettings().setJavaScriptEnabled(true);
    	webView.getSettings().setAppCacheEnabled(false);
    	webView.getSettings().setSupportZoom(false);
    	webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new GameWebViewClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // A transparent background lets the framed layout behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);


        setContentView(rootLayout);

        // The orientation is requested again here, with fixed rather than sensor landscape.
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        int so = this.getRequestedOrientation();

        if (lang < 0 || lang > languageCodes.length) {
            lang = 0;
        }

        // The views created above are attached to rootLayout inside this call.
        startIgp(lang,gameCode);

        initialized = true;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tracking the menu key's down event lets the system deliver onKeyLongPress for it.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			event.startTracking();
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of menu returns false, and every other long press is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return false;

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back either steps back in the page or closes the activity; every other key-up is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		// Called on back button press
			if (canGoBack)
				webView.goBack();
			else
				finishQuietly();
            return false;
		}

		return true;
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads the page whenever the activity returns to the foreground, including the first
    	// resume right after onCreate.
    	if(webView != null)
    	{
    		webView.reload();
    	}
    }
	
	//Google analytics.
	@Override
	protected void onStart() {
		super.onStart();
		// Reporting start and stop to the analytics tracker pairs it with the activity's visible
		// lifetime.
		GoogleAnalyticsTracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsTracker.activityStop(this);
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Writes the static field through this, so the value is shared by every instance.
        this.hasFocus = hasFocus;
    }

    public static native void nativeInit();
    /**
     * Fetches the URL with a blocking GET and returns the body with line breaks removed, or null
     * if any step throws. Android forbids running it on the main thread.
     */
    private static String getHttpResponse(String chUrl)
	{
		String res = null;

        BufferedReader in = null;
		try {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(chUrl);

        HttpResponse response = httpClient.execute(httpget);
        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

		StringBuffer sb = new StringBuffer("");
                String line = "";
        while ((line = in.readLine()) != null) {
           sb.append(line);
        }
        in.close();

        res = sb.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closing here releases the reader even when reading fails; a second close after
			// success does nothing.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

    private Display display;

    /**
     * Set from the intent in onCreate and read by startIgp for every size and resource choice.
     */
    boolean isPortrait = false;
}
