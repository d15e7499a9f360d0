/*
 * If no platform default is found when the field is initialized, which happens once per instance,
 * every client and server check fails with CertificateException and the accepted-issuer list is
 * empty, so no certificate is accepted.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Delegates certificate checks to the platform's default trust manager.
final class DelegatingTrustManager
  implements X509TrustManager
{
  private final X509TrustManager defaultManager = findDefaultManager();

  private static X509TrustManager findDefaultManager()
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the system's CA certificates.
      factory.init((KeyStore)null);
      for (TrustManager manager : factory.getTrustManagers())
      {
        if (manager instanceof X509TrustManager)
          return (X509TrustManager)manager;
      }
    }
    catch (GeneralSecurityException e)
    {
      e.printStackTrace();
    }
    // Returned when the lookup throws, after its stack trace is printed, or when no X509 manager
    // is listed.
    return null;
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    // An empty array rather than null, so callers can still iterate the result.
    if (this.defaultManager == null)
      return new X509Certificate[0];
    return this.defaultManager.getAcceptedIssuers();
  }

  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    if (this.defaultManager == null)
      throw new CertificateException("No default trust manager available");
    this.defaultManager.checkClientTrusted(chain, authType);
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    if (this.defaultManager == null)
      throw new CertificateException("No default trust manager available");
    this.defaultManager.checkServerTrusted(chain, authType);
  }
}
