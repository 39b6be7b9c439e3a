// Stand-in for the music service's server: a small HTTP server on the loopback address that
// answers from a data folder. Song files lie in song/ named <rid>-<bitrate>.<format> (for example
// song/1001-128.mp3); GET /resources?rid=.. lists a song's files as lines "QUALITY format bitrate
// size", and GET /song?rid=..&br=..&format=.. sends the matching file. Every other request is
// answered with the JSON file named after its path, and the id it asks for where it asks for one
// (/pay/switch from pay/switch.json, /bookcharge?bookId=7 from bookcharge/7.json). Anything
// missing answers 404. Tests start it on their own folder and put its base URL in the setting
// "appconfig"/"music_server_url" (DownloadCore.KEY_SERVER_URL).
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.zenrevik.base.bean.MusicQuality;

public class MusicServer {

    private static HttpServer server;
    private static File data;

    /** Starts the server (once) on a free loopback port, answering from the folder, and returns its base URL. */
    public static synchronized String start(File folder) throws IOException {
        data = folder;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/resources", MusicServer::files);
            server.createContext("/song", MusicServer::files);
            server.createContext("/", MusicServer::json);
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** The song files: the list of a song's files, or one file. */
    private static void files(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String rid = param(query, "rid");
        File[] songs = new File(data, "song").listFiles((dir, name) -> name.startsWith(rid + "-"));
        if (songs == null || songs.length == 0) {
            answer(exchange, null);
        } else if (exchange.getRequestURI().getPath().equals("/song")) {
            answer(exchange, new File(data, "song/" + rid + "-" + param(query, "br") + "." + param(query, "format")));
        } else {
            StringBuilder list = new StringBuilder();
            for (File song : songs) {
                String[] parts = song.getName().split("[-.]");
                list.append(MusicQuality.fromBitrate(Integer.parseInt(parts[1]))).append(' ').append(parts[2])
                        .append(' ').append(parts[1]).append(' ').append(song.length()).append('\n');
            }
            byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The JSON file named after the path, and the id asked for where there is one. */
    private static void json(HttpExchange exchange) throws IOException {
        Matcher id = Pattern.compile("(?:^|&)\\w*[iI]d=([^&]+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        answer(exchange, new File(data, exchange.getRequestURI().getPath() + (id.find() ? "/" + id.group(1) : "") + ".json"));
    }

    /** Sends the file, or 404 when there is none. */
    private static void answer(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String param(String query, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query);
        return m.find() ? m.group(1) : "";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
