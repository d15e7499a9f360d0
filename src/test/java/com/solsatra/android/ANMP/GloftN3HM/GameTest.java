/*
 * Checks GL2JNIActivity and its engine bridge on the Host runner, with ShadowGL2JNILib recording
 * each engine call as a string in calls. startGame resets the static flags that outlive a test
 * (input method use, pause state, controller modes) and builds a fresh activity. Tests cover pause
 * and resume on focus changes with the keep-screen-on flag, and Renderer's surface sizing and
 * frame steps. They also cover controller-mode detection from input devices, the right stick's
 * values and glow, KeyboardInput's limits and text-box mode, and the dialogs, toasts and tracking
 * hit that GL2JNILib asks for.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(Host.class)
@Config(shadows = ShadowGL2JNILib.class)
public class GameTest
{
	private GL2JNIActivity activity;

	/**
	 * A GL10 proxy that answers glGetString with the given name and null for every other call.
	 * "Test GPU" leaves isTegra4 false.
	 */
	static GL10 gl(String renderer)
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString") ? renderer : null);
	}

	@Before
	public void startGame()
	{
		ShadowGL2JNILib.calls.clear();
		GL2JNILib.useInputMethod = true;
		GL2JNIActivity.gamePaused = false;
		GL2JNIActivity.mogaButtonB = GL2JNIActivity.mogaButtonC = GL2JNIActivity.mogaProMode = false;
		activity = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
	}

	private boolean screenKeptOn()
	{
		// True while the window's keep-screen-on flag is set.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void startsTheGameAndPausesOnceWhenFocusIsLost()
	{
		assertSame(activity, GL2JNIActivity.sActivity);
		assertSame(activity, SUtils.getContext());
		assertSame(activity.findViewById(R.id.game_layout), activity.glView.getParent());
		assertNotNull(activity.findViewById(R.id.EditText03));
		assertSame(Looper.getMainLooper(), activity.dialogHandler.getLooper());
		assertNotNull(GL2JNILib.GetKeyboard());
		assertTrue(screenKeptOn());

		// Each change is sent twice, yet only one pause and one resume are recorded, so repeats
		// are ignored.
		activity.glView.onWindowFocusChanged(false);
		activity.glView.onWindowFocusChanged(false);
		assertTrue(GL2JNIActivity.gamePaused);
		assertFalse(screenKeptOn());
		activity.glView.onWindowFocusChanged(true);
		activity.glView.onWindowFocusChanged(true);
		assertFalse(GL2JNIActivity.gamePaused);
		assertTrue(screenKeptOn());
		assertEquals("[GamePause, GameResume]", ShadowGL2JNILib.calls.toString());

		// a skipped change passes once, without pausing
		GL2JNIActivity.skipFocusChange = true;
		activity.glView.onWindowFocusChanged(false);
		assertFalse(GL2JNIActivity.skipFocusChange);
		assertFalse(GL2JNIActivity.gamePaused);
	}

	@Test
	public void drawsFramesUnlessRenderingIsOff()
	{
		Renderer renderer = new Renderer();
		renderer.onSurfaceChanged(null, 800, 480);
		assertEquals(800, GL2JNIView.surfaceWidth);
		assertEquals(480, GL2JNIView.surfaceHeight);

		// With rendering off, the frame still counts as rendered but no step reaches the engine;
		// only the later frame adds one.
		GLSurfaceView.canRender = false;
		renderer.onDrawFrame(gl("Test GPU"));
		assertTrue(GL2JNIView.frameRendered);
		GLSurfaceView.canRender = true;
		GL2JNIView.frameCount = 0;
		renderer.onDrawFrame(gl("Test GPU"));
		assertTrue(GL2JNIView.frameRendered);
		assertEquals(1, GL2JNIView.frameCount);
		assertFalse(GL2JNIActivity.isTegra4);
		// Resize comes from onSurfaceChanged and the single step from the frame drawn while
		// rendering was allowed.
		assertEquals("[resize 800x480, step]", ShadowGL2JNILib.calls.toString());
	}

	@Test
	public void tellsTheEngineOfAControllerModeFoundAmongInputDevices()
	{
		InputManager inputs = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		// A device with this name switches on mogaButtonC, and the next frame tells the engine
		// mogaVersion 2 before stepping.
		shadowOf(inputs).addInputDevice(ShadowInputDevice.makeInputDeviceNamed("Generic X-Box pad"));
		new Renderer().onDrawFrame(gl("Test GPU"));
		assertTrue(GL2JNIActivity.mogaButtonC);
		assertEquals("[mogaVersion 2, step]", ShadowGL2JNILib.calls.toString());
	}

	@Test
	public void rightStickGlowsTheLongerItIsHeld()
	{
		Renderer renderer = new Renderer();
		// A connected controller makes the frame send joystick values.
		activity.controller.setConnected(true);
		assertTrue(GL2JNIActivity.IsPowerAConnected());

		// centred, then held: the glow grows with the time held
		renderer.onDrawFrame(gl("Test GPU"));
		// Centred stick: 0, 0 with glow 1.3.
		assertTrue(ShadowGL2JNILib.calls.contains("joystick 0.0 0.0 1.3"));
		// Axes 11 and 14 are MotionEvent's Z and RZ. Values 0.5 and -0.5 arrive as 3.5 and -3.5.
		activity.controller.setAxisValue(11, 0.5f);
		activity.controller.setAxisValue(14, -0.5f);
		renderer.onDrawFrame(gl("Test GPU"));
		assertTrue(ShadowGL2JNILib.calls.contains("joystick 3.5 -3.5 1.3"));
		// Held 700 ms the glow reads 1.9; at 1000 ms it reads 2.2.
		ShadowSystemClock.advanceBy(Duration.ofMillis(700));
		renderer.onDrawFrame(gl("Test GPU"));
		assertTrue(ShadowGL2JNILib.calls.contains("joystick 3.5 -3.5 1.9"));
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		renderer.onDrawFrame(gl("Test GPU"));
		assertTrue(ShadowGL2JNILib.calls.contains("joystick 3.5 -3.5 2.2"));

		// in a controller mode the stick keeps its last values
		GL2JNIActivity.mogaButtonC = true;
		assertEquals(2, activity.getPowerAMode());
		activity.controller.setAxisValue(11, 0f);
		activity.controller.setAxisValue(14, 0f);
		renderer.onDrawFrame(gl("Test GPU"));
		// The second-last call is read because a step follows each joystick call; zeroed axes
		// leave 3.5, -3.5 and 2.2 as they were.
		assertEquals("joystick 3.5 -3.5 2.2", ShadowGL2JNILib.calls.get(ShadowGL2JNILib.calls.size() - 2));
	}

	@Test
	public void keyboardTakesCharsetKeysUpToItsMaximum()
	{
		KeyboardInput keyboard = GL2JNILib.GetKeyboard();
		// Starts with "ab" and a limit of 4 characters.
		keyboard.showKeyboard("ab", 4);
		assertTrue(keyboard.isVisible());
		activity.onKeyDown(KeyEvent.KEYCODE_C, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		// '!' is refused while 'c' from the activity's key handler is taken, giving "abc".
		keyboard.onKeyInput('!', KeyEvent.KEYCODE_1);
		assertEquals("abc", keyboard.getText());
		// Only x fits: '!' is skipped and the limit of 4 is reached before y.
		keyboard.appendText("x!yz");
		assertEquals("abcx", keyboard.getText());
		keyboard.onKeyInput('d', KeyEvent.KEYCODE_D);
		assertEquals("abcx", keyboard.getText());
		keyboard.onKeyInput(0, KeyEvent.KEYCODE_DEL);
		assertEquals("abc", keyboard.getText());
		// Enter hides the keyboard and reports finish; submitText sets "done" and reports finish
		// again, giving the two calls.
		keyboard.onKeyInput(0, KeyEvent.KEYCODE_ENTER);
		assertFalse(keyboard.isVisible());
		keyboard.submitText("done");
		assertEquals("done", keyboard.getText());
		assertEquals("[OnKeyboardFinish, OnKeyboardFinish]", ShadowGL2JNILib.calls.toString());
	}

	@Test
	public void keyboardUsesTheTextBoxWithoutInputMethod()
	{
		// Without an input method, input goes through the layout's EditText03 box.
		GL2JNILib.useInputMethod = false;
		KeyboardInput keyboard = GL2JNILib.GetKeyboard();
		EditText textBox = activity.findViewById(R.id.EditText03);
		keyboard.showKeyboard("", 10);
		ShadowLooper.idleMainLooper();
		assertTrue(textBox.isFocused());
		textBox.setText("hello");
		assertEquals("hello", keyboard.getText());
		// By this point the shadow has recorded one finish.
		assertEquals("[OnKeyboardFinish]", ShadowGL2JNILib.calls.toString());
		// the host tracks no window focus: tell it where focus is, as a device would
		shadowOf(activity).setCurrentFocus(textBox);
		keyboard.hideKeyboard();
		ShadowLooper.idleMainLooper();
		// Hiding empties the box and makes it unfocusable, while the keyboard keeps the text it
		// had.
		assertEquals("", textBox.getText().toString());
		assertFalse(textBox.isFocusable());
		assertEquals("hello", keyboard.getText());
	}

	@Test
	public void showsWhatTheEngineAsksFor() throws Exception
	{
		// Engine requests are posted to the main looper, so each is followed by an idle before
		// checking.
		GL2JNILib.ShowToast("Saved");
		ShadowLooper.idleMainLooper();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		GL2JNILib.ShowDialog("Note", "No save found");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		GL2JNILib.ShowWaitingDialog();
		ShadowLooper.idleMainLooper();
		assertTrue(GL2JNIView.waitingDialog.isShowing());
		GL2JNILib.HideWaitingDialog();
		ShadowLooper.idleMainLooper();
		// Hiding drops the static waiting dialog to null, not just its visibility.
		assertNull(GL2JNIView.waitingDialog);

		GL2JNILib.ShowPurchaseMessage("Item bought", "Fine");
		ShadowLooper.idleMainLooper();
		// The purchase message is shown in the handler's dialog; its confirm button closes it.
		MyDialog purchase = activity.dialogHandler.myDialog;
		assertEquals("Item bought", ((TextView) purchase.findViewById(R.id.txtPurchageMsg)).getText().toString());
		((Button) purchase.findViewById(R.id.btnIABConfirm)).performClick();
		assertFalse(purchase.isShowing());
		GL2JNILib.ShowPurchaseProgress(true);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.dialogHandler.progressDialog.isShowing());
		GL2JNILib.ShowPurchaseProgress(false);
		ShadowLooper.idleMainLooper();
		assertNull(activity.dialogHandler.progressDialog);

		String udid = "a1b2c3d4e5f60718";
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, udid);
		// TrackHit sends its request from another thread to port 80, so the loop waits up to five
		// seconds for it.
		GameServer ads = GameServer.on(80);
		ads.clear();
		GL2JNILib.TrackHit();
		for (int i = 0; i < 50 && ads.requests().isEmpty(); i++)
			Thread.sleep(100);
		GameServer.Request hit = ads.requests().get(0);
		assertEquals("ads.example", hit.host);
		// The hit carries the Android ID as udid and N3HM as game; GetUDID(false) returns that
		// same ID.
		assertEquals(udid, hit.param("udid"));
		assertEquals("N3HM", hit.param("game"));
		assertEquals(udid, GL2JNILib.GetUDID(false));
	}
}
