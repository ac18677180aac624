/*
 * Lets the user enter an optional invite code and decides how the user information screen opens.
 * Typing a sixth character or pressing Apply sends the upper-cased code to InviteCodePresenter.
 * Its answer either opens UserInformationActivity with a Member built from the code, or shows the
 * error and clears the field. An empty code skips the check and opens an application entry
 * directly.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;
import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.UserInformationActivity;

public class RequestMembershipFragment extends AbstractTitleBackFragment<InviteCodePresenter> implements InviteCodePresenter.InviteCodeView {

    @BindView(R.id.etInviteCode)
    EditText etInviteCode;

    public static RequestMembershipFragment newInstance() {
        Bundle args = new Bundle();
        RequestMembershipFragment fragment = new RequestMembershipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.zalroria);
    }

    @Override
    protected InviteCodePresenter createPresenter() {
        return new InviteCodePresenter();
    }

    @Override
    public void showErrorMessage(String error) {
        // Clearing the text below also runs the text watcher, but the empty field has length 0, so
        // no new check starts.
        hideProgressBar();
        showError(error);
        etInviteCode.setText("");
    }

    /**
     * Open user information screen
     */
    @Override
    public void openUserInformation(boolean shouldRegister, boolean termsAccepted) {
        hideProgressBar();
        Member member = new Member();
        // The code is read again from the field rather than taken from the request, and it is
        // upper-cased the same way.
        member.setInvitationCode(etInviteCode.getText().toString().toUpperCase());
        member.setTermsAccepted(termsAccepted);

        // Marketing opt-in is preset only when termsAccepted is false, which matches the
        // empty-code path in onClickApply.
        if(!termsAccepted) {
            member.setMarketingOptIn(true);
        }

        // For example, shouldRegister true opens REGISTRATION and false opens APPLICATION.
        EntryType entryType = shouldRegister ? EntryType.REGISTRATION : EntryType.APPLICATION;
        UserInformationActivity.start(getActivity(), member, entryType);
    }

    @OnClick
    public void onClickApply() {
        // A null Editable is treated as an empty code.
        String inviteCode = etInviteCode.getText() != null ? etInviteCode.getText().toString() : "";

        // Check if user filled code to proceed with registration
        if (inviteCode.isEmpty()) {
            Member member = new Member();
            member.setMarketingOptIn(true);
            member.setTermsAccepted(false);
            UserInformationActivity.start(getActivity(), member, EntryType.APPLICATION);
            return;
        }

        getPresenter().verifyInviteCode(inviteCode.toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The watcher is added after the base call, which must already have bound etInviteCode.
        etInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inviteCode = etInviteCode.getText().toString();
                // Only a length of exactly 6 starts a check. Typing ABC12 waits, the sixth
                // character sends ABC123, and a seventh character does nothing. The presenter
                // drops repeat calls while a check is running.
                if (inviteCode.length() == 6) {
                    showProgressBar();
                    getPresenter().verifyInviteCode(etInviteCode.getText().toString().toUpperCase());
                }
            }
        });
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_request_membership;
    }
}
