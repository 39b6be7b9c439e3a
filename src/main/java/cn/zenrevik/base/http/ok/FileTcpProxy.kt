/*
 * Fetches a resource over a raw TCP connection on port 80 to a host read from ConfigStore. It
 * writes a few newline-terminated request lines, reads one status line, and on a line of the form
 * "ok<length>" hands the rest of the same stream to ProxyResult as a source with that content
 * length. Each failure returns at once with its own code and message. The socket and streams are
 * stored on the result as soon as they exist, so a caller can reach them on error paths too.
 * Connect and read times are recorded only on success.
 */
package cn.zenrevik.base.http.ok

import android.os.SystemClock
import logging.DebugLog
import cn.zenrevik.base.util.DeviceInfo
import cn.zenrevik.base.util.NetworkUtil
import cn.zenrevik.base.util.NumberUtil
import config.ConfigStore
import java.io.BufferedInputStream
import java.io.OutputStream
import java.net.Socket
import kotlin.experimental.and
import sg.k_2

class FileTcpProxy {
    /**
     * 获取网络Files
     */
    fun fetch(url: String?): ProxyResult {
        DebugLog.log("OkFullDebug", "FileTcpProxy url :$url")
        val result = ProxyResult.ProxyResultBuilder()
        // The network check runs before url validation, so a null url while offline reports 1012,
        // not 1001.
        if (!NetworkUtil.isNetworkAvailable()) {
            // 检查当前网络可用情况
            result.setCode(1012)
            result.setMessage("FileTcp net unAvailable")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        if (url.isNullOrEmpty()) {
            // 传入url有误的情况
            result.setCode(1001)
            result.setMessage("url Illegal :$url")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // 建立连接耗时
        val connStartTime = SystemClock.elapsedRealtime()

        // 目标服务器IP
        val ip = ConfigStore.getString("file_tcp_proxy", "203.0.113.10")!!
        // Host and url go onto the result before connecting, so every later failure result still
        // carries them.
        result.setHost(ip)
        result.setUrl(url)

        // 创建socket
        val socket: Socket
        try {
            // The constructor connects at once; soTimeout is set afterwards, so it limits each
            // later read to 10 s but not the connect itself.
            socket = Socket(ip, 80)    //80
            socket.soTimeout = 10000
            result.setSocket(socket)
        } catch (e: Exception) {
            result.setCode(1110)
            result.setMessage("FileTcp create socket Exception: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // 获取输入流
        val `is`: BufferedInputStream
        try {
            `is` = BufferedInputStream(socket.getInputStream())
            result.setInputStream(`is`)
        } catch (e: Exception) {
            result.setCode(1111)
            result.setMessage("FileTcp socket getStream1 Exception: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }
        // 获取输出流
        val os: OutputStream
        try {
            os = socket.getOutputStream()
            result.setOutputStream(os)
        } catch (e: Exception) {
            result.setCode(1111)
            result.setMessage("FileTcp socket getStream2 Exception: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        //  连接成功耗时
        val connTime = SystemClock.elapsedRealtime() - connStartTime

        // 直接输出url
        try {
            // Sends "proG\n", then the install source, device id and url, each followed by "\n";
            // toByteArray encodes as UTF-8.
            val newline = "\n".toByteArray()
            os.write("pro".toByteArray())
            os.write("G".toByteArray())
            os.write(newline)
            os.write(DeviceInfo.INSTALL_SOURCE_CAR.toByteArray())
            os.write(newline)
            os.write(DeviceInfo.getCarDeviceId().toByteArray())
            os.write(newline)
            os.write(url.toByteArray())
            os.write(newline)
            os.flush()
        } catch (e: Exception) {
            result.setCode(1112)
            result.setMessage("FileTcp socket OutputStream write Exception: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // Reads one byte at a time through the same BufferedInputStream that later becomes the
        // body source, so any bytes it buffers past the status line stay available to the body.
        val ba = ByteArray(1)
        val builder = StringBuilder()
        var b: Byte

        // 读取首行 第一行应该是状态码
        val readStartTime = SystemClock.elapsedRealtime()
        try {
            // Stops at '\n' or at end of stream, when read returns -1; each byte becomes one char,
            // so multi-byte text is not decoded.
            while (`is`.read(ba) == 1) {
                b = ba[0]
                if (b == '\n'.code.toByte()) {
                    break
                }
                builder.append((b and 0xFF.toByte()).toInt().toChar())
            }
        } catch (e: Exception) {
            result.setCode(1113)
            result.setMessage("FileTcp socket InputStream read firstLine Exception: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // Trimming every char up to ' ' also drops a trailing '\r'.
        val stateLine = builder.toString().trim { it <= ' ' }
//         状态码为 ok 仅判断正确情况，其它情况均视为异常
        if (!stateLine.startsWith("ok")) {
            try {
                while (`is`.read(ba) == 1) {
                    b = ba[0]
                    if (b == '\n'.code.toByte()) {
                        break
                    }
                    builder.append((b and 0xFF.toByte()).toInt().toChar())
                }
            } catch (e: Exception) {

            }
            result.setCode(1114)
            result.setMessage("FileTcp socket read stateLine not ok :$builder")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // A status line of exactly "ok" carries no length.
        if (stateLine.length == 2) {
            result.setCode(1115)
            result.setMessage("FileTcp socket read success but no body")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // The text after "ok" is the length, e.g. "ok1024" gives 1024; "okabc" falls back to -1
        // and returns 1116.
        val strConvertToInt = NumberUtil.parseInt(stateLine.substring(2), -1)
        if (strConvertToInt == -1) {
            result.setCode(1116)
            result.setMessage("FileTcp socket read content length error: ${stateLine.substring(2)}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        if (strConvertToInt == 0) {
            result.setCode(1117)
            result.setMessage("FileTcp socket read content length 0，no body")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
            return result
        }

        // 状态码为 ok， 从InputStream 中获取响应流
        try {
            result.setSource(k_2.b(k_2.e(`is`)))
            result.setContentLength(strConvertToInt)
            result.setSuccess(true)
            result.setCode(200)
            result.setMessage("FileTcp success")
            result.setConnectTime(connTime)
            // Read time spans only the status line and the wrapping, not the body, which the
            // caller reads later from the source.
            result.setReadTime(SystemClock.elapsedRealtime() - readStartTime)
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url success")
        } catch (e: Exception) {
            result.setSuccess(false)
            result.setCode(1118)
            result.setMessage("FileTcp socket InputStream covert stream error: $e ${e.message}")
            DebugLog.log("OkFullDebug", "FileTcpProxy url :$url ERR :${result.getMessage()}")
        }
        return result
    }
}
