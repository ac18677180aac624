/*
 * Hosts whichever premium fragment fits the member's current state. On first creation it refetches
 * the member and caches it in NightApp when the fetch succeeds. It then picks one fragment from
 * the cached member and adds it to the container. When the activity is recreated with saved state,
 * the fragment manager restores the existing fragment and no fetch is made.
 */
package uk.co.zalroria.zalroria.gui.view.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Member;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment;

public class PremiumMembershipActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    /**
     * Launches the screen with no extras; the fragment choice depends only on the member fetched
     * in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PremiumMembershipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a fresh start; after recreation the saved fragment is already restored, and
        // adding another would put a second one in the container.
        if (savedInstanceState == null) {
            showProgressBar();

            ZalroriaApi.fetchCurrent().enqueue(new ApiCallback<Member>() {
                @Override
                public void onResult(Member member, boolean status, String message) {
                    hideProgressBar();

                    // On a failed fetch the previously cached member is still used, so the screen
                    // opens with the old data instead of an error.
                    if (status) {
                        NightApp.getInstance().setMember(member);
                    }

                    Member cachedMember = NightApp.getMember();
                    AbstractTitleBackFragment fragment;
                    String tag;
                    // The order of checks matters: a premium member who canceled or paused goes to
                    // the downgrade screen whatever the renewal type. A premium member with no
                    // renewal type but an expiry date also goes to downgrade. With neither a
                    // renewal type nor an expiry date, InfinityPremiumMembershipFragment is shown.
                    // With a renewal type, subscription details are shown, and any non-premium
                    // member gets the upgrade screen.
                    if (cachedMember.isPremium() && (cachedMember.isUserCanceledPremiumMembership() || cachedMember.isPausedPremiumMembership())) {
                        fragment = DowngradePremiumFragment.newInstance();
                        tag = DowngradePremiumFragment.class.getSimpleName();
                    } else if (cachedMember.isPremium() && cachedMember.getMembershipRenewalType() == null && cachedMember.getExpiryDate() != null) {
                        fragment = DowngradePremiumFragment.newInstance();
                        tag = DowngradePremiumFragment.class.getSimpleName();
                    } else if (cachedMember.isPremium() && cachedMember.getMembershipRenewalType() == null && cachedMember.getExpiryDate() == null) {
                        fragment = InfinityPremiumMembershipFragment.newInstance();
                        tag = InfinityPremiumMembershipFragment.class.getSimpleName();
                    } else if (cachedMember.isPremium() && cachedMember.getMembershipRenewalType() != null) {
                        fragment = SubscriptionDetailsFragment.newInstance();
                        tag = SubscriptionDetailsFragment.class.getSimpleName();
                    } else {
                        fragment = UpgradePremiumFragment.newInstance();
                        tag = UpgradePremiumFragment.class.getSimpleName();
                    }

                    // Each fragment is tagged with its class simple name, and later replace calls
                    // in the payment fragments use the same naming.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, fragment, tag)
                            .commit();
                }
            });
        }
    }
}
