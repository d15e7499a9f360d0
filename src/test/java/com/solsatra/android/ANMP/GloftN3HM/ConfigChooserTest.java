/*
 * Checks how ConfigChooser picks an EGL config from a fake EGL10 display, whose configs each test
 * registers through config(). The fake answers eglChooseConfig with every registered config for a
 * plain spec. For a spec of more than nine ints it answers with extendedCount empty entries, so
 * these tests see that request find nothing. Results are read from the returned config, from
 * GL2JNILib's static depth and pixel fields, and from the calls ShadowGL2JNILib records. reset()
 * restores those statics first, since they outlive a single test.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(Host.class)
@Config(shadows = ShadowGL2JNILib.class)
public class ConfigChooserTest
{
	/** A display's configs, each with its attributes. */
	private final Map<EGLConfig, Map<Integer, Integer>> configs = new java.util.LinkedHashMap<>();
	/**
	 * Returned for EGL_EXTENSIONS; the coverage test adds the coverage-sample extension so that
	 * the chooser weighs coverage samples.
	 */
	private String extensions = "EGL_KHR_image";
	/**
	 * Count of entries an extended spec yields; left at 0, such a query finds no config.
	 */
	private int extendedCount = 0;

	/**
	 * Registers a config with the given colour, depth, stencil and coverage-sample sizes, and
	 * returns it so a test can compare identity.
	 */
	private EGLConfig config(int r, int g, int b, int a, int depth, int stencil, int coverage)
	{
		// An empty anonymous config: only its identity matters, as the key into configs and for
		// assertSame.
		EGLConfig config = new EGLConfig() {};
		Map<Integer, Integer> attributes = new HashMap<>();
		attributes.put(EGL10.EGL_RED_SIZE, r);
		attributes.put(EGL10.EGL_GREEN_SIZE, g);
		attributes.put(EGL10.EGL_BLUE_SIZE, b);
		attributes.put(EGL10.EGL_ALPHA_SIZE, a);
		attributes.put(EGL10.EGL_DEPTH_SIZE, depth);
		attributes.put(EGL10.EGL_STENCIL_SIZE, stencil);
		// Every config reports one coverage buffer; only the sample count varies between configs.
		attributes.put(GL2JNIView.COVERAGE_BUFFERS, 1);
		attributes.put(GL2JNIView.COVERAGE_SAMPLES, coverage);
		configs.put(config, attributes);
		return config;
	}

	/**
	 * A display offering the configs above. A class of its own, not a proxy: loading EGL10's
	 * constants would start the platform's EGL, which the host lacks.
	 */
	private final class Display implements EGL10
	{
		public String eglQueryString(EGLDisplay d, int name) { return name == EGL10.EGL_EXTENSIONS ? extensions : "test"; }
		public int eglGetError() { return EGL10.EGL_SUCCESS; }
		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value)
		{
			// Only the attributes put by config() can be read; asking for any other attribute
			// fails when the missing value is unboxed.
			value[0] = configs.get(config).get(attribute);
			return true;
		}
		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count)
		{
			// A spec longer than nine ints is taken as the extended request.
			boolean extended = spec.length > 9;
			EGLConfig[] all = extended ? new EGLConfig[extendedCount] : configs.keySet().toArray(new EGLConfig[0]);
			count[0] = all.length;
			// A null array is the count-only query; the chooser learns the count first, then asks
			// again with an array to fill.
			if (out != null)
				System.arraycopy(all, 0, out, 0, all.length);
			return true;
		}
		/**
		 * The remaining EGL calls are not used by these tests and answer false or null.
		 */
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] count) { return false; }
		public EGLContext eglGetCurrentContext() { return null; }
		public EGLDisplay eglGetCurrentDisplay() { return null; }
		public EGLSurface eglGetCurrentSurface(int which) { return null; }
		public EGLDisplay eglGetDisplay(Object id) { return null; }
		public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
		public boolean eglReleaseThread() { return false; }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
		public boolean eglTerminate(EGLDisplay d) { return false; }
		public boolean eglWaitGL() { return false; }
		public boolean eglWaitNative(int engine, Object b) { return false; }
	}

	private EGL10 egl()
	{
		return new Display();
	}

	@Before
	public void reset()
	{
		// Recorded native calls and GL2JNILib's settings are static, so each test starts from
		// 24-bit depth, 8-bit stencil, no coverage and linear depth.
		ShadowGL2JNILib.calls.clear();
		GL2JNIView.isTranslucent = false;
		GL2JNILib.mDepthSize = 24;
		GL2JNILib.mStencilSize = 8;
		GL2JNILib.mCSAA = 0;
		GL2JNILib.mDepthNonLinear = 0;
	}

	@Test
	public void takesExactColourBitsAndEnoughDepth()
	{
		// 8888 colour is not the 565 wanted, and depth 16 is below the 24 asked for, so only the
		// third config fits.
		config(8, 8, 8, 8, 24, 8, 0);
		config(5, 6, 5, 0, 16, 8, 0);
		EGLConfig wanted = config(5, 6, 5, 0, 24, 8, 0);
		assertSame(wanted, new ConfigChooser().chooseConfig(egl(), null));
		// 16 is the bit sum of the chosen 5-6-5 colour.
		assertEquals(16, GL2JNILib.mPixelSize);
		assertEquals("[SetDepthValue 24]", ShadowGL2JNILib.calls.toString());
	}

	@Test
	public void fallsBackToDepth16()
	{
		config(8, 8, 8, 8, 24, 8, 0);
		EGLConfig only = config(5, 6, 5, 0, 16, 8, 0);
		// With depth 24 no 565 config exists, so the chooser retries at depth 16. It clears the
		// non-linear flag and tells the engine the new depth once.
		GL2JNILib.mDepthNonLinear = 1; // the extended spec finds nothing here
		assertSame(only, new ConfigChooser().chooseConfig(egl(), null));
		assertEquals(16, GL2JNILib.mDepthSize);
		assertEquals(0, GL2JNILib.mDepthNonLinear);
		assertEquals("[SetDepthValue 16]", ShadowGL2JNILib.calls.toString());
	}

	@Test
	public void takesTheNearestCoverage()
	{
		extensions = "EGL_KHR_image EGL_NV_coverage_sample";
		// Four samples are asked for. Of 8, 2 and 6, the test expects 2, which ties with 6 at a
		// distance of 2 and is registered before it.
		GL2JNILib.mCSAA = 4;
		config(5, 6, 5, 0, 24, 8, 8);
		EGLConfig nearest = config(5, 6, 5, 0, 24, 8, 2);
		config(5, 6, 5, 0, 24, 8, 6);
		assertSame(nearest, new ConfigChooser().chooseConfig(egl(), null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void failsWhenNoConfigHasTheColourBitsEvenAtDepth16()
	{
		// Only 8888 colour is offered, so neither the depth-24 pass nor the depth-16 pass finds a
		// 565 config.
		config(8, 8, 8, 8, 24, 8, 0);
		new ConfigChooser().chooseConfig(egl(), null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void failsWithoutConfigs()
	{
		// No config is registered, so both passes count zero.
		new ConfigChooser().chooseConfig(egl(), null);
	}
}
