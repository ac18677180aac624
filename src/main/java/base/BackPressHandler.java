/*
 * One callback, run when the back key is pressed on the owning activity.
 */
package base;

/**
 * Takes over the back key of a BaseActivity.
 */
public interface BackPressHandler {
    void onBackPressed();
}
