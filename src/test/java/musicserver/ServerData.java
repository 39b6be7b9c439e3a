package musicserver;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.ConfigStore;

/** A music server data folder made in a test's temporary folder, and the server started on it. */
public final class ServerData {

    private ServerData() {
    }

    /** Writes the files (name, content, name, content, ..), starts the server on them and sets its URL. */
    public static void serve(TemporaryFolder temp, String... files) throws IOException {
        File folder = temp.newFolder();
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(folder, files[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        ConfigStore.setString("appconfig", "music_server_url", MusicServer.start(folder), true);
    }
}
