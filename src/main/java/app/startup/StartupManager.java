/*
 * Records a single start per process: the first start call sets the flag and logs "startup done",
 * and every later call does nothing.
 */
package app.startup;

import logging.Logger;

/**
 * Work run once the main screen has a logged-in member; it records that start only.
 */
public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    private boolean started;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (!started) {
            started = true;
            Logger.log("startup done");
        }
    }
}
