/*
 * Asks for the date of birth and passes it on as a UTC date. The arrow is activated through
 * DateValidator when the view is built and again on every text change, and onClickNextFragment
 * parses the text only while the arrow is active. Because the text is validated before it is
 * parsed, parseUtcDate only ever receives text that has passed the validator.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import app.util.DateUtils;

import validation.DateValidator;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

/**
 * Registration page 3: the date of birth, typed as dd/mm/yyyy. Next is active while the text is a
 * real date in that form.
 */
public class DobFragment extends AbstractRegisterFragment {

    @BindView(R.id.etDob)
    EditText etDob;

    /**
     * One validator per fragment; isValid builds its own formatter on each call.
     */
    private final DateValidator dateValidator = new DateValidator();

    public static DobFragment newInstance(Member member) {
        Bundle args = new Bundle();
        DobFragment fragment = new DobFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dob;
    }

    @Override
    protected int getPageIndex() {
        return 3;
    }

    private boolean isDobValid() {
        // Trimming here and in onClickNextFragment means the text that is checked and the text
        // that is parsed are the same; " 01/02/1990 " passes.
        return dateValidator.isValid(etDob.getText().toString().trim());
    }

    @Override
    public void onClickNextFragment() {
        if (ivNextFragment.isActivated()) {
            // Read in UTC, the zone the date is sent in.
            listener.onDobSelected(DateUtils.parseUtcDate("dd/MM/yyyy", etDob.getText().toString().trim()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Prefills the date chosen before, so coming back to this page keeps it.
        if (member.getDob() != null) {
            // The text is set before the watcher is added, so the watcher does not fire for it and
            // the arrow is set explicitly on the next line.
            etDob.setText(DateUtils.formatUtcDate("dd/MM/yyyy", member.getDob()));
        }
        ivNextFragment.setActivated(isDobValid());

        // Added on each new view, so every new EditText has exactly one watcher.
        etDob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every keystroke; "31/02/1990" keeps the arrow inactive, while
                // "28/02/1990" activates it.
                ivNextFragment.setActivated(isDobValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }
}
