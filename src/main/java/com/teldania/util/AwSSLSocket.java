/*
 * Builds client SSL sockets whose trust store holds only the certificates it is given, either as
 * PEM text or as a keystore file, and connects them to host:port. Both createSocket overloads load
 * a KeyStore and turn it into trust managers through a TrustManagerFactory. They then initialise
 * an "SSL" SSLContext, limit the cipher suites, turn on HTTPS host name checking and connect. When
 * the X.509 CertificateFactory comes from the JsafeJCE provider, the context and factory are taken
 * from the RsaJsse provider instead of the defaults. Any failure closes a socket already made and
 * is rethrown as an IOException.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;
import com.rsa.jsse.JsseProvider;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Class for getting a SSL Socket to be used for secure communication
 * Uses RSA JSafe Cryptographic Module.
 *
 */
public class AwSSLSocket {
	/*
	 * logger for debug message logging
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(AwSSLSocket.class);
	static {
		// Adds the imported JsseProvider to the JVM's provider list once, when the class is first
		// loaded; addProvider appends it after the providers already installed.
		java.security.Security.addProvider(new JsseProvider());
	}

	/**
	 * Creates a SSL socket to be used for secure communication 
	 * @param host Host to connect to
	 * @param port Port to connect to
	 * @param certificates Certificates in PEM format to be used while creating a SSL certificate context
	 * @return Socket suitable for secure communication
	 * @throws IOException
	 */
	public static Socket createSocket(final String host, final int port, String certificates)
			throws IOException {
		Socket socket = null;
		InputStream in = null;
		try {
			// Stays empty unless the text starts with a PEM header, and that decides below whether
			// the text is read as certificates or as a keystore.
			Collection<? extends X509Certificate> certs = Collections.EMPTY_LIST;

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			String providerName = cf.getProvider().getName();
			boolean usingRSAJSSE = false;
			if (providerName != null) {
				// A CertificateFactory from the JsafeJCE provider switches the SSLContext and
				// TrustManagerFactory below to the RsaJsse provider; any other provider name, or
				// none, keeps the platform defaults.
				if (providerName.compareToIgnoreCase("JsafeJCE") == 0) {
					usingRSAJSSE = true;
				}
			}
			StringBuffer stringBuffer = new StringBuffer(certificates);

			// Only the first 64 bytes are checked for a PEM header, so a header that starts
			// further in is missed and the text goes down the keystore path.
			byte[] firstFewChars = new byte[64];

			in = new ByteArrayInputStream(stringBuffer.toString().getBytes("UTF-8"));
			int c = in.read();
			int i = 0;
			while (c != -1 && i < firstFewChars.length) {
				firstFewChars[i++] = (byte) c;
				c = in.read();
			}
			// A ByteArrayInputStream's mark starts at position 0, so reset rewinds to the start
			// and the parser or keystore reads the whole text.
			in.reset();

			// Unfilled bytes stay zero, and trim removes them along with leading and trailing
			// whitespace; upper-casing makes the header check ignore case.
			String s = new String(firstFewChars);
			s = s.trim().toUpperCase();
			int x = s.indexOf("BEGIN CERTIFICATE");
			if (x >= 0) {
				certs = (Collection<? extends X509Certificate>) cf
						.generateCertificates(in);
			}
			boolean isPEM = certs.isEmpty() ? false : true;
			// With certificates, an empty keystore is created and each certificate becomes a
			// trusted entry named httpclient-trust-cert-0, -1 and so on; count keeps the aliases
			// distinct.
			if (isPEM) {
				ks.load(null, null);
				Iterator it = certs.iterator();
				X509Certificate cert = null;
				int count = 0;
				while (it.hasNext()) {
					cert = (X509Certificate) it.next();
					ks.setCertificateEntry("httpclient-trust-cert-"
							+ count , cert );
					count++ ;
				}
			} else {
				// Otherwise the UTF-8 bytes of the text are read as a keystore of the default
				// type, with no password.
				ks.load(in , null);
			}

			SSLContext sslcontext = usingRSAJSSE ? SSLContext
					.getInstance("SSL" , "RsaJsse" )
					: SSLContext.getInstance("SSL");
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = usingRSAJSSE ? TrustManagerFactory
					.getInstance(algorithm, "RsaJsse" )
					: TrustManagerFactory.getInstance(algorithm);
			tmf.init(ks);
			// A null first argument means no key managers, so the socket presents no certificate
			// of its own; the null random source lets the platform choose one.
			sslcontext.init(null, tmf.getTrustManagers(), null);

			// The socket is created unconnected so that cipher suites and parameters are set
			// before it connects.
			socket = sslcontext.getSocketFactory().createSocket();
			String[] cipherSuites = new String[] {
					"TLS_RSA_WITH_AES_128_CBC_SHA" ,
					"TLS_DHE_RSA_WITH_AES_128_CBC_SHA" ,
					"TLS_DHE_DSS_WITH_AES_128_CBC_SHA" ,
					"SSL_RSA_WITH_3DES_EDE_CBC_SHA" ,
					"SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA" ,
					"SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA"};
			SSLSocket sslSocket = (SSLSocket)socket;
			// setEnabledCipherSuites throws IllegalArgumentException if any listed suite is
			// unsupported, and the catch below turns that into an IOException.
			sslSocket.setEnabledCipherSuites(cipherSuites);
			SSLParameters sslParams = sslSocket.getSSLParameters();
			// HTTPS endpoint identification makes the handshake check the server certificate
			// against host.
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(sslParams);
			InetSocketAddress dest = new InetSocketAddress(host, port);
			// A timeout of 0 waits without limit for the TCP connection.
			socket.connect(dest,0);
		} catch (Exception ex) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "
							+ ioe.getMessage());
				}
			}
			// Only the message is kept; the original exception's type and stack trace are not
			// attached.
			throw new IOException(ex.getMessage());
		} finally {
			if (in != null)
				in.close();
		}
		return socket;
	}
	
	/**
	 * Creates a SSL socket to be used for secure communication 
	 * @param host Host to connect to
	 * @param port Port to connect to
	 * @param keyStorePath Path of the keystore file having the certificates
	 * @param keystorePasswd Password for the keystore.
	 * @return Socket suitable for secure communication
	 * @throws IOException
	 */
	public static Socket createSocket(final String host, final int port, String keyStorePath, String keystorePasswd)
			throws IOException {
		Socket socket = null;
		InputStream in = null;
		
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(keyStorePath);
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			// A null keystorePasswd throws NullPointerException here, which is rethrown as an
			// IOException like any other failure.
			ks.load(inStream , keystorePasswd.toCharArray());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			String providerName = cf.getProvider().getName();
			boolean usingRSAJSSE = false;
			if (providerName != null) {
				if (providerName.compareToIgnoreCase("JsafeJCE") == 0) {
					usingRSAJSSE = true;
				}
			}

			// From here on the steps match the PEM-text overload.
			SSLContext sslcontext = usingRSAJSSE ? SSLContext
					.getInstance("SSL" , "RsaJsse" )
					: SSLContext.getInstance("SSL");
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = usingRSAJSSE ? TrustManagerFactory
					.getInstance(algorithm, "RsaJsse" )
					: TrustManagerFactory.getInstance(algorithm);
			tmf.init(ks);
			sslcontext.init(null, tmf.getTrustManagers(), null);

			socket = sslcontext.getSocketFactory().createSocket();
			String[] cipherSuites = new String[] {
					"TLS_RSA_WITH_AES_128_CBC_SHA" ,
					"TLS_DHE_RSA_WITH_AES_128_CBC_SHA" ,
					"TLS_DHE_DSS_WITH_AES_128_CBC_SHA" ,
					"SSL_RSA_WITH_3DES_EDE_CBC_SHA" ,
					"SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA" ,
					"SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA"};
			SSLSocket sslSocket = (SSLSocket)socket;
			sslSocket.setEnabledCipherSuites(cipherSuites);
			SSLParameters sslParams = sslSocket.getSSLParameters();
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(sslParams);
			InetSocketAddress dest = new InetSocketAddress(host, port);
			try{
				// A failed connect closes the socket before an IOException leaves this method.
				socket.connect( dest,0);
			}
			catch (Exception e) {
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ioe) {
						_logger.warning("Failed to close Socket : "
								+ ioe.getMessage());
					}
				}
				throw new IOException(e.getMessage());
			}
		} catch (Exception ex) {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "
							+ ioe.getMessage());
				}
			}
			throw new IOException(ex.getMessage());
		} finally {
			// The keystore file is closed on every path; a failing close is only logged, so it
			// cannot replace the result or the first exception.
			if (inStream != null) {
				try{
					inStream.close();
				}catch(IOException ioe){
					_logger.warning("Failed to close file stream : "
							+ ioe.getLocalizedMessage());
				}
			}
			if (in != null){
				in.close();
			}
		}
		return socket;
	}

}
