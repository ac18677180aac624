package uk.co.zalroria.zalroria.gui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class AbstractTitleBackActivity_ViewBinding extends BaseActivity_ViewBinding {

    private AbstractTitleBackActivity target;

    private View backView;

    public AbstractTitleBackActivity_ViewBinding(final AbstractTitleBackActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // One view is both the ivBack field and the onClickBack target; it is kept in backView so
        // unbind can remove the listener.
        backView = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
        target.ivBack = Utils.castView(backView, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        AbstractTitleBackActivity target = this.target;
        // Unbinding twice throws; the target field doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;

        backView.setOnClickListener(null);
        backView = null;

        // Base bindings are cleared last, reversing the constructor's order.
        super.unbind();
    }
}
