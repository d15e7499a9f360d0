/*
 * Mutable record of an install job's state: four boolean flags, a path and an error message. The
 * flags are set independently and nothing ties them together, so one state can be failed and
 * cancelled at once, and callers decide what each combination means. All flags start false, and
 * both strings start empty.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

final class InstallState {
	private boolean ready;
	private boolean running;
	private boolean failed;
	private boolean cancelled;
	private String path;
	private String error;

	{
		ready = false;
		running = false;
		failed = false;
		cancelled = false;
		path = "";
		error = "";
	}

	public InstallState() {
	}

	public void setPath(String value) {
		path = value;
	}

	public void setReady(boolean value) {
		ready = value;
	}

	public boolean isReady() {
		return ready;
	}

	public void setError(String value) {
		error = value;
	}

	public void setRunning(boolean value) {
		running = value;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean value) {
		failed = value;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean value) {
		cancelled = value;
	}

	public String getPath() {
		return path;
	}

	public String getError() {
		return error;
	}
}
