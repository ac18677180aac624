/*
 * Runs the work email page, the first page for members with marketing opt-in: an email field whose
 * validity drives the next button, a link to the screenshot route, and a next action that checks
 * the address with the server in two steps. A watcher copies the field text into the email field,
 * and that copy is what validation, cursor placement and the server calls read. Server answers are
 * dropped once the fragment is no longer added or is being removed or detached. The background
 * layout is shown or hidden as the fragment pauses, resumes and stops.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ApiCallback;

import validation.EmailValidator;

import zalroria.api.ZalroriaApi;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.login.LoginEmailActivity;

public class WorkEmailFragment extends AbstractRegisterFragment {

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.tvDontHaveWorkEmail)
    TextView tvDontHaveWorkEmail;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    private EmailValidator emailValidator;

    /**
     * The watcher keeps this equal to etEmail's text, so its length is always a valid cursor
     * position.
     */
    private String email = "";

    public static WorkEmailFragment newInstance(Member member, EntryType entryType) {
        Bundle args = new Bundle();
        WorkEmailFragment fragment = new WorkEmailFragment();
        args.putSerializable("member_key", member);
        args.putSerializable(UserInformationActivity.entryOptionsKey, entryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_work_email;
    }

    /**
     * The server callbacks check this before using the listener or starting an activity.
     */
    public boolean isFragmentActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    @OnClick(R.id.ivEditEmail)
    public void onClickEditEmail() {
        etEmail.requestFocus();
        // Places the cursor after the last character; this relies on email matching the field
        // text.
        etEmail.setSelection(email.length());
        showKeyboard(etEmail);
    }

    private void updateNextButton() {
        if (emailValidator.isValid(email)) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }
    }

    private void checkEmailAvailability() {
        // Second check, sent with the untrimmed text. Only success with an explicit false
        // continues to the code page, which gets the trimmed address; a failed call, a null answer
        // or true shows the server error. The progress bar is hidden before the activity check, so
        // it is hidden even when the answer is dropped.
        ZalroriaApi.checkEmailExists(email, true).enqueue(new ApiCallback<Boolean>() {
            @Override
            public void onResult(Boolean emailExists, boolean success, String error) {
                hideProgressBar();
                if (!isFragmentActive()) {
                    return;
                }
                if (!success || emailExists == null || emailExists) {
                    showError(error);
                } else {
                    listener.onConfirmCodeRequested(email.trim());
                }
            }
        });
    }

    private void onDontHaveWorkEmailClick(View v) {
        listener.onSocialScreenshotRequested();
    }

    @Override
    public void onClickNextFragment() {
        // The button is active only for an address the validator accepts, so a tap on an inactive
        // button falls through to the format check below.
        if (ivNextFragment.isActivated()) {

            // Without a network the tap does nothing, and no progress bar is shown.
            if (!isNetworkAvailable()) {
                return;
            }

            showProgressBar();
            // This flag later makes the activity's email step open the password page instead of
            // code confirmation.
            member.setAutoRenewEnabled(true);
            // On success the progress bar stays visible through the second check. On failure the
            // login screen opens with the address in a bundle under email_exist, and the error is
            // shown.
            ZalroriaApi.checkRegistrationEmail(this.email.trim()).enqueue(new ApiCallback<Boolean>() {
                @Override
                public void onResult(Boolean emailExists, boolean success, String error) {
                    if (!isFragmentActive()) {
                        return;
                    }

                    if (success) {
                        WorkEmailFragment.this.checkEmailAvailability();
                    } else {
                        hideProgressBar();
                        Intent intent = new Intent(getActivity(), LoginEmailActivity.class);
                        Bundle args = new Bundle();
                        args.putString("email", email);
                        intent.putExtra("email_exist", args);
                        startActivity(intent);
                        showError(error);
                    }
                }
            });

        } else if (!emailValidator.isValid(email.trim())) {
            // The button state is based on the untrimmed text, while this check trims, so the
            // format error appears only when the trimmed text is also invalid.
            showError(getString(R.string.incorect_email_format));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rlBackground.setVisibility(View.VISIBLE);
        emailValidator = new EmailValidator();

        try {
            // Missing arguments or a failed cast are printed and leave the layout's description in
            // place. Registration without accepted terms gets its text only when auto-renew is
            // off, and a case that matches no branch also keeps the layout text.
            EntryType entryType = (EntryType) getArguments().get(UserInformationActivity.entryOptionsKey);
            if ((entryType == EntryType.APPLICATION && !member.isTermsAccepted())) {
                tvDescription.setText(getString(R.string.terms_and_conditions_application_not_system_invite));
            } else if ((entryType == EntryType.REGISTRATION && !member.isTermsAccepted()) && (!member.getAutoRenewEnabled())) {
                tvDescription.setText(getString(R.string.terms_and_conditions_registration_not_system_invite));
            } else if (entryType == EntryType.APPLICATION && member.isTermsAccepted()) {
                tvDescription.setText(getString(R.string.terms_and_conditions_application_system_invite));
            } else if (entryType == EntryType.REGISTRATION && member.isTermsAccepted()) {
                tvDescription.setText(getString(R.string.terms_and_conditions_registration_system_invite));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null work email leaves the field empty; the copy and the button state are then set
        // once, before the watcher exists.
        etEmail.setText(member.getWorkEmail());
        email = etEmail.getText().toString();

        updateNextButton();
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    etEmail.clearFocus();
                    hideKeyboard();
                }
                // Returning false lets the default Done handling continue after the keyboard is
                // hidden.
                return false;
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = etEmail.getText().toString();
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvDontHaveWorkEmail.setOnClickListener(v -> WorkEmailFragment.this.onDontHaveWorkEmailClick(v));

        showKeyboardFor(etEmail, getActivity());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The background is hidden while paused and shown again on resume; onStop keeps it visible
        // only if the fragment is still added, visible and marked visible to the user, and
        // otherwise removes it from the layout.
        rlBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        rlBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        if (this.isAdded() && this.isVisible() && this.getUserVisibleHint()) {
            rlBackground.setVisibility(View.VISIBLE);
        } else {
            rlBackground.setVisibility(View.GONE);
        }
        super.onStop();
    }
}
