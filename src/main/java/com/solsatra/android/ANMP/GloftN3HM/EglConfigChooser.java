package com.solsatra.android.ANMP.GloftN3HM;

// Android's config chooser, under the name ConfigChooser implements
interface EglConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser
{
}
