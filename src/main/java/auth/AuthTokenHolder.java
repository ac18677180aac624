/*
 * The volatile field makes a token set on one thread visible to reads on others; clear leaves
 * null, which getToken returns until the next set.
 */
package auth;

/**
 * Holds the member's auth token in memory; ApiClient sends it with every request.
 */
public final class AuthTokenHolder {
    public static final AuthTokenHolder INSTANCE = new AuthTokenHolder();

    private volatile String token;

    private AuthTokenHolder() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void clear() {
        token = null;
    }
}
