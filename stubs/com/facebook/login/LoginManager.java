/*
 * Stand-in for Facebook login (sign-in is not rebuilt here): nobody is ever logged in with it.
 */
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; the real one clears the current access token and profile.
     */
    public void logOut() {
    }
}
