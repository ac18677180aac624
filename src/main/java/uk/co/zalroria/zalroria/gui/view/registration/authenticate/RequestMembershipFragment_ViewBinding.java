/*
 * Binds RequestMembershipFragment's invite-code field and sends debounced clicks on the tvApply
 * view to onClickApply. The apply view is kept only for its listener, not as a fragment field.
 * unbind clears the field, detaches that listener and then releases the base binding.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class RequestMembershipFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
    private RequestMembershipFragment target;

    private View viewApply;

    public RequestMembershipFragment_ViewBinding(final RequestMembershipFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // This throws with the description if the layout has no EditText with this id.
        target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvApply, "method 'onClickApply'");
        viewApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickApply();
            }
        });
    }

    @Override
    public void unbind() {
        RequestMembershipFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInviteCode = null;

        viewApply.setOnClickListener(null);
        viewApply = null;

        super.unbind();
    }
}
