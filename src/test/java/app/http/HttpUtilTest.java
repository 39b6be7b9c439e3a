/*
 * Checks under Robolectric that HttpUtil's scheme follows the stored https setting, and checks two
 * small helpers.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void schemeFollowsTheHttpsSetting() {
        // Nothing has been stored for the https key yet, so the plain scheme is expected.
        assertEquals("http://", HttpUtil.getScheme());
        // Stored under the empty section name; from then on the secure scheme is expected.
        ConfigStore.setBoolean("", "key_use_https", true, true);
        assertEquals("https://", HttpUtil.getScheme());
        assertEquals("java.io.IOException", HttpUtil.getExceptionName(new java.io.IOException()));
        // The port, path and query are dropped, and only the host name is returned.
        assertEquals("localhost", HttpUtil.getHost("http://localhost:8080/a?b=1"));
    }
}
