/*
 * Apache HttpClient SSL socket factory whose two overridden createSocket methods take their
 * sockets from a private TLS SSLContext. That context is initialised with a TrustAllManager, so
 * for those sockets certificate checks go through TrustAllManager rather than the truststore
 * handed to super.
 */
package com.evrara.apmlibrary.net;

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

public class TrustAllSocketFactory extends SSLSocketFactory {
	
	SSLContext sslContext;

	public TrustAllSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		
		// Null key managers and SecureRandom in the init call below leave both to the provider's
		// defaults.
		sslContext = SSLContext.getInstance ("TLS");
		
		TrustManager tm = new TrustAllManager (this);
		 
        sslContext.init (null, new TrustManager[] { tm }, null);
	}
	
	@Override
	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port,
	        boolean autoClose) throws IOException {
	    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
	    // socket also closes the underlying one.
	    return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

}
