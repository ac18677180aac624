/*
 * Connects GetStartedFragment's two TextViews to the layout and sends their clicks to
 * onClickGetStarted and onClickLogin through debouncing listeners. The constructor keeps the
 * target and both views. Later, unbind uses them to clear the fields and detach the listeners, and
 * then releases the base binding.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class GetStartedFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
    private GetStartedFragment target;

    private View viewGetStarted;

    private View viewLogin;

    public GetStartedFragment_ViewBinding(final GetStartedFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with this description if tvGetStarted is missing from the layout;
        // the description names both the field and the handler that depend on it.
        view = Utils.findRequiredView(source, R.id.tvGetStarted, "field 'tvGetStarted' and method 'onClickGetStarted'");
        target.tvGetStarted = Utils.castView(view, R.id.tvGetStarted, "field 'tvGetStarted'", TextView.class);
        viewGetStarted = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetStarted();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClickLogin'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin();
            }
        });
    }

    @Override
    public void unbind() {
        GetStartedFragment target = this.target;
        // A second unbind call throws here, because the first call sets target to null before
        // doing anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGetStarted = null;
        target.tvLogin = null;

        // The listeners are removed before the view references are dropped, so the views no longer
        // call back into the fragment.
        viewGetStarted.setOnClickListener(null);
        viewGetStarted = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;

        super.unbind();
    }
}
