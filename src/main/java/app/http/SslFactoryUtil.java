/*
 * Picks the SSL socket factory and the trust manager from the HTTPS or the HTTP variant according
 * to AppConfig.useHttps(), so calls made under the same setting get a matching pair.
 */
package app.http;

import cn.zenrevik.base.util.AppConfig;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslFactoryUtil {
    public static SSLSocketFactory getSocketFactory() {
        return AppConfig.useHttps() ? HttpsSslFactory.getSocketFactory() : HttpSslFactory.getSocketFactory();
    }

    public static X509TrustManager getTrustManager() {
        return AppConfig.useHttps() ? HttpsSslFactory.getTrustManager() : HttpSslFactory.getTrustManager();
    }
}
