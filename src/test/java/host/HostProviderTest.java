package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.host.HostCallbacks;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;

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

    @Test
    public void carPlayIntentsAreTold() {
        Intent plain = new Intent(Intent.ACTION_MAIN);
        assertFalse(KwCarPlay.isCarPlayIntent(plain));
        assertFalse(KwCarPlay.isCarPlayIntent(null));
        Intent fromCar = new Intent(Intent.ACTION_MAIN)
                .putExtra(KwCarPlay.EXTRA_CAR_PLAY, true)
                .putExtra(KwCarPlay.EXTRA_ENTER_BACK, true);
        assertTrue(KwCarPlay.isCarPlayIntent(fromCar));
        assertTrue(KwCarPlay.isEnterBack(fromCar));
    }
}
