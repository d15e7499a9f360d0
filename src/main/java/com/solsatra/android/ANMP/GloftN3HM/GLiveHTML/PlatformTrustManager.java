/*
 * An X509TrustManager that hands every check to the platform's default one, looked up once in the
 * constructor. If none is found, client and server checks throw CertificateException, so any
 * connection that depends on them is refused, and the list of accepted issuers is empty.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager
{

	final TlsSocketFactory factory;

	// platform trust manager that does the actual certificate checks
	private final X509TrustManager defaultTrustManager;

	PlatformTrustManager(TlsSocketFactory factory)
	{
		this.factory = factory;
		this.defaultTrustManager = findDefaultTrustManager();
	}

	private static X509TrustManager findDefaultTrustManager()
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's installed CA certificates.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers())
			{
				if (tm instanceof X509TrustManager)
				{
					return (X509TrustManager) tm;
				}
			}
		}
		catch (GeneralSecurityException e)
		{
		}
		// Reached when no X509 manager is listed or the lookup throws; the exception is swallowed,
		// and every check method tests for this null.
		return null;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
	{
		if (defaultTrustManager == null)
		{
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkClientTrusted(certificates, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
	{
		if (defaultTrustManager == null)
		{
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkServerTrusted(certificates, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		if (defaultTrustManager == null)
		{
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}
}
