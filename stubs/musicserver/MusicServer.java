// Stand-in for the music service's server: a small HTTP server on the loopback address that
// answers the two requests the downloads make: the files a song has (GET /resources?rid=..) and
// the file itself (GET /song?rid=..&br=..&format=..), a short silent MPEG audio file for every
// song; and the pay switches (GET /pay/switch, /pay/trial) and the VIP campaign (GET /vip/link,
// /vip/prompt) that the start-up work asks for, as JSON {"code":200,"msg":"ok","data":..}. Tests and the start command run it and put its base URL in the setting
// "appconfig"/"music_server_url" (DownloadCore.KEY_SERVER_URL).
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MusicServer {

    private static HttpServer server;

    /** Starts the server on a free loopback port (once) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/resources", exchange -> {
                int size = silentMp3().length;
                String list = "FLUENT mp3 48 " + size + "\nHIGHQUALITY mp3 128 " + size
                        + "\nPERFECT mp3 320 " + size + "\nLOSSLESS flac 2000 " + size + "\n";
                answer(exchange, list.getBytes(StandardCharsets.UTF_8));
            });
            server.createContext("/song", exchange -> answer(exchange, silentMp3()));
            server.createContext("/pay/switch", exchange -> json(exchange,
                    "{\"paySwitch\":1,\"superVipSwitch\":1,\"digestAlbumSwitch\":0}"));
            server.createContext("/pay/trial", exchange -> json(exchange, "{\"superFrequency\":\"2\","
                    + "\"superSumCount\":\"3\",\"superCount\":\"1\",\"tryEndPauseTime\":\"5\","
                    + "\"childInfoList\":[{\"trialQuality\":\"LOSSLESS\"}]}"));
            server.createContext("/vip/link", exchange -> json(exchange, "{\"linkType\":1,\"activeType\":1}"));
            server.createContext("/vip/prompt", exchange -> json(exchange,
                    "{\"title\":\"会员活动\",\"content\":\"开通会员，畅听全部歌曲\"}"));
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** The body for a song (rid above 0), else 404. */
    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        boolean known = query != null && query.matches("(.*&)?rid=[1-9][0-9]*(&.*)?");
        if (!known) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON answer with the given data. */
    private static void json(HttpExchange exchange, String data) throws IOException {
        byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Twenty MPEG-1 layer III frames (128 kbps, 44.1 kHz) with empty audio data. */
    private static byte[] silentMp3() {
        int frame = 417;
        byte[] data = new byte[frame * 20];
        for (int i = 0; i < data.length; i += frame) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0x64;
        }
        return data;
    }
}
