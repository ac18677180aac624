/*
 * Binds the pending-membership activity's four TextViews by id after the base class binds its own
 * views, and clears them again on unbind. The constructor fills the fields, and unbind nulls them
 * and then hands off to the base class.
 */
package uk.co.zalroria.zalroria.gui.view.pending;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity_ViewBinding;

public class PendingMembershipActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PendingMembershipActivity target;

    public PendingMembershipActivity_ViewBinding(PendingMembershipActivity target,
                                                 View source) {
        super(target, source);
        this.target = target;
        // The quoted field name is used in the error thrown when the view is missing or is not a
        // TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTnx = Utils.findRequiredViewAsType(source, R.id.tvTnx, "field 'tvTnx'", TextView.class);
        target.tvApplicationStatus = Utils.findRequiredViewAsType(source, R.id.tvApplicationStatus, "field 'tvApplicationStatus'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        PendingMembershipActivity target = this.target;
        // Only one unbind is allowed, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTnx = null;
        target.tvApplicationStatus = null;
        target.tvDescription = null;

        // The base bindings are released only after this class has cleared its own fields.
        super.unbind();
    }
}
