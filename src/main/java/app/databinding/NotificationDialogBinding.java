/*
 * Inflates the notification dialog layout and finds its confirm and dismiss views once, keeping
 * the root so a caller can hand it to a dialog.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import uk.co.zalroria.zalroria.R;

/**
 * View binding for notification_dialog.xml.
 */
public final class NotificationDialogBinding {
    private final LinearLayout rootView;
    public final View confirmButton;
    public final View dismissButton;

    private NotificationDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
        this.dismissButton = rootView.findViewById(R.id.dismiss_button);
    }

    public static NotificationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // The layout is always inflated unattached and added by hand only when asked; in that case
        // parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.notification_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new NotificationDialogBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
