package uk.co.zalroria.zalroria.gui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class AbstractTitleBackActivity_ViewBinding extends BaseActivity_ViewBinding {

    private AbstractTitleBackActivity target2;

    private View view2;

    public AbstractTitleBackActivity_ViewBinding(final AbstractTitleBackActivity target, View source) {
        super(target, source);

        this.target2 = target;

        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // One view is both the ivBack field and the onClickBack target; it is kept in view2 so
        // unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        AbstractTitleBackActivity target = target2;
        // Unbinding twice throws; target2 doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        target.tvTitle = null;
        target.ivBack = null;

        view2.setOnClickListener(null);
        view2 = null;

        // Base bindings are cleared last, reversing the constructor's order.
        super.unbind();
    }
}
