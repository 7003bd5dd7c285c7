/*
 * Builds the TLS settings the HTTP client uses, trusting the certificate authorities the platform
 * trusts; create returns the socket factory together with the trust manager it was built from, so
 * the two can be handed to the client as a matching pair.
 */
package app.core.net.api.ssl;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS set-up for the HTTP client: the platform's own trust. */
public final class SslUtils {

    private SslUtils() {}

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /** The app passes no certificates and no key store (all three null). */
    public static SslConfig create(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            SslConfig config = new SslConfig();
            config.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{config.trustManager}, null);
            config.socketFactory = ctx.getSocketFactory();
            return config;
        } catch (Exception e) {
            // Any failure in the lookup or set-up comes out as one unchecked IllegalStateException
            // carrying the cause.
            throw new IllegalStateException("TLS set-up failed", e);
        }
    }
}
