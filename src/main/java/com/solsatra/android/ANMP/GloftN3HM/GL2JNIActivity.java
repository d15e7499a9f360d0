/*
 * The game's activity. It records itself for the rest of the program, loads the engine, and shows
 * the GL view in a layout that also holds the text box the keyboard may type into. It keeps the
 * screen on while the game runs, follows the controller, and hands key events to the keyboard
 * while it is shown. It starts the push notifications with the intent it was started with
 * (maybe a tapped notification) and hands them its new intents.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLiveHTML.NotifyTrophyInterface;
import com.solsatra.android.ANMP.GloftN3HM.PushNotification.C2DMAndroidUtils;

import controller.Controller;

public class GL2JNIActivity extends Activity implements NotifyTrophyInterface
{
	public static GL2JNIActivity sActivity = null;
	public static GL2JNIActivity sInstance = null;

	static boolean gameStarted = false;
	static boolean gamePaused = false;
	/** Set to let the next focus change pass without pausing or resuming the game. */
	static boolean skipFocusChange = false;
	static boolean isTegra4 = false;
	// controller modes found among the input devices
	static boolean mogaButtonB = false;
	static boolean mogaButtonC = false;
	static boolean mogaProMode = false;
	static int deviceWorkaroundMode = 0;
	static int orientationOverride = 0;

	GL2JNIView glView;
	Controller controller;
	DialogHandler dialogHandler;
	private OrientationListener orientationListener;

	public static Activity getActivityContext()
	{
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sActivity = this;
		sInstance = this;
		SUtils.setContext(this);
		DeviceInfoUtils.setContext(this);
		C2DMAndroidUtils.Init(this);
		controller = new Controller();

		setContentView(R.layout.gl2jni);
		glView = new GL2JNIView(this, false);
		((RelativeLayout) findViewById(R.id.game_layout)).addView(glView, 0,
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		GL2JNILib.keyboard = new KeyboardInput(this, glView);
		((EditText) findViewById(R.id.EditText03)).addTextChangedListener(new KeyboardWatcher(this));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		orientationListener = new OrientationListener(this, this);
		dialogHandler = new DialogHandler(this, Looper.getMainLooper());
		gameStarted = true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		C2DMAndroidUtils.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GLSurfaceView.canRender = true;
		glView.onResume();
	}

	@Override
	protected void onPause()
	{
		GLSurfaceView.canRender = false;
		glView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		orientationListener.disable();
		if (sActivity == this)
		{
			sActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (GL2JNILib.keyboard.isVisible())
		{
			GL2JNILib.keyboard.onKeyInput(event.getUnicodeChar(), keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event)
	{
		// text that the input method commits at once
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN && GL2JNILib.keyboard.isVisible())
		{
			GL2JNILib.keyboard.appendText(event.getCharacters());
			return true;
		}
		return super.onKeyMultiple(keyCode, count, event);
	}

	static void keepScreenOn(boolean on)
	{
		if (on)
			sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	static void ShowTextBox()
	{
		sActivity.runOnUiThread(sActivity.glView.keyboardRunnable);
	}

	static void HideTextBox()
	{
		sActivity.runOnUiThread(new HideKeyboardTask());
	}

	static boolean IsPowerAConnected()
	{
		return sActivity != null && sActivity.controller.isConnected();
	}

	/** The controller layout the engine is told of: 0 plain, 1 B buttons, 2 C buttons, 3 pro. */
	int getPowerAMode()
	{
		return mogaProMode ? 3 : mogaButtonC ? 2 : mogaButtonB ? 1 : 0;
	}

	/** The portal's popups over the game: a trophy unlocked, and the welcome of the user logged in. */
	public static void popupTrophy(int trophyId)
	{
		GLLiveActivity.popupTrophy(sActivity, (RelativeLayout) sActivity.findViewById(R.id.game_layout), trophyId, sActivity);
	}

	public static void popupWelcomeUser()
	{
		GLLiveActivity.popupWelcomeUser(sActivity, (RelativeLayout) sActivity.findViewById(R.id.game_layout));
	}

	public void onTrophyNotifySuccess(Activity activity, int trophyId)
	{
		Log.d("GL2JNIActivity", "trophy " + trophyId + " shown");
	}

	public void onTrophyNotifyFailed(Activity activity, int trophyId, String message)
	{
		Log.d("GL2JNIActivity", "trophy " + trophyId + " not shown: " + message);
	}

	int getScreenMaxDimension()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	int getScreenMinDimension()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
