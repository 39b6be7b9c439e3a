package cn.zenrevik.kwmusiccar.ui;

import config.ConfigStore;

/**
 * Remembers that the user accepted the user agreement and the privacy policy, and when.
 */
public class AgreementStore {
    public static void saveAgreed() {
        ConfigStore.setBoolean("appconfig", "key_agreement_agreed", true, false);
    }

    public static void saveAgreedTime() {
        ConfigStore.setLong("appconfig", "key_agreement_agreed_time", System.currentTimeMillis(), false);
    }
}
