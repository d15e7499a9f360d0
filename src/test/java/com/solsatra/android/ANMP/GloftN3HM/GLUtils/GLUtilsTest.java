package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GLUtilsTest
{
	// the portal's page check decrypts a stored user name unguarded: one that crypt did not make reads as none
	@Test
	public void aStoredValueThatCryptDidNotMakeReadsAsEmpty()
	{
		assertEquals("", Encrypter.decrypt("zz"));
	}
}
