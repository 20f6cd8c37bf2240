/*
 * Stand-in for the outside TLS provider com.rsa.jsse.JsseProvider: a java.security.Provider named
 * "RsaJsse" whose SSLContext and TrustManagerFactory services hand on to the JDK's own TLS
 * (SunJSSE). util.AwSSLSocket adds it at the end of the provider list, so SunJSSE stays the
 * default; AwSSLSocket asks for "RsaJsse" by name only when the certificate factory provider is
 * "JsafeJCE", which this stand-in does not register.
 */
package com.rsa.jsse;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

public class JsseProvider extends Provider {

    private static final String JDK_PROVIDER = "SunJSSE";

    public JsseProvider() {
        super("RsaJsse", 1.0, "TLS handed on to the JDK's SunJSSE");
        put("SSLContext.SSL", SSLContextImpl.class.getName());
        put("SSLContext.TLS", SSLContextImpl.class.getName());
        put("TrustManagerFactory.PKIX", PKIXTrustManagerFactory.class.getName());
        put("TrustManagerFactory.SunX509", SunX509TrustManagerFactory.class.getName());
    }

    /** SSLContext that passes every call to the JDK's "TLS" context. */
    public static final class SSLContextImpl extends SSLContextSpi {
        private final SSLContext _jdk;

        public SSLContextImpl() throws NoSuchAlgorithmException, NoSuchProviderException {
            _jdk = SSLContext.getInstance("TLS", JDK_PROVIDER);
        }

        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) throws KeyManagementException {
            _jdk.init(km, tm, sr);
        }

        protected SSLSocketFactory engineGetSocketFactory() {
            return _jdk.getSocketFactory();
        }

        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return _jdk.getServerSocketFactory();
        }

        protected SSLEngine engineCreateSSLEngine() {
            return _jdk.createSSLEngine();
        }

        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return _jdk.createSSLEngine(host, port);
        }

        protected SSLSessionContext engineGetServerSessionContext() {
            return _jdk.getServerSessionContext();
        }

        protected SSLSessionContext engineGetClientSessionContext() {
            return _jdk.getClientSessionContext();
        }
    }

    /** TrustManagerFactory that passes every call to the JDK's factory of the same algorithm. */
    static class DelegatingTrustManagerFactory extends TrustManagerFactorySpi {
        private final TrustManagerFactory _jdk;

        DelegatingTrustManagerFactory(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
            _jdk = TrustManagerFactory.getInstance(algorithm, JDK_PROVIDER);
        }

        protected void engineInit(KeyStore ks) throws KeyStoreException {
            _jdk.init(ks);
        }

        protected void engineInit(ManagerFactoryParameters spec) throws java.security.InvalidAlgorithmParameterException {
            _jdk.init(spec);
        }

        protected TrustManager[] engineGetTrustManagers() {
            return _jdk.getTrustManagers();
        }
    }

    public static final class PKIXTrustManagerFactory extends DelegatingTrustManagerFactory {
        public PKIXTrustManagerFactory() throws NoSuchAlgorithmException, NoSuchProviderException {
            super("PKIX");
        }
    }

    public static final class SunX509TrustManagerFactory extends DelegatingTrustManagerFactory {
        public SunX509TrustManagerFactory() throws NoSuchAlgorithmException, NoSuchProviderException {
            super("SunX509");
        }
    }
}
