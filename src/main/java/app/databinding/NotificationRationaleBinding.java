/*
 * Inflates the notification rationale layout and looks up its message text, confirm button and
 * cancel view once, so callers set the message and wire the buttons without searching the tree
 * again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zalroria.zalroria.R;

/**
 * View binding for notification_rationale.xml.
 */
public final class NotificationRationaleBinding {
    private final LinearLayout rootView;
    public final TextView messageText;
    public final Button confirmButton;
    public final View cancelButton;

    private NotificationRationaleBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.messageText = rootView.findViewById(R.id.message_text);
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
        this.cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    public static NotificationRationaleBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflation never attaches; parent only lends layout parameters, and the view is added to
        // it afterwards only when attachToParent is true.
        View root = inflater.inflate(R.layout.notification_rationale, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while the layout's root is a LinearLayout; any other root throws
        // ClassCastException here.
        return new NotificationRationaleBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
