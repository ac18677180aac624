/*
 * ConfirmPresenter casts its view to this type when the email change answers.
 */
package mvp;

/**
 * The email step of the account confirmation: told when the new address was taken and its code
 * sent, or why not.
 */
public interface ConfirmEmailView extends BaseView {
    void onSuccess();

    void onError(String error);
}
