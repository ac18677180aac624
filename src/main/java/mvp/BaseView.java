/*
 * The presenters shown call showProgress, showProgressBar and showNoConnection, but an
 * implementing screen must still provide every method.
 */
package mvp;

/**
 * What every presenter may ask of its screen: progress and the no-connection message.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void showProgressBar();

    void hideProgressBar();

    void showLoading();

    void hideLoading();

    void showNoConnection();

    void showNoInternet();

    void showNoInternetConnection();

    void showNoNetwork();
}
