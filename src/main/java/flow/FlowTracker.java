/*
 * Ends the registration flow by setting UserInformationActivity's static member and entryType to
 * null; until clear runs, both live as long as the process.
 */
package flow;

import uk.co.zalroria.zalroria.gui.view.registration.fillinformation.UserInformationActivity;

/**
 * Keeps track of the registration flow's state. clear() drops it once the flow has ended, so the
 * collected answers (password, picture files) are not held after registration.
 */
public final class FlowTracker {
    private static final FlowTracker INSTANCE = new FlowTracker();

    private FlowTracker() {
    }

    public static FlowTracker getInstance() {
        return INSTANCE;
    }

    public void clear() {
        UserInformationActivity.member = null;
        UserInformationActivity.entryType = null;
    }
}
