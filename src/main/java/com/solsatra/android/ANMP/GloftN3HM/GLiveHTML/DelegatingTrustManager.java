/*
 * Forwards client and server certificate checks to the first X509TrustManager made by the
 * platform's default TrustManagerFactory. The factory is initialised with a null key store, so the
 * default trust store is used. If the lookup throws or yields no X509 manager, every check fails
 * with CertificateException and the accepted issuer list is empty.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Validates certificates with the platform's default trust store.
final class DelegatingTrustManager implements X509TrustManager {
	/**
	 * Null when the factory lookup threw or returned no X509 manager; each method tests for this
	 * before delegating.
	 */
	private final X509TrustManager systemManager;

	DelegatingTrustManager() {
		X509TrustManager found = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Only the first X509 manager in the factory's array is kept; the break stops the scan
			// there.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		systemManager = found;
	}

	public final void checkClientTrusted(
			X509Certificate[] chain, String authType) throws CertificateException {
		if (systemManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		systemManager.checkClientTrusted(chain, authType);
	}

	public final void checkServerTrusted(
			X509Certificate[] chain, String authType) throws CertificateException {
		if (systemManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		systemManager.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		if (systemManager == null) {
			return new X509Certificate[0];
		}
		return systemManager.getAcceptedIssuers();
	}
}
