/*
 * Shows an invitation code as six single-character boxes, with the number of invites left and a
 * description chosen by the invite policy, and lets the user copy or share the code. When the view
 * is created, the fragment loads the member, stores it on NightApp, and then asks
 * InvitationCodePresenter for a code. The presenter answers through showInviteCode or showError.
 * Responses are cached per type in standardResponse and premiumResponse, so toggling the radio
 * group redisplays a cached response instead of requesting a new one. displayResponse also sets
 * inviteCode, which the copy and share handlers read; until it is set, those handlers show the
 * last error message instead.
 */
package uk.co.zalroria.zalroria.gui.view.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

import mvp.BasePresenter;
import logging.Logger;
import app.util.AppUtils;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.InviteCode;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.entity.enums.InvitationType;
import uk.co.zalroria.zalroria.entity.response.InvitationCodeResponse;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

public class GenerateInviteCodeFragment
        extends AbstractTitleBackFragment<InvitationCodePresenter>
        implements InvitationCodePresenter.InvitationCodeView {

    /**
     * Bundle key for the InvitationType argument that newInstance stores.
     */
    private static final String INVITATION_TYPE_KEY = "invitationTypeKey";

    /**
     * Last error passed to showError; copy and share show it again when no code is present, and it
     * stays null until an error has arrived.
     */
    private String errorMessage;

    /**
     * One box per code character; fillCodeViews writes character i into box i, so the order of
     * this list must match the order of the code's characters.
     */
    @BindViews({R.id.etNum1, R.id.etNum2, R.id.etNum3, R.id.etNum4, R.id.etNum5, R.id.etNum6})
    List<EditText> invitationCodeViews;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.tvNumberRemaining) TextView tvNumberRemaining;
    @BindView(R.id.llCode) LinearLayout llCode;

    @BindView(R.id.rbStandardMembership) RadioButton rbStandardMembership;
    @BindView(R.id.rbPremiumMembership) RadioButton rbPremiumMembership;
    @BindView(R.id.rgRadioButtons) RadioGroup rgRadioButtons;

    // <- Variables for response caching
    private InviteCode inviteCode;

    /**
     * Filled by showInviteCode according to the code's type; any type other than "Standard" goes
     * into premiumResponse.
     */
    private InvitationCodeResponse standardResponse;
    private InvitationCodeResponse premiumResponse;
    // End of variables for response caching ->

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_generate_invite_code;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.invitations);
    }

    /**
     * Passes the invitation type through the arguments bundle, which Android keeps when it
     * re-creates the fragment.
     */
    public static GenerateInviteCodeFragment newInstance(final InvitationType invitationType) {
        final Bundle bundle = new Bundle();
        final GenerateInviteCodeFragment generateInviteCodeFragment = new GenerateInviteCodeFragment();
        bundle.putSerializable(INVITATION_TYPE_KEY, invitationType);
        generateInviteCodeFragment.setArguments(bundle);

        return generateInviteCodeFragment;
    }

    /**
     * The code needs at least as many characters as there are boxes (six), or charAt throws
     * StringIndexOutOfBoundsException; characters beyond the sixth are not shown.
     */
    private void fillCodeViews(final String invitationCode) {
        for (int i = 0; i<invitationCodeViews.size(); i++) {
            invitationCodeViews.get(i).setText(String.valueOf(invitationCode.charAt(i)));
        }
    }

    /**
     * Logs the response as JSON, stores its code in inviteCode and fills the boxes. It then picks
     * one of three layouts from the two remaining counts and finally sets the description from the
     * invite policy.
     */
    private void displayResponse(final InvitationCodeResponse response) {
        // A serialization failure only loses the log line; rendering carries on.
        try {
            Logger.log(NightApp.getObjectMapper().writeValueAsString(response));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        inviteCode = response.getInvitationCode();
        String invitationCode = inviteCode.getCode();

        fillCodeViews(invitationCode);
        // No invites of either type are left, so both the type selector and the count are hidden.
        if (response.getPremiumInvitesLeft() == 0 && response.getStandardInvitesLeft() == 0) {
            rgRadioButtons.setVisibility(View.INVISIBLE);
            tvNumberRemaining.setVisibility(View.INVISIBLE);
        } else {

            // At least one count is zero or below, but not both zero, so the selector is hidden
            // and the count shown belongs to the displayed code's type. For example, premium 0 and
            // standard 3 with a Standard code shows 3.
            if(response.getPremiumInvitesLeft() <= 0 || response.getStandardInvitesLeft() <= 0) {
                rgRadioButtons.setVisibility(View.INVISIBLE);
                tvNumberRemaining.setVisibility(View.VISIBLE);
                int remainingPrem = response.getPremiumInvitesLeft();
                int remainingStd = response.getStandardInvitesLeft();

                int numberRemaining;
                if(response.getInvitationCode().getType().equals("Standard")) {
                    numberRemaining = remainingStd;
                } else {
                    numberRemaining = remainingPrem;
                }

                // Premium members get wording that names the type; other members get a plain
                // count.
                if(NightApp.getMember().isPremium()) {
                    String type = "Premium";
                    if(response.getInvitationCode().getType().equals("Standard")) {
                        type = "Standard";
                    }

                    // Only exactly 1 uses the singular string; every other value, including 0 or a
                    // negative count, uses the plural one.
                    if(numberRemaining == 1) {
                        tvNumberRemaining.setText(String.format(getString(R.string.you_have_one_type_invite_remaining), numberRemaining, type));
                    } else {
                        tvNumberRemaining.setText(String.format(getString(R.string.you_have_more_type_invites_remaining), numberRemaining, type));
                    }
                } else {
                    if(numberRemaining == 1) {
                        tvNumberRemaining.setText(String.format(getString(R.string.you_have_one_invite_remaining), numberRemaining));
                    } else {
                        tvNumberRemaining.setText(String.format(getString(R.string.you_have_more_invites_remaining), numberRemaining));
                    }
                }
            } else {
                // Both types have invites left, so the selector is shown for switching and the
                // count text always names the type.
                rgRadioButtons.setVisibility(View.VISIBLE);
                tvNumberRemaining.setVisibility(View.VISIBLE);
                int numberRemaining;
                if(response.getInvitationCode().getType().equals("Standard")) {
                    numberRemaining = response.getStandardInvitesLeft();
                } else {
                    numberRemaining = response.getPremiumInvitesLeft();
                }

                String type = "Premium";
                if(response.getInvitationCode().getType().equals("Standard")) {
                    type = "Standard";
                }

                if(numberRemaining == 1) {
                    tvNumberRemaining.setText(String.format(getString(R.string.you_have_one_type_invite_remaining), numberRemaining, type));
                } else {
                    tvNumberRemaining.setText(String.format(getString(R.string.you_have_more_type_invites_remaining), numberRemaining, type));
                }
            }
        }

        // Any policy other than "AutomaticApproval" gets the likelihood-of-acceptance text.
        if (response.getInvitePolicy().equals("AutomaticApproval")) {
            tvDescription.setText(R.string.invites_provide_fast_tracked_membership);
        } else {
            tvDescription.setText(R.string.invites_increase_the_likelihood_of_acceptance);
        }
    }

    /**
     * Success callback from the presenter. It caches the response under its type so that later
     * radio toggles skip the network, then renders it.
     */
    @Override
    public void showInviteCode(final InvitationCodeResponse response) {
        if(response.getInvitationCode().getType().equals("Standard")) {
            this.standardResponse = response;
        } else {
            this.premiumResponse = response;
        }
        displayResponse(response);
    }

    /**
     * Stores the message for the copy and share handlers, then hides the count, which could still
     * show a previous response's number.
     */
    @Override
    public void showError(final String error) {
        errorMessage = error;
        displayError(error);
        tvNumberRemaining.setVisibility(View.INVISIBLE);
    }

    @Override
    protected InvitationCodePresenter createPresenter() {
        return new InvitationCodePresenter();
    }

    /**
     * With no code yet, shows the stored error instead. Unlike share, an empty code is still
     * copied.
     */
    @OnClick
    public void onClickCopyCode() {
        if (inviteCode == null || inviteCode.getCode() == null) {
            displayError(errorMessage);
            return;
        }
        AppUtils.copyToClipboard(inviteCode.getCode(), getActivity());
        showToastRes(R.string.invite_code_copied_to_clipboard);
    }

    /**
     * Rejects empty codes as well as null ones. It then fills the share template with the code and
     * a download link and opens a chooser for a plain-text ACTION_SEND.
     */
    @OnClick
    public void onClickShareCode() {
        if (inviteCode == null || inviteCode.getCode() == null || inviteCode.getCode().isEmpty()) {
            displayError(errorMessage);
            return;
        }
        Intent sendIntent = new Intent();
        final String shareText = getString(R.string.share_invite_code_text);
        final String downloadUrl = " https://invite.example/YUBy/member";
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(shareText, inviteCode.getCode(), downloadUrl));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_zalroria)));
    }

    /**
     * The bound views and rootView used below come from the base call, so that call must stay
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        tvNumberRemaining.setVisibility(View.INVISIBLE);

        // Switching type shows the cached response for that type when there is one; otherwise it
        // requests an unused code of that type, and the reply reaches showInviteCode, which fills
        // the cache.
        rgRadioButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == rbStandardMembership.getId()) {
                    // They clicked standard
                    if(standardResponse != null) {
                        displayResponse(standardResponse);
                    }
                    else {
                        getPresenter().requestInviteCodeOfType("Standard");
                    }
                }
                else {
                    if(premiumResponse != null) {
                        displayResponse(premiumResponse);
                    }
                    else {
                        getPresenter().requestInviteCodeOfType("Premium");
                    }
                }
            }
        });
        // Stays hidden until displayResponse finds invites left of both types.
        rgRadioButtons.setVisibility(View.INVISIBLE);

        // The member is stored on NightApp before the first code request because displayResponse
        // reads NightApp.getMember().isPremium().
        getPresenter().loadMember(new BasePresenter.OnMemberListener() {
            @Override
            public void onMember(Member member) {
                NightApp.getInstance().setMember(member);
                getPresenter().requestInviteCode();
            }
        });

        return rootView;
    }
}
