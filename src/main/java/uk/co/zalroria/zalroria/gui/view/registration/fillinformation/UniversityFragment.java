/*
 * Shows the university page of the registration flow: one text field whose value goes to the
 * hosting listener. The field is prefilled from the shared member. The next button is active
 * exactly when the field holds text, both at creation and on every edit. A tap on next hands the
 * raw text to onUniversityEntered only while the button is active.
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

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class UniversityFragment extends AbstractRegisterFragment {

    @BindView(R.id.etUniversity)
    EditText etUniversity;

    public static UniversityFragment newInstance(Member member) {
        Bundle args = new Bundle();
        UniversityFragment fragment = new UniversityFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_university;
    }

    @Override
    protected int getPageIndex() {
        return 6;
    }

    @Override
    public void onClickNextFragment() {
        // An inactive button means the field is empty, so an empty university is never passed on;
        // the text is sent untrimmed, so whitespace-only input counts as filled.
        if (ivNextFragment.isActivated()) {
            listener.onUniversityEntered(etUniversity.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Null and empty saved values are skipped, leaving the layout's initial text in the field.
        if (member.getUniversity() != null && !member.getUniversity().isEmpty()) {
            etUniversity.setText(member.getUniversity());
        }

        // The button state is set once here because the watcher below is added after the prefill,
        // so the prefill does not trigger it.
        if (etUniversity.getText().toString().isEmpty()) {
            ivNextFragment.setActivated(false);
        } else {
            ivNextFragment.setActivated(true);
        }

        etUniversity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etUniversity.getText().toString().isEmpty()) {
                    ivNextFragment.setActivated(false);
                } else {
                    ivNextFragment.setActivated(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }
}
