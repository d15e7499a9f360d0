package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Encodes the stored login data and the queries sent to the game's servers: AES, written as hex
public final class Encrypter
{
	private static final byte[] KEY = "N3HM-shell-key-1".getBytes(StandardCharsets.US_ASCII);

	private static byte[] run(int mode, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}

	public static String crypt(String s)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : run(Cipher.ENCRYPT_MODE, s.getBytes(StandardCharsets.UTF_8)))
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/** Returns "" for anything crypt did not make. */
	public static String decrypt(String s)
	{
		try
		{
			byte[] data = new byte[s.length() / 2];
			for (int i = 0; i < data.length; i++)
			{
				data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(run(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
