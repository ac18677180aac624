/*
 * Hosts the notifications list. start launches the screen from a given context, the base class
 * gets the titled back-arrow layout and the title string from the two overrides, and onCreate adds
 * a new NotificationsFragment into the container view, tagged with the fragment's simple class
 * name.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity;

public class NotificationsActivity extends AbstractTitleBackActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationsActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_container_title_back;
    }

    @Override
    protected int getTitleResId() {
        return R.string.notifications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container,
                        NotificationsFragment.newInstance(),
                        NotificationsFragment.class.getSimpleName())
                .commit();
    }
}
