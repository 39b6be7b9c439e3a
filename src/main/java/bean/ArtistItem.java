package bean;

import org.json.JSONObject;

/** One singer of a song or an album, as the music server lists them. */
public class ArtistItem {
    private long id;
    private String name;

    public static ArtistItem fromJson(JSONObject json) {
        ArtistItem item = new ArtistItem();
        if (json != null) {
            item.id = json.optLong("id");
            item.name = json.optString("name");
        }
        return item;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
