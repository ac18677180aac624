/*
 * Base fragment for screens with a title bar and a back button. When the view is created, it hides
 * the back button if isBackVisible returns false and fills the title from getTitle. It does each
 * of these only if that field is bound by then. Subclasses supply getTitle and can call
 * updateTitle when the title changes.
 */
package uk.co.zalroria.zalroria.gui.view.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import mvp.BasePresenter;
import mvp.MvpFragment;

import uk.co.zalroria.zalroria.R;

import app.util.AppUtils;

public abstract class AbstractTitleBackFragment<T extends BasePresenter> extends MvpFragment<T> {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    protected abstract String getTitle();

    /**
     * A subclass that returns false here gets its back button set to GONE, so the button takes no
     * space in the layout.
     */
    protected boolean isBackVisible() {
        return true;
    }

    protected void updateTitle() {
        if (tvTitle != null) {
            tvTitle.setText(AppUtils.formatSpacedText(getTitle()));
        }
    }

    @OnClick(R.id.ivBack)
    public void onClickBack() {
        // The keyboard is hidden before going back so it is not left open over the previous
        // screen.
        hideKeyboard();
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (ivBack != null) {
            ivBack.setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);
        }
        if (tvTitle != null) {
            tvTitle.setText(AppUtils.formatSpacedText(getTitle()));
        }
        return rootView;
    }
}
