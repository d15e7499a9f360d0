package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;

// Android's GL surface, with the switch that lets frames be skipped
class GLSurfaceView extends android.opengl.GLSurfaceView
{
	/** While false, Renderer.onDrawFrame skips its frames. */
	static boolean canRender = true;

	GLSurfaceView(Context context)
	{
		super(context);
	}
}
