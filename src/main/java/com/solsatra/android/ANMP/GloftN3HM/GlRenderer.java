package com.solsatra.android.ANMP.GloftN3HM;

import javax.microedition.khronos.opengles.GL10;

// The game's render callbacks, as GLSurfaceView hands them on
interface GlRenderer
{
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onDrawFrame(GL10 gl);
}
