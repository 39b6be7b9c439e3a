package cn.zenrevik.mod.config;

import logging.AppLog;

/**
 * 统一配置。It is handed out by the music service's server, which nothing here asks, so the built-in
 * defaults stay in force.
 */
public final class UniteConf {
    public static final UniteConf INSTANCE = new UniteConf();

    private UniteConf() {
    }

    public void load() {
        AppLog.info("UniteConf", "load: built-in defaults kept");
    }
}
