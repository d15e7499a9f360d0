/*
 * A ZipInputStream that exposes the byte counts of its inherited Inflater, so callers can see how
 * much compressed input has been consumed while they read entries.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public final class CountingZipInputStream extends ZipInputStream {
	public CountingZipInputStream(InputStream stream) {
		super(stream);
	}

	private long getRemaining() {
		return this.inf.getRemaining();
	}

	private long getTotalIn() {
		return this.inf.getTotalIn();
	}

	private long getTotalOut() {
		return this.inf.getTotalOut();
	}

	/**
	 * Inflater.getBytesRead returns a long, so this count does not wrap the way the int-based
	 * getTotalIn can on large inputs.
	 */
	public long getBytesRead() {
		return this.inf.getBytesRead();
	}
}
