/*
 * Holds settings read by the rest of the app; the base URL is looked up on every call, so a
 * property set at runtime takes effect on the next call.
 */
package config;

/**
 * App-wide settings.
 */
public final class Constants {
    /** Publishable key handed to the payment SDK. */
    public static final String STRIPE_API_KEY = "pk_test_zalroria";

    /** Backend base URL: the system property "zalroria.api.url", else this machine's loopback. */
    public static String getBaseUrl() {
        return System.getProperty("zalroria.api.url", "http://127.0.0.1:8080/");
    }

    private Constants() {
    }
}
