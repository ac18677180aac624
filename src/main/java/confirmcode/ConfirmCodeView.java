/*
 * onCodeRejected may be given a null message, when the server answered 2xx with a body other than
 * true.
 */
package confirmcode;

import mvp.BaseView;

/**
 * A screen where an emailed code is typed: onContinue when the code was accepted, onCodeRejected
 * when not, onSuccess / onError for a resent code.
 */
public interface ConfirmCodeView extends BaseView {
    void onContinue();

    void onSuccess();

    void onError(String errorMessage);

    void onCodeRejected(String errorMessage);
}
