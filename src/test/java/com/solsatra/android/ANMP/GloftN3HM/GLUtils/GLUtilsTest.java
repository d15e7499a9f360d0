package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GLUtilsTest
{
	@Test
	public void userNameGoesThroughEncrypterAndComesBack()
	{
		String crypted = Encrypter.crypt("player one");
		assertNotEquals("player one", crypted);
		assertTrue("safe in a query", crypted.matches("[0-9a-f]+"));
		assertEquals("player one", Encrypter.decrypt(crypted));
		assertEquals("", Encrypter.decrypt(Encrypter.crypt("")));
		assertEquals("not made by crypt", "", Encrypter.decrypt("zz"));
	}

	@Test
	public void preferencesAreKeptPerFile()
	{
		SUtils.setContext(RuntimeEnvironment.getApplication());
		SUtils.setPreference("MainFileName", "main.obb", "ExpansionPrefs");
		SUtils.setPreference("TimeStamp", 1234L, "ExpansionPrefs");
		assertEquals("main.obb", SUtils.getPreferenceString("MainFileName", "", "ExpansionPrefs"));
		assertEquals("none", SUtils.getPreferenceString("MainFileName", "none", "OtherPrefs"));
		assertEquals(1234L, SUtils.getContext().getSharedPreferences("ExpansionPrefs", Context.MODE_PRIVATE).getLong("TimeStamp", 0));
	}

	@Test
	public void runOnUiThreadPostsToTheMainLooper() throws Exception
	{
		final boolean[] ran = new boolean[1];
		Thread worker = new Thread(() -> SUtils.runOnUiThread(() -> ran[0] = true));
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();
		assertTrue(ran[0]);
	}
}
