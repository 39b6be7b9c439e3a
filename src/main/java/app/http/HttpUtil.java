/*
 * Static helpers for URL parsing, local DNS lookup, scheme selection and simple blocking GETs over
 * HttpURLConnection. The lookup-style helpers return "" instead of throwing, while get and
 * getBytes report failures as IOException.
 */
package app.http;

import android.text.TextUtils;

import cn.zenrevik.base.util.AppConfig;
import cn.zenrevik.base.util.IpInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import logging.AppLog;

public class HttpUtil {
    public static String getHost(String uriStr) {
        if (!TextUtils.isEmpty(uriStr)) {
            try {
                URL url = new URL(uriStr);
                String host = url.getHost();
                AppLog.debug("HttpUtil", "测试getHost 5 host:" + host);
                return host ;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * A blocking lookup through InetAddress, so it cannot run on the Android main thread; any
     * Throwable, including an unknown host, is logged and gives "".
     */
    public static String resolveHostIp(String host) { //本地dns解析
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            String serverIP = inetAddress.getHostAddress();
            AppLog.debug("HttpUtil", "测试getHost 4 host:" + host + ", server ip:" + IpInfoUtil.formatIp(serverIP));
            return serverIP;
        }catch (Throwable throwable){
            AppLog.exception("HttpUtil", " m:syncHTTP ", throwable);
            return "";
        }
    }

    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http://")) {
            return url.replace("http://", "https://");
        }
        return url;
    }

    public static String getExceptionName(Throwable throwable){
        if (throwable != null){
            // Returns the fully qualified class name, e.g. "java.net.SocketTimeoutException"; null
            // gives "".
            return throwable.getClass().getName();
        }
        return "";
    }

    public static String getScheme() {
        if (AppConfig.useHttps()) {
            return "https://";
        } else {
            return "http://";
        }
    }

    /** Opens a GET on the address (10 s timeouts); an answer other than 200 is an IOException. */
    public static HttpURLConnection get(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // getResponseCode performs the connect and the request, so both timeouts apply from this
        // call.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("http " + code);
        }
        return conn;
    }

    /** The whole body of a GET on the address. */
    public static byte[] getBytes(String address) throws IOException {
        HttpURLConnection conn = get(address);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns -1 at end of stream; the connection is disconnected
            // after the stream closes, whether or not reading failed.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
