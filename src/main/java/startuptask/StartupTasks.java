package startuptask;

import app.localmusic.DeferredInitHelper;

/**
 * The start-up work that waits until the home screen is ready (see DeferredInitHelper); started
 * once per process, a later start does nothing.
 */
public final class StartupTasks {

    public static final StartupTasks instance = new StartupTasks();

    private StartupTasks() {
    }

    public void start() {
        DeferredInitHelper.attachDeferredInit();
    }
}
