/*
 * Exercises the in-app billing dialog and background task under Robolectric. Each test starts the
 * game activity. The first test shows each dialog type, checks which views are visible and checks
 * that its buttons close it. The second test runs a task subclass and pumps the main looper until
 * the task shadow records how the task ended. ShadowTask.ends is static and shared, so startGame
 * clears it before each test.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.Host;
import com.solsatra.android.ANMP.GloftN3HM.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(Host.class)
@Config(shadows = IABTest.ShadowTask.class)
public class IABTest
{
	// the task's ends are static, so no subclass can take them: the shadow notes them
	@Implements(IABAsyncTask.class)
	public static class ShadowTask
	{
		/**
		 * Gets "post" or "cancelled" in the order the ends run. runUntilEnded polls it, so it is
		 * the test's only sign that a task has finished.
		 */
		static final List<String> ends = new ArrayList<>();

		@Implementation
		protected static void onPostExecute()
		{
			ends.add("post");
		}

		@Implementation
		protected static void onCancelled()
		{
			ends.add("cancelled");
		}
	}

	static class Task extends IABAsyncTask
	{
		Thread thread;

		@Override
		protected Integer doInBackground(Bundle params)
		{
			// Kept so the test can compare it with the main looper's thread, which shows that
			// doInBackground ran elsewhere.
			thread = Thread.currentThread();
			// Gives 7 for the test's bundle. Bundle.getInt returns 0 when the key is absent.
			return params.getInt("item");
		}
	}

	private Activity game;

	@Before
	public void startGame()
	{
		// Cleared here because the static list outlives each test.
		ShadowTask.ends.clear();
		// setup() takes the activity through create, start and resume, so dialogs built on it can
		// be shown.
		game = Robolectric.buildActivity(GL2JNIActivity.class).setup().get();
	}

	private static int visibility(IABDialog dialog, int id)
	{
		return dialog.findViewById(id).getVisibility();
	}

	@Test
	public void dialogShowsItsThreeTypesAndItsButtonsCloseIt()
	{
		IABDialog one = IABDialog.createDialog(game, R.string.IGP_LOADING_EN);
		one.show();
		assertEquals("Loading…", ((TextView) one.findViewById(R.id.tvInfo)).getText().toString());
		assertEquals(View.INVISIBLE, visibility(one, R.id.btId1));
		assertEquals(View.INVISIBLE, visibility(one, R.id.btId3));
		assertEquals(View.GONE, visibility(one, R.id.pbBarDialog));
		// Back does not dismiss this dialog: it is still showing until a button is clicked.
		one.onBackPressed();
		assertTrue(one.isShowing());
		one.findViewById(R.id.btId2).performClick();
		assertFalse(one.isShowing());

		IABDialog two = IABDialog.createDialog(game, IABDialog.TYPE_TWO_BUTTONS, R.string.IGP_LOADING_FR)
			.setHeaderRes(R.string.app_name);
		List<View> clicked = new ArrayList<>();
		// The chained second call passes index 3 and resource 0. The asserts after it only require
		// that it throws nothing and that BUTTON_THIRD keeps its label and listener.
		two.setButtonListener(IABDialog.BUTTON_THIRD, R.string.IGP_LOADING_DE, clicked::add)
			.setButtonListener(3, 0, clicked::add);
		two.show();
		assertEquals("N3HM", ((TextView) two.findViewById(R.id.tvHeader)).getText().toString());
		assertEquals(View.INVISIBLE, visibility(two, R.id.btId2));
		Button third = (Button) two.findViewById(R.id.btId3);
		assertEquals("Wird geladen…", third.getText().toString());
		third.performClick();
		// One click reaches the listener exactly once. Clicking the first button then closes the
		// dialog.
		assertEquals(1, clicked.size());
		two.findViewById(R.id.btId1).performClick();
		assertFalse(two.isShowing());

		IABDialog progress = IABDialog.createDialog(game, IABDialog.TYPE_PROGRESS, R.string.IGP_LOADING_IT);
		progress.show();
		assertEquals(View.VISIBLE, visibility(progress, R.id.pbBarDialog));
		progress.findViewById(R.id.btId2).performClick();
		assertFalse(progress.isShowing());
	}

	private static void runUntilEnded()
	{
		// Polls up to 200 times at 10 ms each, about 2 s, and idles the main looper after each
		// sleep so that the task's end, posted there, can run. It stops early once an end is
		// recorded. If no end comes, it returns anyway and the caller's asserts fail.
		for (int i = 0; i < 200 && ShadowTask.ends.isEmpty(); i++)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				// Turns an interrupt into a test failure, because the method declares no checked
				// exception.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void taskRunsOffTheUiThreadAndEndsOnItPostedOrCancelled()
	{
		Bundle params = new Bundle();
		params.putInt("item", 7);
		Task task = new Task();
		// The same task object runs twice in this test, each time with the bundle and the game
		// activity.
		task.execute(params, game);
		runUntilEnded();
		assertNotSame(Looper.getMainLooper().getThread(), task.thread);
		assertEquals("[post]", ShadowTask.ends.toString());

		ShadowTask.ends.clear();
		// With this field set, the second run ends through onCancelled instead of onPostExecute.
		task.cancelled = true;
		task.execute(params, game);
		runUntilEnded();
		assertEquals("[cancelled]", ShadowTask.ends.toString());
	}
}
