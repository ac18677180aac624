/*
 * Gives a main-screen fragment a toolbar title and a search field that can be shown and hidden in
 * place of that title. onCreateView sets the title from the subclass's resource id and attaches
 * the search listeners when the layout has a search field. Tapping the search icon toggles between
 * the title and the search field. Subclasses override onSearchSubmit and onSearchTextChanged to
 * react to the query.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import app.util.AppUtils;

import uk.co.zalroria.zalroria.R;

import mainpager.PageBase;

import mvp.MvpFragment;

public abstract class AbstractMainFragment<T extends PageBase> extends MvpFragment<T> {

    @BindView(R.id.ivSearch)
    public ImageView ivSearch;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.etSearchBar)
    public EditText etSearchBar;

    /**
     * Trimmed, so a field holding "  tea " yields "tea"; it needs etSearchBar to be bound.
     */
    protected String getSearchText() {
        return etSearchBar.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the title and listeners are set up, since both use the bound views and
        // rootView.
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleRes(getTitleResId());
        // The search field is optional in the layout, so listeners are attached only when one was
        // found.
        if (etSearchBar != null) {
            setupSearchListeners();
        }
        return rootView;
    }

    protected void hideSearchBar() {
        // Clearing before hiding fires onSearchTextChanged with an empty string, so subclasses see
        // the query reset.
        etSearchBar.setText("");
        etSearchBar.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * Returns true when it consumed the action by closing a visible search, letting a caller skip
     * its default handling; returns false when there is no search field or it is already hidden.
     */
    public boolean closeSearchIfOpen() {
        if (etSearchBar != null && etSearchBar.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            return true;
        }
        return false;
    }

    @OnClick
    @Optional
    public void onSearchClick() {
        // A visible field is closed and cleared; a hidden one is opened with focus and the
        // keyboard.
        if (etSearchBar.getVisibility() == View.VISIBLE) {
            hideSearchBar();
        } else {
            showSearchBar();
        }
    }

    /**
     * Empty hook for subclasses, called when the keyboard's Done action is pressed.
     */
    protected void onSearchSubmit() {
    }

    /**
     * Empty hook for subclasses, called on every edit with the untrimmed text.
     */
    protected void onSearchTextChanged(String text) {
    }

    protected abstract int getTitleResId();

    protected void setTitleRes(int toolbarTitleResourceId) {
        // Layouts without a title view skip this silently.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(AppUtils.formatSpacedText(getString(toolbarTitleResourceId)));
    }

    protected void setupSearchListeners() {
        etSearchBar.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action triggers a submit; returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSearchSubmit();
                    hideKeyboard();
                }
                return false;
            }
        });

        etSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void showSearchBar() {
        etSearchBar.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        // Focus is taken before the keyboard is shown so typed input lands in the search field.
        etSearchBar.requestFocus();
        showKeyboard(etSearchBar);
    }
}
