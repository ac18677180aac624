/*
 * Base screen with a title and a back image. Once BaseActivity.onCreate has inflated the layout
 * and bound the views, onCreate shows or hides the back image by isBackVisible. It also fills the
 * title from getTitleResId, passed through AppUtils.formatSpacedText. A click on the back image
 * finishes the activity.
 */
package uk.co.zalroria.zalroria.gui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.zalroria.zalroria.R;

import app.util.AppUtils;

public abstract class AbstractTitleBackActivity extends BaseActivity {

    protected abstract int getTitleResId();

    protected boolean isBackVisible() {
        return true;
    }

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    protected void setTitleResText(int titleResId) {
        if (tvTitle != null) {
            tvTitle.setText(AppUtils.formatSpacedText(getString(titleResId)));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate binds ivBack and tvTitle, so before it returns both
        // are still null.
        super.onCreate(savedInstanceState);
        if (ivBack != null) {
            ivBack.setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);
        }
        if (tvTitle != null) {
            setTitleResText(getTitleResId());
        }
    }
}
