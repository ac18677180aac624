/*
 * Binds the title and back views of an AbstractTitleBackFragment and sends back clicks to
 * onClickBack; subclass bindings call this constructor first and this unbind last.
 */
package uk.co.zalroria.zalroria.gui.view.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class AbstractTitleBackFragment_ViewBinding implements Unbinder {
  private AbstractTitleBackFragment target;

  private View ivBackView;

  public AbstractTitleBackFragment_ViewBinding(final AbstractTitleBackFragment target,
      View source) {
    this.target = target;

    View view;
    // tvTitle is optional, so a layout without it leaves the field null instead of throwing.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ivBack is required, so a layout without it makes this constructor throw.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractTitleBackFragment target = this.target;
    // Guards against a second unbind, which would otherwise find ivBackView already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
