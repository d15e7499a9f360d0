/*
 * Replaces the native engine calls of GL2JNILib under Robolectric. Each replacement appends one
 * text entry to a shared list, so tests can check which engine calls ran, in what order and with
 * which arguments.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine, for the tests: it notes the calls it gets, with their arguments. */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib
{
	/**
	 * Static and shared by every test in the JVM, and nothing here clears it. A test that reads it
	 * must clear it first or compare against a count taken beforehand.
	 */
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void GamePause() { calls.add("GamePause"); }

	@Implementation
	protected static void GameResume() { calls.add("GameResume"); }

	@Implementation
	protected static void resize(int width, int height) { calls.add("resize " + width + "x" + height); }

	@Implementation
	protected static void step() { calls.add("step"); }

	@Implementation
	protected static void SetDepthValue(int depth) { calls.add("SetDepthValue " + depth); }

	@Implementation
	protected static void OnKeyboardFinish() { calls.add("OnKeyboardFinish"); }

	@Implementation
	protected static void nativeSetPowerARightJoystick(float x, float y, float glow) { calls.add("joystick " + x + " " + y + " " + glow); }

	@Implementation
	protected static void nativeMogaVersion(int mode) { calls.add("mogaVersion " + mode); }
}
