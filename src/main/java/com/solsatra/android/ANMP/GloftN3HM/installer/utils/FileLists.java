/*
 * Keeps a list of files and a list of directories together so they can be passed around as one
 * object. Both lists start null, so each getter returns null until its setter has been called.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.util.ArrayList;

final class FileLists {
	private ArrayList files;
	private ArrayList directories;
	
	{
		files = null;
		directories = null;
	}

	public ArrayList getFiles() {
		return files;
	}

	public void setFiles(ArrayList value) {
		files = value;
	}

	public ArrayList getDirectories() {
		return directories;
	}

	public void setDirectories(ArrayList value) {
		directories = value;
	}
}
