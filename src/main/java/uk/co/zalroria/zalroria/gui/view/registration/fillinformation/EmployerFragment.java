/*
 * Collects the member's employer and job role, activating the next button only when both fields
 * hold non-blank text after trimming. The fields are preloaded from the member, the button state
 * is computed once, and it is recomputed by a watcher on each field at every edit. A press while
 * the button is active passes both trimmed values to listener.onEmploymentEntered.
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

public class EmployerFragment extends AbstractRegisterFragment {

    @BindView(R.id.etEmployer)
    EditText etEmployer;
    @BindView(R.id.etRole)
    EditText etRole;

    public EmployerFragment() {
    }

    /**
     * Method creates instance of current fragment
     *
     * @param member - filled {@Memeber} instance
     *
     * return {@EmployerFragment}
     */
    public static EmployerFragment newInstance(Member member) {
        Bundle bundle = new Bundle();
        EmployerFragment employerFragment = new EmployerFragment();

        // The member travels in the arguments under "member_key".
        bundle.putSerializable("member_key", member);
        employerFragment.setArguments(bundle);

        return employerFragment;
    }

    @Override
    protected int getPageIndex() {
        // Fixed position of this page in the registration sequence.
        return 6;
    }

    /**
     * Invokes once user click the next button
     */
    @Override
    public void onClickNextFragment() {
        // A press while inactive does nothing and shows no message.
        if (ivNextFragment.isActivated()) {
            // Activation checks the trimmed text, so neither value arrives here empty.
            listener.onEmploymentEntered(etEmployer.getText().toString().trim(), etRole.getText().toString().trim());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_employer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Null values are skipped, so the fields keep their empty text.
        if(member.getEmployer() != null) {
            etEmployer.setText(member.getEmployer());
        }
        if(member.getJobRole() != null) {
            etRole.setText(member.getJobRole());
        }

        // Computed here because the watchers are attached afterwards and never see the preloaded
        // text; e.g. employer "Acme" with role "  " trims the role to empty and leaves the button
        // inactive.
        if(!etEmployer.getText().toString().trim().isEmpty() && !etRole.getText().toString().trim().isEmpty()) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }


        // Both fields get the same check, since the rule depends on both values together.
        etEmployer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!etEmployer.getText().toString().trim().isEmpty() && !etRole.getText().toString().trim().isEmpty()) {
                    ivNextFragment.setActivated(true);
                } else {
                    ivNextFragment.setActivated(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etRole.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!etEmployer.getText().toString().trim().isEmpty() && !etRole.getText().toString().trim().isEmpty()) {
                    ivNextFragment.setActivated(true);
                } else {
                    ivNextFragment.setActivated(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }
}
