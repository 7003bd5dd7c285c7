package app.core.net.api.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS set-up for the HTTP client: with no certificates it is the platform's own trust. */
public final class SslUtils {

    private SslUtils() {}

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates server certificates to trust instead of the platform's CAs, or null
     * @param bksFile      a BKS client key store, or null
     * @param password     its password
     */
    public static SslConfig create(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trusted = null;
            if (certificates != null) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    Certificate cert = cf.generateCertificate(certificates[i]);
                    trusted.setCertificateEntry("cert" + i, cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore client = KeyStore.getInstance("BKS");
                char[] pw = password == null ? new char[0] : password.toCharArray();
                client.load(bksFile, pw);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(client, pw);
                keyManagers = kmf.getKeyManagers();
            }
            SslConfig config = new SslConfig();
            config.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(keyManagers, new javax.net.ssl.TrustManager[]{config.trustManager}, null);
            config.socketFactory = ctx.getSocketFactory();
            return config;
        } catch (Exception e) {
            throw new IllegalStateException("TLS set-up failed", e);
        }
    }
}
