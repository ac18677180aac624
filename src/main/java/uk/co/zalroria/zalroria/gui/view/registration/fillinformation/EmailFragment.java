/*
 * Collects the member's email address and newsletter choice during registration, and activates the
 * next button only when the typed email passes EmailValidator and one of the two newsletter radio
 * buttons is checked. onCreateView picks the prompt text from the member's flags and the entry
 * type in the arguments, preloads the stored email, and attaches listeners that keep the email
 * field and the button state in step with the input. On next, a marketing-opt-in member goes
 * through checkEmailExists. Otherwise an unchanged email with auto-renew enabled goes straight to
 * the listener, and any other email first clears auto-renew and goes through
 * checkRegistrationEmail. Each server answer either hands the trimmed email and newsletter choice
 * to the listener, opens LoginEmailActivity with the email, or shows a message.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ApiCallback;

import registration.RegisterFragmentListener;

import zalroria.api.ZalroriaApi;

import validation.EmailValidator;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.gui.view.registration.authenticate.login.LoginEmailActivity;

public class EmailFragment extends AbstractRegisterFragment {

    /**
     * Created in onCreateView before the first updateNextButton call and before any listener is
     * attached, so the button logic never runs without it.
     */
    private EmailValidator emailValidator;
    /**
     * Set to false when next starts a server check, and set back to true only in the
     * checkRegistrationEmail callback.
     */
    private boolean canProceed = true;

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvEmailDescription)
    TextView tvEmailDescription;
    @BindView(R.id.rlReceiveNewsletter)
    View rlReceiveNewsletter;
    @BindView(R.id.rbReceiveLetterYes)
    RadioButton rbReceiveLetterYes;
    @BindView(R.id.rbReceiveLetterNo)
    RadioButton rbReceiveLetterNo;
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    /**
     * Raw text of etEmail, untrimmed; the server and the listener receive trimmed copies, while
     * the login screen receives this value as it stands.
     */
    private String email = "";

    public EmailFragment() {
    }

    /**
     * Activates the next button when the email is valid and a newsletter choice is made
     */
    private void updateNextButton() {
        // The validator sees the untrimmed text here, while the inactive branch of
        // onClickNextFragment checks the trimmed text; the activated state set here is what
        // onClickNextFragment reads to choose between proceeding and showing an error.
        if (emailValidator.isValid(email) &&
                (rbReceiveLetterYes.isChecked() || rbReceiveLetterNo.isChecked())) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }
    }

    /**
     * Register member if email not exists
     */
    private void checkEmailExists() {
        // The trimmed address is sent; the answer arrives later on the callback, after the user
        // may have left the screen.
        ZalroriaApi.checkEmailExists(email.trim(), false)
                .enqueue(new ApiCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value, boolean success, String message) {
                        // The progress bar is hidden before the activity check, so it is cleared
                        // even when the result is then ignored.
                        hideProgressBar();
                        if (!isFragmentActive()) {
                            return;
                        }

                        // A successful false answer means the address is free; rbReceiveLetterYes
                        // is null-checked because unbinding sets it to null.
                        if (success && value != null && !value) {
                            listener.onEmailEntered(email.trim(), rbReceiveLetterYes != null && rbReceiveLetterYes.isChecked());
                        } else if (value != null && value) {
                            Intent intent = new Intent(getActivity(), LoginEmailActivity.class);
                            Bundle args = new Bundle();
                            args.putString("email", email);
                            intent.putExtra("email_exist", args);
                            startActivity(intent);
                            showToast(getString(R.string.email_exist));
                        } else {
                            // Reached on failure or a null value, showing the server's own
                            // message.
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * Method creates instance of current fragment
     *
     * @param member - filled {@Memeber} instance
     *
     * return {@EmailFragment}
     */
    public static EmailFragment newInstance(Member member, EntryType entryOption) {
        // The member goes under "member_key" and the entry type under
        // UserInformationActivity.entryOptionsKey, the key onCreateView reads it back with.
        Bundle bundle = new Bundle();
        EmailFragment emailFragment = new EmailFragment();

        bundle.putSerializable("member_key", member);
        bundle.putSerializable(UserInformationActivity.entryOptionsKey, entryOption);
        emailFragment.setArguments(bundle);

        return emailFragment;
    }

    @Override
    protected int getPageIndex() {
        // Gives 1 for marketing-opt-in or background-photo members and 0 otherwise; the same
        // condition picks the personal_email label in onCreateView.
        return member.isMarketingOptIn() || member.getBackgroundPhotoFile() != null ? 1 : 0;
    }

    public boolean isFragmentActive() {
        // Network callbacks use this before touching views or the listener, since the fragment may
        // be detached or removed by the time they arrive.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Invokes once user click the edit button
     */
    @OnClick(R.id.ivEditEmail)
    public void onClickEditEmail() {
        etEmail.requestFocus();
        // Puts the cursor after the last character, e.g. at position 11 for an 11-character
        // address.
        etEmail.setSelection(email.length());
        showKeyboard(etEmail);
    }

    /**
     * Invokes once user click the next button
     */
    @Override
    public void onClickNextFragment() {
        if (ivNextFragment.isActivated()) {
            // Stops before the progress bar or any request when the network check returns false.
            if (!checkNetworkAndShowDialog()) return;

            showProgressBar();

            canProceed = false;
            // Marketing-opt-in members take the existence check; everyone else takes the
            // registration check below.
            if(member.isMarketingOptIn()) {
                checkEmailExists();
            } else {
                // An address equal to the stored one with auto-renew on needs no server round
                // trip, so the progress bar is hidden at once.
                if(email.trim().equals(member.getEmail()) && member.getAutoRenewEnabled()) {
                    hideProgressBar();
                    listener.onEmailEntered(email.trim(), rbReceiveLetterYes.isChecked());
                } else {
                    // Auto-renew is cleared before the request, so it stays false even if the
                    // request fails or the fragment goes away.
                    member.setAutoRenewEnabled(Boolean.FALSE);
                    ZalroriaApi.checkRegistrationEmail(email.trim())
                            .enqueue(new ApiCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value, boolean success, String message) {
                                    // Unlike checkEmailExists, an inactive fragment returns before
                                    // the progress bar is hidden.
                                    if(!isFragmentActive()) {
                                        return;
                                    }

                                    hideProgressBar();
                                    canProceed = true;
                                    // A success with true proceeds, a success with false shows the
                                    // message, and any unsuccessful result sends the user to the
                                    // login screen.
                                    if(success) {
                                        if(value) {
                                            listener.onEmailEntered(email.trim(), rbReceiveLetterYes.isChecked());
                                        } else {
                                            showToast(message);
                                        }
                                    } else {
                                        Intent intent = new Intent(getActivity(), LoginEmailActivity.class);
                                        Bundle args = new Bundle();
                                        args.putString("email", email);
                                        intent.putExtra("email_exist", args);
                                        startActivity(intent);
                                        showToast(message);
                                    }
                                }
                            });

                }
            }
        } else {
            // The button is inactive, so this picks the message: an invalid trimmed email gets the
            // format error, and a valid one with neither radio checked gets the access prompt.
            if (emailValidator.isValid(email.trim())) {
                if (rbReceiveLetterYes.isChecked() || rbReceiveLetterNo.isChecked()) {
                } else {
                    showToast(getString(R.string.you_need_to_make_access));
                }
            } else {
                showToast(getString(R.string.incorect_email_format));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Shown here and toggled again by onPause and onResume.
        rlBackground.setVisibility(View.VISIBLE);
        emailValidator = new EmailValidator();

        /**
         * Show different terms and conditions depending on entry type (System invite or Application)
         * and whether or not they have accepted the terms and conditions.
         */
        try {
            // Any exception in this block, such as missing arguments, falls back to the plain
            // message in the catch.
            EntryType entryType = (EntryType) getArguments().get(UserInformationActivity.entryOptionsKey);
            // The first matching branch wins, so an opted-in member with a work email, or any
            // member with a background photo, gets the "please edit" text whatever the entry type
            // or terms state.
            if (member.isMarketingOptIn() && member.getWorkEmail() != null) {
                tvEmail.setText(getString(R.string.we_ll_send_important_information_regarding_your_membership_to_this_email_address_please_edit_if_you_no_longer_check_this_address));
            } else if (member.getBackgroundPhotoFile() != null) {
                tvEmail.setText(getString(R.string.we_ll_send_important_information_regarding_your_membership_to_this_email_address_please_edit_if_you_no_longer_check_this_address));
            } else if (entryType == EntryType.APPLICATION && !member.isTermsAccepted()) {
                tvEmail.setText(getString(R.string.terms_and_conditions_application_not_system_invite));
            } else if (entryType == EntryType.REGISTRATION && !member.isTermsAccepted() && !member.getAutoRenewEnabled() && member.getBackgroundPhotoFile() == null) {
                tvEmail.setText(getString(R.string.terms_and_conditions_registration_not_system_invite));
            } else if (entryType == EntryType.APPLICATION && member.isTermsAccepted()) {
                tvEmail.setText(getString(R.string.terms_and_conditions_application_system_invite));
            } else if (entryType == EntryType.REGISTRATION && member.isTermsAccepted()) {
                tvEmail.setText(getString(R.string.terms_and_conditions_registration_system_invite));
            } else {
                tvEmail.setText(getString(R.string.we_ll_send_important_information_regarding_your_membership_to_this_email_address));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvEmail.setText(getString(R.string.we_ll_send_important_information_regarding_your_membership_to_this_email_address));
        }

        // Opted-in or background-photo members see the personal-email label, the same split
        // getPageIndex uses.
        if (member.isMarketingOptIn() || member.getBackgroundPhotoFile() != null) {
            tvEmailDescription.setText(getString(R.string.personal_email));
        } else {
            tvEmailDescription.setText(getString(R.string.email));
        }

        // The text watcher is attached later, so this preload does not reach it; email and the
        // button state are copied and computed by hand on the next two lines.
        etEmail.setText(member.getEmail());
        email = etEmail.getText().toString();
        updateNextButton();

        // Both radios recompute the button, because either one being checked satisfies the rule.
        rbReceiveLetterYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });
        rbReceiveLetterNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();
            }
        });
        // Done only hides the keyboard; returning false leaves the default editor action handling
        // in place.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etEmail.clearFocus();
                    hideKeyboard();
                }
                return false;
            }
        });

        // Each edit re-reads the whole field rather than the changed span, then recomputes the
        // button.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = etEmail.getText().toString();
                updateNextButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the keyboard on the email field as soon as the view is built.
        showKeyboardFor(etEmail, getActivity());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden while the fragment is paused and made visible again in onResume.
        rlBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        rlBackground.setVisibility(View.VISIBLE);
    }
}
