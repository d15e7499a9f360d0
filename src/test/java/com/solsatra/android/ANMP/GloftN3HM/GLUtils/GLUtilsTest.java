package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.solsatra.android.ANMP.GloftN3HM.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(Host.class)
public class GLUtilsTest
{
	// the portal's page check decrypts a stored user name unguarded: one that crypt did not make reads as none
	@Test
	public void aStoredValueThatCryptDidNotMakeReadsAsEmpty()
	{
		assertEquals("", Encrypter.decrypt("zz"));
	}

	@Test
	public void theBackToastShowsItsMessage()
	{
		SUtils.setContext(RuntimeEnvironment.getApplication());
		ToastConfig config = new ToastConfig();
		config.duration = Toast.LENGTH_SHORT;
		new ToastRunnable(config).run();
		assertEquals("You can go back.", ShadowToast.getTextOfLatestToast());
	}
}
