package com.solsatra.android.ANMP.GloftN3HM;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host the tests run the program on: Robolectric, with the Apache HTTP client whole from its
 * own library, as on a device. The Android jar holds a few older classes of its packages, which
 * break the client's https connections.
 */
public class Host extends RobolectricTestRunner
{
	public Host(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
