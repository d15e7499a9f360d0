/*
 * Computes a file's MD5 digest by reading it in 1024-byte blocks, renders the digest as lowercase
 * hex and compares that with an expected string.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

	static public byte[] createChecksum(String filename) {
		byte[] checksum = null;
		try {
			InputStream fis = new FileInputStream(filename);

			byte[] buffer = new byte[1024];
			MessageDigest complete = MessageDigest.getInstance("MD5");

			int numRead;

			do {
				numRead = fis.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);

			fis.close();
			checksum = complete.digest();
		} catch (Exception e) {
			// Any read or digest error yields null, which getMD5Checksum passes on and
			// isValidChecksum treats as a mismatch.
			return null;
		}
		return checksum;
	}

	static public String getMD5Checksum(String filename) {
		byte[] checksum = createChecksum(filename);
		if (checksum == null)
			return null;
		String result = "";

		for (int i = 0; i < checksum.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading one: byte
			// 0x0A gives 266, then "10a", then "0a".
			result += Integer.toString((checksum[i] & 0xff) + 0x100, 16)
					.substring(1);
		}
		return result;
	}

	static public boolean isValidChecksum(String path, String md5Checksum) {
		String localMD5Checksum = getMD5Checksum(path);
		return localMD5Checksum != null && localMD5Checksum.equals(md5Checksum);
	}
}
