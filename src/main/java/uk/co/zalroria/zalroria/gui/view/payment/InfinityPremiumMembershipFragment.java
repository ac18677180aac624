/*
 * Shows a premium membership status screen whose only behaviour is to make the first occurrence of
 * the premium string in the status text bold. It uses a plain BasePresenter and adds no view
 * callbacks of its own.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import mvp.BasePresenter;
import mvp.BaseView;

public class InfinityPremiumMembershipFragment extends AbstractTitleBackFragment<BasePresenter> implements BaseView {

    @BindView(R.id.tvMembershipStatus)
    TextView tvMembershipStatus;

    /**
     * The arguments bundle is empty, and nothing is read from it.
     */
    public static InfinityPremiumMembershipFragment newInstance() {
        Bundle args = new Bundle();

        InfinityPremiumMembershipFragment fragment = new InfinityPremiumMembershipFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.premium);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_infinite_premium_membership;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // show the word "premium" in bold inside the status text
        SpannableString spannableString = new SpannableString(tvMembershipStatus.getText());
        // Only the first occurrence is found. The status text must contain the premium string,
        // because a missing one gives -1 and setSpan would receive a negative start.
        int startIndex = tvMembershipStatus.getText().toString().indexOf(getString(R.string.premium));
        // The end is exclusive: a 7-character word found at index 9 gives the span 9 to 16.
        int endIndex = getString(R.string.premium).length() + startIndex;
        // The span is inclusive at both ends, so text inserted at either edge of the word would
        // also be bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvMembershipStatus.setText(spannableString);

        return rootView;
    }
}
