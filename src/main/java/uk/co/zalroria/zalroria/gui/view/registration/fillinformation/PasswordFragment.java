/*
 * Registration page where the member enters a password of at least 8 characters. A text watcher
 * keeps the password field in sync with the edit box on every change, and the next arrow is
 * activated only while it holds 8 or more characters. A non-empty password already in the Member
 * is restored into the box when the view is created, and the keyboard is then shown for it.
 * Tapping next with a shorter password shows a toast instead of passing it to the listener.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;

public class PasswordFragment extends AbstractRegisterFragment {

    @BindView(R.id.passwordEditText)
    TextInputEditText passwordEditText;

    @BindView(R.id.rlPassword)
    RelativeLayout rlPassword;

    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout passwordTextInputLayout;

    /**
     * Starts empty, so a length check before onCreateView sees 0 rather than failing on null.
     */
    private String password = "";

    public static PasswordFragment newInstance(Member member) {
        Bundle args = new Bundle();
        PasswordFragment fragment = new PasswordFragment();
        args.putSerializable("member_key", member);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageIndex() {
        return 1;
    }

    @Override
    public void onClickNextFragment() {
        // Decided on length alone, not on the activated state: a 7-character password always gives
        // the toast, and an 8-character one is passed on.
        if (password.length() < 8) {
            showToast(getString(R.string.password_at_least_8));
        } else {
            listener.onPasswordEntered(password);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only a non-empty saved password is copied in; otherwise the field keeps whatever text it
        // already has.
        if (member != null && member.getPassword() != null && !member.getPassword().isEmpty()) {
            passwordEditText.setText(member.getPassword());
        }
        password = passwordEditText.getText().toString();
        // For example, "12345678" activates next and "1234567" does not.
        if (!password.isEmpty() && password.length() >= 8) {
            ivNextFragment.setActivated(true);
        } else {
            ivNextFragment.setActivated(false);
        }
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read from the view rather than from s, so password matches the field's full
                // current text.
                password = passwordEditText.getText().toString();
                if (!password.isEmpty() && password.length() >= 8) {
                    ivNextFragment.setActivated(true);
                } else {
                    ivNextFragment.setActivated(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        showKeyboardFor(passwordEditText, getActivity());
        toggleKeyboard();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // rlPassword stays visible only when the fragment is still attached, shown and marked
        // visible to the user as it stops; otherwise GONE removes it from layout.
        if (isAdded() && isVisible() && getUserVisibleHint()) {
            rlPassword.setVisibility(View.VISIBLE);
        } else {
            rlPassword.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_password;
    }
}
