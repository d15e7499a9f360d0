/*
 * Closes a Section's stream while holding the shared Section.lock, so the close waits for any
 * other code holding that lock. An IOException from the close is ignored.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.io.IOException;

final class SectionCloser implements Runnable {
	final Section section;

	SectionCloser(Section value) {
		section = value;
	}

	public final void run() {
		synchronized (Section.lock) {
			try {
				section.stream.close();
			} catch (IOException e) {
			}
		}
	}
}
