/*
 * Picks the EGLConfig for the surface. chooseConfig first runs native GL setup, logs the EGL
 * vendor, version and extensions, and notes whether the coverage-sample extension is present. It
 * sets the wanted colour sizes from isTranslucent and the screen size, and the wanted depth,
 * stencil and coverage from GL2JNILib fields. EGL is asked for configs with the extended spec when
 * mDepthNonLinear is 1, otherwise, or when that yields nothing, with the basic spec.
 * chooseBestConfig then filters the result on exact colour bits and minimum depth and stencil, and
 * ranks what remains by coverage. The instance size fields must be filled by chooseConfig before
 * chooseBestConfig reads them, and the final depth goes back to native code through SetDepthValue.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.util.Log;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

   class ConfigChooser implements GLSurfaceView.EGLConfigChooser 
    {
      /**
       * These are the wanted sizes, all set in chooseConfig. depthSize may be lowered to 16 later
       * by chooseBestConfig.
       */
      protected int redSize, greenSize, blueSize, alphaSize, depthSize,  stencilSize, coverageSamples;
      /**
       * This spec differs from configSpecBasic only by the ATTR_EXTRA_1, ATTR_EXTRA_2 pair placed
       * before EGL_NONE.
       */
      private static int[] configSpecDepth = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.RENDERABLE_ES2, GL2JNIView.ATTR_EXTRA_1, GL2JNIView.ATTR_EXTRA_2, EGL10.EGL_NONE};
      private static int[] configSpecBasic = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.RENDERABLE_ES2, EGL10.EGL_NONE};

      // attributes printed by printConfig, paired with attributeNames
      private static final int[] attributeIds = {
              EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE,
              EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL,
              EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
              EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, 0x3030, EGL10.EGL_SAMPLES,
              EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
              EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 0x3039, 0x303A,
              0x303B, 0x303C, EGL10.EGL_LUMINANCE_SIZE,
              EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
              0x3042, GL2JNIView.COVERAGE_BUFFERS, GL2JNIView.COVERAGE_SAMPLES};
      /**
       * printConfig indexes this array and attributeIds with the same i, so both must keep the
       * same length and order.
       */
      private static final String[] attributeNames = {
              "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE",
              "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL",
              "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE",
              "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES",
              "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
              "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
              "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE",
              "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE",
              "EGL_CONFORMANT", "EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV"};

        public ConfigChooser()
        {
            Log.i(GL2JNIView.TAG, "ConfigChooser::ConfigChooser");
        }

        /**
         * A reused one-slot output buffer. getConfigAttrib returns 0, not defaultValue, when the
         * query fails, so an unsupported attribute reads as size 0.
         */
        private int[] mValue = new int[1];
        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
        {
            return egl.eglGetConfigAttrib(display, config, attribute, mValue) ? mValue[0] : 0;
        }

        /**
         * Keeps configs whose colour bits equal the wanted ones exactly and whose depth and
         * stencil are at least the wanted sizes. For example, if 5/6/5/0 with depth 24 is wanted,
         * a 5/6/5/0 config with depth 24 passes, but an 8/8/8/8 config is rejected. When none
         * pass, depth drops to 16 in both this object and GL2JNILib and the scan repeats with the
         * same colour and stencil; when none pass at depth 16, it throws, as chooseConfig does
         * without configs.
         */
        private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, boolean checkCoverage) {
            EGLConfig[] validConfigs;
            int validConfigCount;
        while (true) {
                Log.i(GL2JNIView.TAG, "GL2JNIView::chooseConfig2");
                int RBits, GBits, BBits, ABits, DepthSize, StencilSize;

                // The array is sized to the whole input so that every match fits without a bounds
                // check.
                validConfigs = new EGLConfig[configs.length];
                validConfigCount = 0;

                //first check size
                for (EGLConfig config : configs)
                {
                    DepthSize = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                    StencilSize = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);

                    if ((DepthSize >= depthSize) && (StencilSize >= stencilSize))
                    {
                        RBits = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                        GBits = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                        BBits = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                        ABits = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

                        if ((RBits == redSize) && (GBits == greenSize) && (BBits == blueSize) && (ABits == alphaSize))
                        {
                            validConfigs[validConfigCount] = config;
                            validConfigCount++;
                        }
                    }
                }

                if (validConfigCount == 0)
                {
                    if (depthSize == 16)
                        throw new IllegalArgumentException("No config matches the wanted sizes");
                    Log.i(GL2JNIView.TAG, "GL2JNIView::chooseConfig2, validConfigCount == 0 try default");
                    GL2JNILib.mDepthSize = 16;
                    depthSize = GL2JNILib.mDepthSize;
                }
                else
                    break;
            }

            // The first valid config is the fallback, kept when no valid config reports a positive
            // coverage value.
            EGLConfig bestConfig = validConfigs[0];
            int bestCov = Integer.MAX_VALUE;
            for (int i = 0; i < validConfigCount; i++)
            {
                EGLConfig config = validConfigs[i];
                int cs = 0;
                if (checkCoverage)
                {
                    int bufs   = getConfigAttrib(egl, display, config, GL2JNIView.COVERAGE_BUFFERS, 0);
                    int samples = getConfigAttrib(egl, display, config, GL2JNIView.COVERAGE_SAMPLES, 0);
                    cs = bufs * samples;
                }
                // Without the extension cs is always 0, so a wanted coverage of 0 returns the
                // first valid config. For example, with a wanted coverage of 4 and candidates with
                // cs 2 and 8, cs 2 gives distance 2, and cs 8 gives distance 4, which is not
                // smaller, so cs 2 wins. Ties keep the earlier config.
                if (coverageSamples == cs)
                    return config; // found exact match, no reason for further checks...

                // just searching 'numerical' nearest if there is no exact matching config...
                if ((cs > 0) && (Math.abs(cs - coverageSamples) < bestCov))
                {
                    bestConfig = config;
                    bestCov = Math.abs(cs - coverageSamples);
                }
            }

            if (bestConfig == null)
            {
                Log.i(GL2JNIView.TAG, "GL2JNIView::chooseConfig2, bestConfig = NULL, try default");
                GL2JNILib.mDepthSize = 16;
                depthSize = GL2JNILib.mDepthSize;
                return chooseBestConfig(egl, display, configs, checkCoverage);
            }

            return bestConfig;
        }

        private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
        {
            Log.w(GL2JNIView.TAG, String.format("%d configurations\n", configs.length));
            for (int i = 0; i < configs.length; i++)
            {
                Log.w(GL2JNIView.TAG, String.format("Configuration %d:\n", i));
                printConfig(egl, display, configs[i]);
            }
        }

        /**
         * A query for an attribute the driver lacks fails. The else branch then drains the error
         * queue so that later checkEglError calls do not report it.
         */
        private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config)
        {
            int[] value = new int[1];
            for (int i = 0; i < attributeIds.length; i++)
            {
                int attribute = attributeIds[i];
                String name = attributeNames[i];
                if (egl.eglGetConfigAttrib(display, config, attribute, value))
                    Log.w(GL2JNIView.TAG, String.format("  %s: %d\n", name, value[0]));
                else
                {
                    // clear the pending EGL errors
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS);
                }
            }
        }

        @Override
        public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
        {
            Log.i(GL2JNIView.TAG, "GL2JNIView::chooseConfig1");
            //Init
            GL2JNILib.initGL();
            GL2JNILib.InitViewSettings();
            String eglVendor = egl.eglQueryString(display, EGL10.EGL_VENDOR);
            Log.w(GL2JNIView.TAG, "EGL Vendor" + eglVendor);
            String eglVersion = egl.eglQueryString(display, EGL10.EGL_VERSION);
            Log.w(GL2JNIView.TAG, "EGL Version: " + eglVersion);
            String eglExtensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
            Log.w(GL2JNIView.TAG, "EGL Extensions:");
           boolean checkCoverage = false;
            // The extension string is split on whitespace, and checkCoverage turns on only for an
            // exact token match.
            StringTokenizer st = new StringTokenizer(eglExtensions);
           while (st.hasMoreTokens())
            {
              String bit = st.nextToken();
              Log.w(GL2JNIView.TAG, "\t" + bit);
              if (bit.equals("EGL_NV_coverage_sample"))
                    checkCoverage = true;
            }
            
            GL2JNIView.checkEglError("chooseConfig (init)", egl);
         
            {
                // If translucent on a screen with a 2560 side, the sizes are 8/8/8/0 with pixel
                // size 24. If translucent otherwise, they are 8/8/8/8 with 32. If opaque, they are
                // 5/6/5/0 with 16. These mirror the surface format set in GL2JNIView.initView.
                if (GL2JNIView.isTranslucent)
                {
                    int maxDim, minDim;
                    maxDim = GL2JNIActivity.sInstance.getScreenMaxDimension();
                    minDim = GL2JNIActivity.sInstance.getScreenMinDimension();
                    if (maxDim == 2560 || minDim == 2560)
                    {
                        blueSize = greenSize = redSize = 8;
                        alphaSize = 0;
                        GL2JNILib.mPixelSize = 24;
                    }
                    else
                    {
                        alphaSize = redSize = greenSize = blueSize = 8;
                        GL2JNILib.mPixelSize = 32;
                    }
                }
                else {
                    redSize = 5;
                    greenSize = 6;
                    blueSize = 5;
                    alphaSize = 0;
                    GL2JNILib.mPixelSize = 16;
                }
            }
            depthSize = GL2JNILib.mDepthSize;
            stencilSize = GL2JNILib.mStencilSize;
            coverageSamples = GL2JNILib.mCSAA;
            Log.e(GL2JNIView.TAG, "mPixelSize: " + GL2JNILib.mPixelSize + " mDepthSize: " + GL2JNILib.mDepthSize);
            Log.e(GL2JNIView.TAG, "mStencilSize: " + GL2JNILib.mStencilSize + " mCSAA: " + GL2JNILib.mCSAA);
            Log.e(GL2JNIView.TAG, "mDepthNonLinear: " + GL2JNILib.mDepthNonLinear);

            boolean canUseNonLinear = (GL2JNILib.mDepthNonLinear == 1);
            // get number of matching configs
            int[] num_config = new int[1];
            num_config[0] = 0;
            if (canUseNonLinear)
                egl.eglChooseConfig(display, configSpecDepth, null, 0, num_config);

            GL2JNIView.checkEglError("chooseConfig (get)", egl);
            int numConfigs = num_config[0];

            // Falling back clears mDepthNonLinear and canUseNonLinear, so the fetch below also
            // uses the basic spec.
            if (numConfigs <= 0)
            {
                // fall back to the basic config spec
                numConfigs = 0;
                GL2JNILib.mDepthNonLinear = 0;
                canUseNonLinear = false;
                egl.eglChooseConfig(display, configSpecBasic, null, 0, num_config);
                GL2JNIView.checkEglError("chooseConfig (get)", egl);
                numConfigs = num_config[0];
            }

            // With no config at all, chooseConfig throws rather than returning null.
            if (numConfigs <= 0)
            throw new IllegalArgumentException("No configs match configSpec");

            //Fetch configs
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // The fetch must use the same spec as the count query, or numConfigs would not
            // describe this list.
            if (canUseNonLinear)
            egl.eglChooseConfig(display, configSpecDepth, configs, numConfigs, num_config);
            else
            egl.eglChooseConfig(display, configSpecBasic, configs, numConfigs, num_config);
            GL2JNIView.checkEglError("chooseConfig (list)", egl);

            //Choose viable config
            EGLConfig chosen = chooseBestConfig(egl, display, configs, checkCoverage);
            GL2JNIView.checkEglError("chooseConfig (end)", egl);

            // chooseBestConfig may have lowered mDepthSize to 16, so native code receives the
            // depth that was actually matched.
            GL2JNILib.SetDepthValue(GL2JNILib.mDepthSize);
            return chosen;
        }
    }
