/*
 * Checks that starting the Robolectric application registers host callbacks in
 * HostProvider.callbacks with their defaults: no window showing, the pay VIP count on, -1 from a
 * custom audio focus request, media-usage audio attributes and a privacy-policy address ending in
 * the new-user secret page path.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.host.HostCallbacks;

@RunWith(RobolectricTestRunner.class)
public class HostProviderTest {

    @Test
    public void applicationRegistersTheHostWithItsDefaults() {
        HostCallbacks host = HostProvider.callbacks;
        assertNotNull(host);
        assertFalse(host.getWindowHelper().isShowing());
        assertTrue(host.getSearchProvider().isPayVipCountEnabled());
        assertEquals(-1, host.requestCustomAudioFocus());
        AudioAttributes music = host.getMusicAudioAttributes();
        assertEquals(AudioAttributes.USAGE_MEDIA, music.getUsage());
        assertTrue(host.getPrivacyPolicyUrl().endsWith("/static/page/newuser/secret.html"));
    }
}
