/*
 * Robolectric tests of the notification explainer and the permission rationale. Both are shown in
 * Host, which implements both listener interfaces and records every callback in order in calls.
 * show adds a dialog under the tag "dialog" and idles the main looper so the transaction commits
 * and getDialog is non-null. click idles again so a dismissal has committed before the test checks
 * that the tag is gone.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.notify.NotificationDialog;
import app.notify.RationaleDialog;
import uk.co.zalroria.zalroria.R;

/**
 * The notification explainer (registration) and the POST_NOTIFICATIONS rationale (main screen),
 * shown by a host that listens as their callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogsTest {

    /**
     * Public and static so Robolectric can build it. Its one onConfirm and one onCancel serve
     * whichever listener interface declares them, so one list records calls from either dialog.
     */
    public static class Host extends AppCompatActivity
            implements NotificationDialog.NotificationDialogListener, RationaleDialog.RationaleDialogListener {
        /**
         * Holds the callbacks in arrival order, so the tests check both which callbacks came and
         * how many.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme is in place when AppCompatActivity
            // starts, which requires one.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onConfirm() {
            calls.add("confirm");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }

    private static Host show(DialogFragment dialog) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // show only schedules the transaction; idling runs it so the dialog exists.
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static View view(DialogFragment dialog, int id) {
        // The dialog's views live in its window, not in the host's layout.
        return dialog.getDialog().findViewById(id);
    }

    private static void click(DialogFragment dialog, int id) {
        view(dialog, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theExplainerReportsConfirmOrDismissAndCloses() {
        NotificationDialog explainer = NotificationDialog.newInstance();
        Host host = show(explainer);
        click(explainer, R.id.confirm_button);
        assertEquals(List.of("confirm"), host.calls);
        // A null tag proves that confirming also closed the dialog.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));

        NotificationDialog again = NotificationDialog.newInstance();
        // Reuses the host and the tag; this works because the first dialog was removed.
        again.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        click(again, R.id.dismiss_button);
        assertEquals(List.of("confirm", "cancel"), host.calls);
    }

    @Test
    public void theRationaleAsksToAllowOrCancel() {
        // true gives the message with allow and cancel buttons; false, in the last test, gives the
        // settings message with a single OK.
        RationaleDialog rationale = RationaleDialog.newInstance(true);
        Host host = show(rationale);
        assertEquals(host.getString(R.string.notification_dialog_message),
                ((TextView) view(rationale, R.id.message_text)).getText().toString());
        assertEquals(host.getString(R.string.notification_dialog_allow_btn),
                ((TextView) view(rationale, R.id.confirm_button)).getText().toString());
        click(rationale, R.id.cancel_button);
        assertEquals(List.of("cancel"), host.calls);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void afterARefusalTheRationalePointsToTheSettings() {
        RationaleDialog rationale = RationaleDialog.newInstance(false);
        Host host = show(rationale);
        assertEquals(host.getString(R.string.notification_dialog_enable_in_settings_message),
                ((TextView) view(rationale, R.id.message_text)).getText().toString());
        assertEquals(host.getString(R.string.ok), ((TextView) view(rationale, R.id.confirm_button)).getText().toString());
        // Cancel is gone in this form, so confirm is the only way out.
        assertEquals(View.GONE, view(rationale, R.id.cancel_button).getVisibility());
        click(rationale, R.id.confirm_button);
        assertEquals(List.of("confirm"), host.calls);
    }
}
