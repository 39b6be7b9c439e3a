/*
 * Fetches a URL through a relay over a raw TCP socket instead of HTTP. request wraps syncHttp,
 * which opens a socket to a host taken from ConfigStore on port 80 and writes four newline-ended
 * request lines, the last being the URL. It then reads a one-line status made of "ok" plus a
 * decimal length, and hands the stream to the caller's OldHttpSession to read that many body
 * bytes. Each failing stage stores its own negative error code, a message and the exception class
 * in the shared HttpResult and returns false, and the socket and both streams are closed on every
 * exit.
 */
package app.http;

import android.os.SystemClock;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.OldHttpSession;
import cn.zenrevik.base.http.ok.ProxyType;
import cn.zenrevik.base.util.DeviceInfo;
import cn.zenrevik.base.util.IoUtil;
import cn.zenrevik.base.util.NumberUtil;

import config.ConfigStore;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.Socket;

import logging.AppLog;
import logging.DebugLog;

public class FileTcpProxy {
    /**
     * Eagerly created shared instance; the class has no other fields, so all per-request data
     * lives in locals and the HttpResult.
     */
    private static FileTcpProxy instance = new FileTcpProxy();

    public static FileTcpProxy getInstance() {
        return instance;
    }

    /**
     * Always returns a fresh HttpResult tagged with the FILE_TCP_PROXY proxy type; a null URL or
     * session gives success false with no error code set.
     */
    public HttpResult request(String uriStr, OldHttpSession session) {
        HttpResult httpResult = new HttpResult();
        httpResult.proxyType = ProxyType.FILE_TCP_PROXY.name();// 记录使用了哪个获取数据的工具
        httpResult.success = syncHttp(uriStr, session, httpResult);
        return httpResult;
    }

    private boolean syncHttp(String uriStr, OldHttpSession session, HttpResult httpResult) {
        if (uriStr == null || session == null) {
            return false;
        }
        DebugLog.info("FileTCPProxy", "syncHTTP" + uriStr);
        Socket socket = null;
        BufferedInputStream inputStream = null;
        OutputStream output = null;
        // Taken before the socket is created, so connectTime covers the connect, the request write
        // and the status-line read.
        long start = SystemClock.elapsedRealtime();

        try {
            try {
                // The relay address is stored as both dnsIp and localIp because no DNS lookup
                // happens on this path.
                String ip = ConfigStore.getString("file_tcp_proxy", "203.0.113.10");
                httpResult.dnsIp = ip;
                httpResult.localIp = ip;
                httpResult.url = uriStr;
                socket = new Socket(ip, 80);
                // A 10,000 ms read timeout, so a blocking read that waits longer than 10 s throws
                // instead of hanging.
                socket.setSoTimeout(10 * 1000);
            } catch (Exception e) {
                AppLog.error("FileTCPProxy", " m:syncHTTP " + e.getMessage());
                httpResult.errorCode = -601;
                httpResult.message = "create socket:" + e.getMessage();
                httpResult.exceptionName = HttpUtil.getExceptionName(e);
                return false;
            }

            //获取输入输出流
            try {
                inputStream = new BufferedInputStream(socket.getInputStream());
                output = socket.getOutputStream();
            } catch (Exception e) {
                AppLog.error("FileTCPProxy", " m:syncHTTP " + e.getMessage());
                httpResult.errorCode = -602;
                httpResult.message = "get socket Stream:" + e.getMessage();
                httpResult.exceptionName = HttpUtil.getExceptionName(e);
                return false;
            }

            // Reads stop exactly at '\n', and the same BufferedInputStream is later passed to
            // readBody, so body bytes it has already buffered are not lost.
            byte[] response = new byte[1];
            byte[] nextLine = "\n".getBytes();
            try {
                // Request layout on the wire is "proG", then the device id, the client info and
                // the URL, each followed by "\n", encoded with the platform default charset.
                output.write("pro".getBytes());
                output.write("G".getBytes());
                output.write(nextLine);
                output.write(DeviceInfo.deviceId.getBytes());
                output.write(nextLine);
                output.write(DeviceInfo.getClientInfo().getBytes());
                output.write(nextLine);
                output.write(uriStr.getBytes());
                output.write(nextLine);
                output.flush();
            } catch (Exception e) {
                AppLog.error("FileTCPProxy", " m:syncHTTP " + e.getMessage());
                httpResult.errorCode = -603;
                httpResult.message = "OutputStream write:" + e.getMessage();
                httpResult.exceptionName = HttpUtil.getExceptionName(e);
                DebugLog.exception("FileTCPProxy", e);
                return false;
            }

            //read first line
            StringBuilder line = new StringBuilder();
            try {
                // Stops at '\n' or when read returns -1 at end of stream; each byte is widened
                // straight to a char, so the line is only meaningful as ASCII.
                while (inputStream.read(response) == 1) {
                    if (response[0] == '\n') {
                        break;// 完成
                    }
                    line.append(String.valueOf((char) response[0]));
                }
            } catch (Exception e) {
                AppLog.error("FileTCPProxy", " m:syncHTTP " + e.getMessage());
                httpResult.errorCode = -604;
                httpResult.message = "FileTCPProxy InputStream read:" + e.getMessage();
                httpResult.exceptionName = HttpUtil.getExceptionName(e);
                DebugLog.warn("KWTCPProxy", line.toString());
                DebugLog.exception("KWTCPProxy", e);
                return false;
            }
            String firstLine = line.toString().trim();
            DebugLog.info("FileTCPProxy", "firstLine" + firstLine.length() + ":" + firstLine);
            // For a non-"ok" status the next line is read into the same builder, so the -605
            // message is the raw first line followed directly by the second with no separator;
            // errors on that extra read are ignored.
            if (!firstLine.contains("ok")) {
                try {
                    while (inputStream.read(response) == 1) {
                        if (response[0] == '\n') {
                            break;// 完成
                        }
                        line.append((char) response[0]);
                    }
                } catch (Exception ignored) {
                }
                httpResult.errorCode = -605;
                httpResult.message = "FileTCPProxy failed :" + line.toString();
                DebugLog.warn("FileTCPProxy", "firstLine no 'ok'");
                return false;
            }
            int contentLength = 0;
            // A bare "ok" means success without a body, which this method still reports as failure
            // with code -606.
            if (firstLine.length() == 2) {
                httpResult.errorCode = -606;
                httpResult.message = "success no body";
                DebugLog.info("FileTCPProxy", "success no body");
                return false;
            }
            // The length follows the two-character prefix, e.g. status "ok2048" gives lengthStr
            // "2048" and contentLength 2048.
            String lengthStr = firstLine.substring(2);
            try {
                contentLength = NumberUtil.parseInt(lengthStr);
            } catch (Exception e) {
                httpResult.errorCode = -607;
                httpResult.message = e.getMessage();
                httpResult.exceptionName = HttpUtil.getExceptionName(e);
                DebugLog.exception("FileTCPProxy", e);
                return false;
            }
            // A parsed length of 0 is treated like the bare "ok" case but gets its own code, -608.
            if (contentLength == 0) {
                httpResult.errorCode = -608;
                httpResult.message = "success no body";
                DebugLog.info("FileTCPProxy", "success no body");
                return false;
            }
            httpResult.connectTime = SystemClock.elapsedRealtime() - start;

            // readBody's return value decides success, and it receives the stream positioned just
            // after the status line.
            return session.readBody(inputStream, contentLength, httpResult);
        } finally {
            IoUtil.closeQuietly(socket);
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(output);
        }
    }
}
