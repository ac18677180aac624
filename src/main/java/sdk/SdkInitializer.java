/*
 * Runs the Facebook SDK's setup for the app's Application; the private constructor keeps the class
 * static-only.
 */
package sdk;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Initializes the third-party SDKs the app starts with (Facebook).
 */
public final class SdkInitializer {
    public static void init(Application application) {
        FacebookSdk.sdkInitialize(application);
    }

    private SdkInitializer() {
    }
}
