package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.verify.SignatureChecker;
import cn.zenrevik.application.App;
import module.ModuleConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationStartsUnderEveryName() {
        KwApp app = (KwApp) RuntimeEnvironment.getApplication();
        assertSame(app, KwApp.getInstance());
        assertSame(app, App.getInstance());
        assertSame(app, App.getApplication());
        assertSame(app, ModuleConfig.getContext());
    }

    @Test
    public void signatureGateRefusesPackageWithoutReleaseCertificate() {
        assertFalse(SignatureChecker.isValid(KwApp.getInstance()));
    }
}
