package cn.zenrevik.changtingkit;

import cn.zenrevik.base.BaseKuwoApp;

/**
 * The audiobook kit's app object: the kit reaches the application through it.
 */
public class KwChangTingApp {
    private final BaseKuwoApp application;

    public KwChangTingApp(BaseKuwoApp application) {
        this.application = application;
    }
}
