/*
 * Lets the user enter a password in the confirm flow, either creating an account password or
 * changing an existing one, depending on the host's type. Text changes enable the next button once
 * eight or more characters are entered, and onNext reads that activated state to call
 * createPassword or changePassword on the presenter. Results come back through onSuccess, which
 * either passes the new password to the code confirmation step for a change or marks the password
 * confirmed and continues, and through onError.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

import mvp.ConfirmPasswordView;
import mvp.ConfirmPresenter;

public class CreatePasswordFragment extends AbstractTitleBackFragment<ConfirmPresenter> implements ConfirmPasswordView {

    @BindView(R.id.createPasswordEditText)
    TextInputEditText passwordInputText;
    @BindView(R.id.createPasswordNext)
    ImageView nextButton;
    @BindView(R.id.createPasswordTextInputLayout)
    TextInputLayout createPasswordTextInputLayout;
    /**
     * Cached host activity, set in onViewCreated; getConfirmActivity falls back to getActivity()
     * while unset.
     */
    private ConfirmActivity confirmActivity;


    /**
     * The activated state set here is the gate that onNext checks.
     */
    private void updateNextButton(boolean enabled) {
        nextButton.setActivated(enabled);
        if (enabled) {
            nextButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
        } else {
            nextButton.setImageDrawable(getResources().getDrawable(R.drawable.white_arrow_right));
        }
    }

    public static CreatePasswordFragment newInstance() {
        Bundle arguments = new Bundle();
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Also sets the input hint to match the title, so it needs the bound input layout and must run
     * after view binding.
     */
    @Override
    protected String getTitle() {
        if(getConfirmActivity().type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)){
            createPasswordTextInputLayout.setHint(getString(R.string.create_new_password));
            return getString(R.string.change_password);
        }
        createPasswordTextInputLayout.setHint(getString(R.string.create_your_account_password));
        return getString(R.string.create_password);
    }

    @Override
    protected ConfirmPresenter createPresenter() {
        return new ConfirmPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_create_password;
    }

    public ConfirmActivity getConfirmActivity() {
        return confirmActivity != null ? confirmActivity : (ConfirmActivity) getActivity();
    }

    public void setConfirmActivity(ConfirmActivity confirmActivity) {
        this.confirmActivity = confirmActivity;
    }

    @Override
    public void onSuccess() {
        hideProgress();

        if(getConfirmActivity().type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)) {
            // For a change, the typed password and the host's email go on to the code confirmation
            // step.
            getConfirmActivity().showConfirmCodeWithPassword(this.passwordInputText.getText().toString(),getConfirmActivity().email);
        }else {

            // For creation, the password is marked confirmed and the host moves to its next step.
            getConfirmActivity().setPasswordConfirmed(true);
            getConfirmActivity().continueFlow();
        }
    }

    @OnTextChanged(R.id.createPasswordEditText)
    protected void checkPassword(CharSequence text) {
        String textString = text.toString();
        // Seven characters keep the button disabled; eight or more enable it.
        updateNextButton(textString.length() >= 8);
    }

    @Override
    public void onError(String errorMes) {
        hideProgress();
        showMessage(errorMes);
    }

    @OnClick(R.id.createPasswordNext)
    void onNext() {

        if(nextButton.isActivated()) {
            if(getConfirmActivity().type.equals(ConfirmActivity.EXTRA_PROFILE_CONFIRMED)){
                // A change sends only the host's email; the typed password is forwarded later in
                // onSuccess.
                getPresenter().changePassword(getConfirmActivity().email);
            }else {
                getPresenter().createPassword(this.passwordInputText.getText().toString());
            }
        }else {
            // Shown when the button is not activated, i.e. fewer than eight characters.
            showMessage(getString(R.string.password_at_least_8));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setConfirmActivity((ConfirmActivity)getActivity());
        // Starts disabled until the first text change.
        updateNextButton(false);
        showKeyboardFor(passwordInputText, getActivity());
        // Runs after the host is cached, since getTitle reads its type and sets the hint.
        updateTitle();
    }
}
