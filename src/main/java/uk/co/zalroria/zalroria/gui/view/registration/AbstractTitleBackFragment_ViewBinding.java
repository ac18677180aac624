package uk.co.zalroria.zalroria.gui.view.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import r4.b_2;
import r4.d_2;

import uk.co.zalroria.zalroria.R;

public class AbstractTitleBackFragment_ViewBinding implements Unbinder {
  private AbstractTitleBackFragment target;

  private View ivBackView;

  public AbstractTitleBackFragment_ViewBinding(final AbstractTitleBackFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = d_2.c(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = d_2.d(source, R.id.ivBack, "method 'onClickBack'");
    target.ivBack = d_2.b(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractTitleBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
