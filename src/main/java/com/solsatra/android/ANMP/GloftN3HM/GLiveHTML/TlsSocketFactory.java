/*
 * An Apache HttpClient SSL socket factory whose two createSocket overrides build sockets from a
 * held SSLContext instead of the parent's own setup. The public constructor passes a null key
 * store to the parent and swaps in the caller's context. The trust and key settings of that
 * context then govern the sockets these overrides return.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory
{

	/**
	 * This starts as a fresh TLS context, and the public constructor replaces it with the caller's
	 * context.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	@SuppressWarnings("unused")
	private TlsSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super(truststore);
		sslContext.init(null, new TrustManager[]{ new PlatformTrustManager(this) }, null);
	}

	public TlsSocketFactory(SSLContext context)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super((KeyStore) null);
		sslContext = context;
	}

	@Override
	public final Socket createSocket() throws IOException
	{
		// Returns an unconnected socket, which the caller connects later.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(
			Socket socket,
			String host,
			int port,
			boolean autoClose) throws IOException
	{
		// Layers TLS over an already open socket; autoClose decides whether closing the TLS socket
		// also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
