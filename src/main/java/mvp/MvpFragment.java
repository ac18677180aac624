/*
 * Gives every fragment of the app a presenter whose life follows the fragment's. onCreate builds
 * it through createPresenter and attaches this fragment as its view, and onDestroy detaches it
 * before the base fragment tears down. The remaining methods implement BaseView by routing its
 * many message, progress and connection-error calls onto three base helpers: a toast, the progress
 * bar and the network error dialog.
 */
package mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import uk.co.zalroria.zalroria.gui.view.BaseFragment;

/**
 * A fragment with a presenter: created and attached in onCreate, detached in onDestroy.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {
    /**
     * Null until onCreate has run, and also whenever createPresenter returns null; it is not
     * cleared in onDestroy, so it still holds the detached presenter afterwards.
     */
    protected P presenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching first means the presenter stops addressing this view before the base
        // fragment's own teardown runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(int stringId) {
        showToastRes(stringId);
    }

    public void showMessageRes(int stringId) {
        showToastRes(stringId);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    public void showError(String message) {
        showToast(message);
    }

    public void displayError(String message) {
        showToast(message);
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showProgressBar() {
        super.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
    }

    @Override
    public void showLoading() {
        showProgressBar();
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void showNoConnection() {
        showNetworkErrorDialog();
    }

    @Override
    public void showNoInternet() {
        showNetworkErrorDialog();
    }

    @Override
    public void showNoInternetConnection() {
        showNetworkErrorDialog();
    }

    @Override
    public void showNoNetwork() {
        showNetworkErrorDialog();
    }
}
