/*
 * Hosts the invitation screen: start launches the activity, and onCreate places a
 * GenerateInviteCodeFragment for InvitationType.FIRST into the container layout.
 */
package uk.co.zalroria.zalroria.gui.view.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.InvitationType;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class InvitationsActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent intent = new Intent(context, InvitationsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after re-creation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GenerateInviteCodeFragment.newInstance(InvitationType.FIRST),
                            GenerateInviteCodeFragment.class.getSimpleName())
                    .commit();
        }
    }
}
