package base;

import android.app.Application;

/**
 * The application base class NightApp extends.
 */
public abstract class BaseApplication extends Application {
}
