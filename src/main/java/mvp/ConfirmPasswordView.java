/*
 * ConfirmPresenter casts its view to this type for the answers to both password calls.
 */
package mvp;

/**
 * The password step of the account confirmation: told when the password was created (or a reset
 * code sent for a change), or why not.
 */
public interface ConfirmPasswordView extends BaseView {
    void onSuccess();

    void onError(String error);
}
