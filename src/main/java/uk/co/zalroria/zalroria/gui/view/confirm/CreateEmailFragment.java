/*
 * Collects and confirms the user's email address and newsletter choice inside the confirm flow
 * hosted by ConfirmActivity. On view creation it reads the host's type and newsletter flag to hide
 * or show parts of the form, pre-fills the email from the fragment arguments and builds a
 * greeting. Each text change stores the typed text in email and re-evaluates the next button,
 * whose activated state is the gate that sendEmail checks. sendEmail either continues the flow
 * directly when nothing changed or sends a ChangeEmailRequest through the presenter, whose outcome
 * comes back through onSuccess or onError.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.request.ChangeEmailRequest;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import mvp.ConfirmEmailView;
import mvp.ConfirmPresenter;

public class CreateEmailFragment extends AbstractTitleBackFragment<ConfirmPresenter> implements ConfirmEmailView {

    @BindView(R.id.createEmailTextInputEditText)
    TextInputEditText emailTextInput;
    @BindView(R.id.createEmailTextTop)
    TextView textTop;
    @BindView(R.id.createEmailNext)
    ImageView nextButton;
    @BindView(R.id.tvAgreeTC)
    TextView tvAgreeTC;
    @BindView(R.id.rgReceiveLetter)
    RadioGroup rgReceiveLetter;
    @BindView(R.id.rbReceiveLetterYes)
    RadioButton rbReceiveLetterYes;
    @BindView(R.id.rbReceiveLetterNo)
    RadioButton rbReceiveLetterNo;
    @BindView(R.id.rlReceiveNewsletter)
    LinearLayout llReceiveNewLetterCheckBox;
    /**
     * Cached host activity; getConfirmActivity falls back to getActivity() while this is unset.
     */
    private ConfirmActivity confirmActivity;
    /**
     * Email passed in the arguments; sendEmail compares it with email to tell whether the user
     * changed anything.
     */
    private String initialEmail = "";
    /**
     * Latest text of the input, overwritten on every text change.
     */
    private String email = "";
    /**
     * Newsletter choice captured when the request is sent, so onSuccess forwards the value that
     * was actually submitted.
     */
    private boolean receiveNewsletter = false;



    @Override
    protected String getTitle() {
        // The title depends on the host's flow type: the profile-confirmed flow gets the
        // change-email title, every other type the log-in title.
        if(getConfirmActivity().type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)){
            return getString(R.string.change_email);
        }

        return getString(R.string.log_in);
    }

    /**
     * The activated state set here is what sendEmail reads to decide whether to submit. When
     * neither radio button is checked, the button keeps its previous state and a message is shown
     * instead.
     */
    private void updateNextButton(boolean enabled){
        if(rbReceiveLetterYes.isChecked()||rbReceiveLetterNo.isChecked()){
            nextButton.setActivated(enabled);
            if(enabled){
                nextButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
            }else{
                nextButton.setImageDrawable(getResources().getDrawable(R.drawable.white_arrow_right));
            }
        }else{
            showMessage(getString(R.string.you_need_to_make_access));
        }
    }

    /**
     * The email and name stored here are read back in onViewCreated.
     */
    public static CreateEmailFragment newInstance(String email, String name) {
        Bundle arguments = new Bundle();
        CreateEmailFragment fragment = new CreateEmailFragment();
        arguments.putString(ConfirmActivity.EXTRA_EMAIL, email);
        arguments.putString(ConfirmActivity.EXTRA_NAME, name);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected ConfirmPresenter createPresenter() {
        return new ConfirmPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_email;
    }

    public ConfirmActivity getConfirmActivity() {
        // Uses the cached host if set, otherwise casts the current activity, which throws
        // ClassCastException under any other activity type.
        return confirmActivity != null ? confirmActivity : (ConfirmActivity) getActivity();
    }

    public void setConfirmActivity(ConfirmActivity confirmActivity) {
        this.confirmActivity = confirmActivity;
    }

    @Override
    public void onSuccess() {
        hideProgress();
        if (getConfirmActivity() != null) {
            // Hands the submitted newsletter choice and email to the host so it can show the code
            // confirmation step.
            getConfirmActivity().showConfirmCodeWithNewsletter(receiveNewsletter,email);
        }
    }

    @OnTextChanged(R.id.createEmailTextInputEditText)
    protected void confirmEmailTextCode(CharSequence text) {
        email = text.toString();
        updateNextButton(email.length() > 4);
    }

    @Override
    public void onError(String error) {
        hideProgress();
        showMessage(error);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        // The host is cached first because every check below reads its state.
        setConfirmActivity((ConfirmActivity)getActivity());
        if(getConfirmActivity().type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)){
            // INVISIBLE hides these views but keeps their space in the layout.
            llReceiveNewLetterCheckBox.setVisibility(View.INVISIBLE);
            textTop.setVisibility(View.INVISIBLE);
        }
        // If the host already has the newsletter opted in, the choice is hidden and preset to yes;
        // otherwise it is shown with no preselected. Either way one radio button ends up checked,
        // which updateNextButton requires.
        if(getConfirmActivity().receiveNewsletter){
            rgReceiveLetter.setVisibility(View.GONE);
            tvAgreeTC.setVisibility(View.GONE);
            rbReceiveLetterYes.setChecked(true);
        }else{
            rgReceiveLetter.setVisibility(View.VISIBLE);
            tvAgreeTC.setVisibility(View.VISIBLE);
            rbReceiveLetterNo.setChecked(true);
        }
        if (bundle != null) {
            this.initialEmail = bundle.getString(ConfirmActivity.EXTRA_EMAIL);
            // An empty email argument makes the fragment leave straight away through back
            // navigation.
            if (this.initialEmail != null && this.initialEmail.isEmpty()) {
                getActivity().onBackPressed();
            } else {
                // setText fires the text watcher, so email is set to initialEmail here as well.
                this.emailTextInput.setText(this.initialEmail);
                String name = bundle.getString(ConfirmActivity.EXTRA_NAME);
                if (name == null || name.isEmpty()) {
                    // With no name given, the greeting uses the text before the first "@", or the
                    // whole string if there is none.
                    name = this.initialEmail.split("@")[0];
                }
                String text = getString(R.string.welcome_back) + " " + name + getString(R.string.to_secure_your_account);
                this.textTop.setText(text);
                // Sets the initial button state from the prefilled email.
                updateNextButton(this.initialEmail.length() > 4);
            }
        }
    }

    @OnClick(R.id.createEmailNext)
    void sendEmail() {
        // Activated means the last text change passed the length check while a radio button was
        // checked.
        if (nextButton.isActivated()) {
            // Nothing changed: skip the request and continue
            if (this.email.equals(this.initialEmail) && getConfirmActivity().receiveNewsletter == rbReceiveLetterYes.isChecked()) {
                getConfirmActivity().setEmailConfirmed(true);
                getConfirmActivity().continueFlow();
                return;
            }
            // The email or newsletter choice differs from what the host holds, so its confirmed
            // flag is cleared before sending.
            getConfirmActivity().setEmailConfirmed(false);

            receiveNewsletter = rbReceiveLetterYes.isChecked();
            // The result arrives asynchronously in onSuccess or onError.
            getPresenter().changeEmail(new ChangeEmailRequest(this.email, receiveNewsletter, true));
            return;
        }
        showMessage(getString(R.string.incorect_email_format));
    }
}
