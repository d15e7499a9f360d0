/*
 * The bridge to the native engine. The native methods are the engine's; the Java statics are what
 * the engine calls back: toasts, dialogs, the waiting dialog, the purchase message, the keyboard
 * and tracking. The view settings below are the defaults the engine may change in
 * InitViewSettings.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.AlertDialog;
import android.os.Build;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

public class GL2JNILib
{
	static
	{
		System.loadLibrary("N3HM");
	}

	// view settings, read by ConfigChooser
	public static int mDepthSize = 24;
	public static int mPixelSize = 16;
	public static int mStencilSize = 8;
	public static int mCSAA = 0;
	public static int mDepthNonLinear = 0;

	/** True: the soft keyboard types into the GL view; false: into the activity's text box. */
	public static boolean useInputMethod = true;
	public static boolean isMogaEnabled = false;

	static Toast sToast;
	static KeyboardInput keyboard;

	// the engine
	public static native void initGL();
	public static native void InitViewSettings();
	public static native void SetDepthValue(int depth);
	public static native void resize(int width, int height);
	public static native void step();
	public static native void GamePause();
	public static native void GameResume();
	public static native void SetKeyboard(int state, String text, int maxLength);
	public static native void OnKeyboardFinish();
	public static native void nativeMogaVersion(int mode);
	public static native void nativeSetPowerARightJoystick(float x, float y, float glow);
	public static native void nativePowerStatus(boolean connected);
	public static native void nativeSetIsMOGA(boolean moga);
	public static native void SetUsedGPU(int gpu);

	// what the engine calls
	public static KeyboardInput GetKeyboard()
	{
		return keyboard;
	}

	public static String GetUDID(boolean crypted)
	{
		String udid = DeviceInfoUtils.getUDID();
		return crypted ? Encrypter.crypt(udid) : udid;
	}

	public static String GetDeviceName()
	{
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static void ShowToast(String message)
	{
		GL2JNIActivity.sActivity.runOnUiThread(new ToastTask(message));
	}

	public static void ShowDialog(String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GL2JNIActivity.sActivity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new NoOpClickListener());
		GL2JNIActivity.sActivity.runOnUiThread(new ShowDialogTask(builder));
	}

	public static void ShowWaitingDialog()
	{
		GL2JNIActivity.sActivity.runOnUiThread(new ShowWaitingDialogTask(GL2JNIActivity.sActivity.glView));
	}

	public static void HideWaitingDialog()
	{
		GL2JNIActivity.sActivity.runOnUiThread(new DismissWaitingDialogTask(GL2JNIActivity.sActivity.glView));
	}

	/** Shows the purchase message with its button, or the purchase progress, or neither. */
	public static void ShowPurchaseMessage(String message, String okButton)
	{
		MyDialog.message = message;
		MyDialog.OKbutton = okButton;
		GL2JNIActivity.sActivity.dialogHandler.sendEmptyMessage(DialogHandler.MSG_SHOW_DIALOG);
	}

	public static void ShowPurchaseProgress(boolean show)
	{
		GL2JNIActivity.sActivity.dialogHandler.sendEmptyMessage(show ? DialogHandler.MSG_SHOW_PROGRESS : DialogHandler.MSG_HIDE_PROGRESS);
	}

	public static void TrackHit()
	{
		new Thread(new TrackingTask()).start();
	}
}
