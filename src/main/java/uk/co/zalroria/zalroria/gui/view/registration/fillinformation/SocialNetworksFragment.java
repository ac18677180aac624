/*
 * Registration page for optional Instagram, Twitter, LinkedIn and website entries. The first three
 * fields carry a one-character prefix, "@" or "/", which is added when a saved value is shown and
 * when an empty field gains focus. On next, that first character is cut off before the value is
 * stored in the Member, while the website is stored as typed. The next arrow is activated without
 * any check, and tapping it asks the listener for the avatar step.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class SocialNetworksFragment extends AbstractRegisterFragment implements TextWatcher {

    @BindView(R.id.etInstagram)
    EditText etInstagram;

    @BindView(R.id.etTwitter)
    EditText etTwitter;

    @BindView(R.id.etLinkedIn)
    EditText etLinkedIn;

    @BindView(R.id.etWebsite)
    EditText etWebsite;

    /**
     * Acts only on gaining focus: an empty field gets "@" and the cursor moves to the end, so
     * typing follows the prefix. Losing focus leaves the text, including a lone "@", as it is.
     */
    private void onInstagramFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (etInstagram.getText() != null && etInstagram.getText().toString().isEmpty()) {
                etInstagram.setText("@");
            }
            etInstagram.setSelection(etInstagram.getText().length());
        }
    }

    private void onTwitterFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (etTwitter.getText() != null && etTwitter.getText().toString().isEmpty()) {
                etTwitter.setText("@");
            }
            etTwitter.setSelection(etTwitter.getText().length());
        }
    }

    /**
     * Same as the other handles, but with "/" as the prefix.
     */
    private void onLinkedInFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            if (etLinkedIn.getText() != null && etLinkedIn.getText().toString().isEmpty()) {
                etLinkedIn.setText("/");
            }
            etLinkedIn.setSelection(etLinkedIn.getText().length());
        }
    }

    /**
     * Stores the Member under "member_key" in the arguments bundle, which needs Member to be
     * Serializable.
     */
    public static SocialNetworksFragment newInstance(Member member) {
        Bundle args = new Bundle();
        SocialNetworksFragment fragment = new SocialNetworksFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 6;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClickNextFragment() {
        // onCreateView activates the arrow and nothing in this class deactivates it.
        if (ivNextFragment.isActivated()) {
            // The first character is the "@" or "/" prefix inserted on focus
            if (etInstagram.getText() != null && !etInstagram.getText().toString().isEmpty()) {
                // "@handle" stores "handle", and a field holding only "@" stores an empty string.
                // An empty field leaves the Member's value unchanged.
                member.setInstagram(etInstagram.getText().toString().substring(1));
            }
            if (etTwitter.getText() != null && !etTwitter.getText().toString().isEmpty()) {
                member.setTwitter(etTwitter.getText().toString().substring(1));
            }
            if (etLinkedIn.getText() != null && !etLinkedIn.getText().toString().isEmpty()) {
                member.setLinkedIn(etLinkedIn.getText().toString().substring(1));
            }
            if (etWebsite.getText() != null && !etWebsite.getText().toString().isEmpty()) {
                // The website has no prefix, so its full text is kept.
                member.setWebsite(etWebsite.getText().toString());
            }
            listener.onAvatarRequested();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Any exception while prefilling is printed, and the fields after it stay unfilled; the
        // page still opens.
        try {
            if (member.getInstagram() != null) {
                // Stored values carry no prefix, so it is added back for display: "handle" shows
                // as "@handle".
                etInstagram.setText("@" + member.getInstagram());
            }
            if (member.getTwitter() != null) {
                etTwitter.setText("@" + member.getTwitter());
            }
            if (member.getLinkedIn() != null) {
                etLinkedIn.setText("/" + member.getLinkedIn());
            }
            if (member.getWebsite() != null) {
                etWebsite.setText(member.getWebsite());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpannableString ssInstagram = new SpannableString(getString(R.string.yourhandle));
        // The span [0,1) colors the hint's first character white and [1,length) colors the rest
        // light gray.
        ssInstagram.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssInstagram.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_gray)), 1, ssInstagram.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ssLinkedIn = new SpannableString(getString(R.string.yoururlHint));
        ssLinkedIn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssLinkedIn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_gray)), 1, ssLinkedIn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etInstagram.setHint(ssInstagram);
        // Twitter shows the same hint as Instagram.
        etTwitter.setHint(ssInstagram);
        etLinkedIn.setHint(ssLinkedIn);
        // The focus listeners insert the prefix, so a field that never gains focus stays empty and
        // is skipped on next.
        etInstagram.setOnFocusChangeListener((v, hasFocus) -> onInstagramFocusChanged(v, hasFocus));
        etTwitter.setOnFocusChangeListener((v, hasFocus) -> onTwitterFocusChanged(v, hasFocus));
        etLinkedIn.setOnFocusChangeListener((v, hasFocus) -> onLinkedInFocusChanged(v, hasFocus));
        etWebsite.addTextChangedListener(this);
        // No field is required, so next is enabled from the start.
        ivNextFragment.setActivated(true);
        return rootView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_networks;
    }
}
