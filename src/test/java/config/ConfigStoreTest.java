package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void keepsValuesPerSectionAndTheTwoArgumentFormsReadTheDefaultSection() {
        assertEquals(7, ConfigStore.getInt("playmgr", "key_play_content_type", 7));
        ConfigStore.setInt("playmgr", "key_play_content_type", 2, true);
        ConfigStore.setString("appconfig", "key_pre_play_list_from", "-1", false);
        ConfigStore.setBoolean("", "key_use_https", true, false);
        ConfigStore.setFloat("appconfig", "limit", 1.5f, false);
        ConfigStore.setLong("appconfig", "time", 42L, false);

        assertEquals(2, ConfigStore.getInt("playmgr", "key_play_content_type", 1));
        assertEquals(1, ConfigStore.getInt("appconfig", "key_play_content_type", 1));
        assertEquals("-1", ConfigStore.getString("appconfig", "key_pre_play_list_from", ""));
        assertTrue(ConfigStore.getBoolean("key_use_https", false));
        assertFalse(ConfigStore.getBoolean("appconfig", "key_use_https", false));
        assertEquals(1.5f, ConfigStore.getFloat("appconfig", "limit", 0f), 0f);
        assertEquals(42L, ConfigStore.getLong("appconfig", "time", 0L));
        assertNull(ConfigStore.getString("file_tcp_proxy", null));
    }
}
