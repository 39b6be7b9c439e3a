/*
 * Checks that SignatureChecker rejects the app as Robolectric builds it, a package without the
 * release certificate.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.verify.SignatureChecker;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void signatureGateRefusesPackageWithoutReleaseCertificate() {
        assertFalse(SignatureChecker.isValid(KwApp.getInstance()));
    }
}
