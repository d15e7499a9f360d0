package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Android's GL surface, with the switch that lets frames be skipped and the game's own renderer
class GLSurfaceView extends android.opengl.GLSurfaceView
{
	/** While false, Renderer.onDrawFrame skips its frames. */
	static boolean canRender = true;

	GLSurfaceView(Context context)
	{
		super(context);
	}

	final void setRenderer(final GlRenderer renderer)
	{
		setRenderer(new android.opengl.GLSurfaceView.Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				renderer.onSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				renderer.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				renderer.onDrawFrame(gl);
			}
		});
	}
}
