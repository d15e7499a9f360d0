/*
 * Hosts the GL surface view: the constructor records itself in the static instance field. It then
 * installs context, window-surface and config factories and a Renderer. Static fields shared with
 * Renderer and the activity carry the surface size, right-stick input, a frame counter and a
 * frame-rendered flag. setCurrentContext binds or unbinds one slot of the parallel
 * eglContexts/eglSurfaces arrays, which must be filled before it is called with a non-negative
 * index. Window focus changes pause and resume the native game once it has started, and
 * checkEglError drains and logs the EGL error queue for every caller in this package.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

    class GL2JNIView
    extends GLSurfaceView
    {
      static String TAG = "GAME";
    static int COVERAGE_BUFFERS = 0x30E0;
    static int COVERAGE_SAMPLES = 0x30E1;
    static int ATTR_EXTRA_1 = 0x30E2;
    static int ATTR_EXTRA_2 = 0x30E3;
    static int RENDERABLE_ES2 = 0x0004;
    public static boolean isTranslucent = false;
    private static final boolean DEBUG = false;

    // Context Client Version
    static int CONTEXT_CLIENT_VERSION = 0x3098;

    // Attributes of a 1x1 pbuffer surface
    static int[] PBUFFER_ATTRIBS = new int[] { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };

    private static int eglErrorCount = 0;
    /**
     * Logs every queued EGL error and returns false if it saw any. For example, with two errors
     * queued, both are logged, the count reaches 2 and is reset to 0, and the call returns false.
     * If a single call sees more than 100 errors, it returns true at once and leaves the count
     * above zero.
     */
    static boolean checkEglError(String op, EGL10 egl) 
    {
        // Return true if no errors had been detected since the last call
        // to checkEglError().
        if (eglErrorCount == 0) 
        {
            boolean success = true;
            int error;

            // EGL can queue more than one error, so errors are pulled one at a time until
            // EGL_SUCCESS comes back.
            while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) 
            {
                Log.e(TAG, String.format("%s: EGL error: 0x%x", op, error));
                eglErrorCount++;
                if (eglErrorCount > 100)
                {
                    // the count stays set, so the next call skips checking and reports success
                    Log.e(TAG, "eglGetError() bug detected! Further calls will be ignored (forced success)");
                    return true;
                }
                else
                    success = false;
            }

            // Resetting the count here means a normal call never leaves the else branch armed for
            // the next call.
            eglErrorCount = 0;
            return success;
        }
        else
        {
            eglErrorCount = 0;
            return true;
        }
    }

    public static int frameCount = 0;

    /**
     * resumeDialog is static, so this answers for every view, not only the current instance.
     */
    public static boolean IsResumming()
    {
        if(resumeDialog != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Set to the current time whenever the right stick is centred. Renderer measures how long the
     * stick has been held from this value.
     */
    static long lastJoystickTime = 0;

    static float joystickX = 0;
    static float joystickY = 0;

    static float stickScaleA = 0;
    static float stickScaleB = 0;
    static float stickScaleC = 0;
    static float stickScaleD = 0;

    static boolean focusGained = false, focusLost = false, surfaceReady = false, eventsPaused = false;
    public static boolean frameRendered = false; 

    /**
     * isTranslucent is stored before anything else because ConfigChooser.chooseConfig reads it
     * later to pick the channel sizes.
     */
    private void initView(boolean translucent)
    {
        Log.d(TAG,"GL2JNIView::init");
        isTranslucent = translucent;

        int maxDim, minDim;
        maxDim = GL2JNIActivity.sInstance.getScreenMaxDimension();
        minDim = GL2JNIActivity.sInstance.getScreenMinDimension();

        // screens with a 2560 pixel side keep the default format
        if (maxDim != 2560 && minDim != 2560 && isTranslucent)
        {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        // We need to choose an EGLConfig that matches the format of
        // our surface exactly. This is going to be done in our
        // custom config chooser. 
        setEGLContextFactory(new ContextFactory(this));
        setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));

        setEGLConfigChooser( new ConfigChooser( ));

        renderer = new com.solsatra.android.ANMP.GloftN3HM.Renderer();
        setRenderer(renderer);
    }

    public GL2JNIView(Context context, boolean translucent)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        // The static instance is set before initView, so code reached from the factories or the
        // renderer can already find this view.
        instance = this;
        viewCreated = true;
        Log.d(TAG,"GL2JNIView::GL2JNIView");

        setPreserveEGLContextOnPause(true);
        initView(translucent);
    } 

    
    static final Handler handler = new Handler(); 
    static Dialog resumeDialog = null;
    final Runnable resumeRunnable = new ResumeRunnable(this);

    public static GL2JNIView instance = null;
    public static int surfaceWidth = 0;
    public static int surfaceHeight = 0;

    //EGL10 references
    EGL10 eglInstance = null;
    EGLDisplay eglDisplay = null;
    EGLSurface eglSurface = null;
    /**
     * Parallel arrays indexed by the slot number that setCurrentContext receives; entry i of each
     * belongs to the same binding.
     */
    EGLContext[] eglContexts = null;
    EGLSurface[] eglSurfaces = null;
    /**
     * A negative slot releases the current surface and context. Otherwise the slot's surface is
     * bound for both draw and read along with its context. Any exception, such as null arrays or
     * an index out of range, is logged and reported as false.
     */
    public final boolean setCurrentContext(int whichThread)
    {
        Log.i(TAG, "GL2JNIView::setCurrentContext");
        try
        {
            boolean result = true;

            if (whichThread < 0)
            {
                // The release path skips checkEglError, so its errors stay queued for the next
                // check.
                result = eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            else
            {
                result = eglInstance.eglMakeCurrent(eglDisplay, eglSurfaces[whichThread], eglSurfaces[whichThread], eglContexts[whichThread]);
                checkEglError("setCurrentContext(" + whichThread + ")", eglInstance);
                if (!result) {
                    Log.e(TAG, "setCurrentContext(" + whichThread + ") failed");
                }
            }
            return result;
        }
            catch (Exception e)
        {
            Log.e(TAG, "exception caught in setCurrentContext:");
            Log.e(TAG, Log.getStackTraceString(e));
        }
            return false;
    }

    static boolean fullScreen = false;

    private com.solsatra.android.ANMP.GloftN3HM.Renderer renderer = null;
    private com.solsatra.android.ANMP.GloftN3HM.Renderer getRenderer(){ return this.renderer; }
 
    final Runnable keyboardRunnable = new KeyboardRunnable(this);


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // skipFocusChange swallows exactly one focus event and clears itself. For that event
        // super.onWindowFocusChanged is not called either.
        if(GL2JNIActivity.skipFocusChange)
            GL2JNIActivity.skipFocusChange = false;
        else
        {
            Log.i("GAME", "GL2JNIActivity::onWindowFocusedChanged " + hasFocus);
            super.onWindowFocusChanged(hasFocus);
             if(GL2JNIActivity.gameStarted)
             {
                // The gamePaused test keeps repeated gain or loss events from calling GameResume
                // or GamePause twice in a row.
                if(hasFocus && GL2JNIActivity.gamePaused){
                    GL2JNIActivity.keepScreenOn(true);
                    GL2JNILib.GameResume();
                    GL2JNIActivity.gamePaused = false;

                    // In workaround mode 2, orientationOverride is set to -1 on resume and to 0 on
                    // pause.
                    if(GL2JNIActivity.deviceWorkaroundMode== 2)
                       GL2JNIActivity.orientationOverride = -1;
                }
                else if(!hasFocus && !GL2JNIActivity.gamePaused){
                    GL2JNIActivity.keepScreenOn(false);
                    GL2JNILib.GamePause();
                    GL2JNILib.SetKeyboard(0,"",16);
                    GL2JNIActivity.gamePaused = true;
                    if(GL2JNIActivity.deviceWorkaroundMode== 2)
                        GL2JNIActivity.orientationOverride = 0;
                }
            }
        }
    }

    static Dialog waitingDialog = null;
    static boolean viewCreated = false;

    /**
     * Makes the rendering context (slot 0) and a context sharing its objects for the engine's
     * second thread (slot 1), and keeps them for setCurrentContext.
     */
    private static final class ContextFactory implements GLSurfaceView.EGLContextFactory
    {
        private final GL2JNIView view;

        ContextFactory(GL2JNIView view)
        {
            this.view = view;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
        {
            int[] attribs = { CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
            checkEglError("eglCreateContext", egl);
            EGLContext shared = egl.eglCreateContext(display, config, context, attribs);
            checkEglError("eglCreateContext (shared)", egl);
            view.eglInstance = egl;
            view.eglDisplay = display;
            view.eglContexts = new EGLContext[] { context, shared };
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
        {
            if (view.eglContexts != null)
                egl.eglDestroyContext(display, view.eglContexts[1]);
            egl.eglDestroyContext(display, context);
            view.eglContexts = null;
        }
    }

    /**
     * Makes the window surface (slot 0) and a 1x1 pbuffer for the second thread (slot 1).
     */
    private static final class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory
    {
        private final GL2JNIView view;

        WindowSurfaceFactory(GL2JNIView view)
        {
            this.view = view;
        }

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow)
        {
            EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            checkEglError("eglCreateWindowSurface", egl);
            EGLSurface pbuffer = egl.eglCreatePbufferSurface(display, config, PBUFFER_ATTRIBS);
            checkEglError("eglCreatePbufferSurface", egl);
            view.eglSurface = surface;
            view.eglSurfaces = new EGLSurface[] { surface, pbuffer };
            return surface;
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
        {
            if (view.eglSurfaces != null)
                egl.eglDestroySurface(display, view.eglSurfaces[1]);
            egl.eglDestroySurface(display, surface);
            view.eglSurface = null;
            view.eglSurfaces = null;
        }
    }

    /** Closes the resume dialog, if one is showing. */
    private static final class ResumeRunnable implements Runnable
    {
        private final GL2JNIView view;

        ResumeRunnable(GL2JNIView view)
        {
            this.view = view;
        }

        @Override
        public void run()
        {
            if (resumeDialog != null)
            {
                resumeDialog.dismiss();
                resumeDialog = null;
            }
        }
    }

    /** Shows the activity's text box and the soft keyboard over it. */
    private static final class KeyboardRunnable implements Runnable
    {
        private final GL2JNIView view;

        KeyboardRunnable(GL2JNIView view)
        {
            this.view = view;
        }

        @Override
        public void run()
        {
            EditText textBox = (EditText) GL2JNIActivity.sActivity.findViewById(R.id.EditText03);
            textBox.setFocusable(true);
            textBox.setFocusableInTouchMode(true);
            textBox.requestFocus();
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textBox, 0);
        }
    }
}
