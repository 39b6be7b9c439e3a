package cn.zenrevik.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * What plays now, whatever its kind: contentType 1 music, 4 audiobook, 5 FM, 7 other; a name,
 * an address and the kind's own values by key.
 */
public class PlayContent {
    public int contentType;
    public String name;
    public String url;
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
