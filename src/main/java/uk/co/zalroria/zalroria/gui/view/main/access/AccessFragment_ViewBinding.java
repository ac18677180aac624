/*
 * Binds AccessFragment's two tab views to its fields and wires their clicks to onCurrentClick and
 * onPastClick through debounced listeners. unbind clears the fields, removes the listeners and
 * then releases the parent class's bindings. Binding throws if a view is missing or is not a
 * TextView.
 */
package uk.co.zalroria.zalroria.gui.view.main.access;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainFragment_ViewBinding;

public class AccessFragment_ViewBinding extends AbstractMainFragment_ViewBinding {
  private AccessFragment target;

  private View viewCurrent;

  private View viewPast;

  public AccessFragment_ViewBinding(final AccessFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvCurrent, "field 'tvCurrent' and method 'onCurrentClick'");
    target.tvCurrent = Utils.castView(view, R.id.tvCurrent, "field 'tvCurrent'", TextView.class);
    viewCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentClick();
      }
    });
    // The past tab's field and handler are both bound to the layout's tvContact id.
    view = Utils.findRequiredView(source, R.id.tvContact, "field 'tvPast' and method 'onPastClick'");
    target.tvPast = Utils.castView(view, R.id.tvContact, "field 'tvPast'", TextView.class);
    viewPast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPastClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccessFragment target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrent = null;
    target.tvPast = null;

    // Listeners are removed so that clicks after unbind cannot reach the fragment.
    viewCurrent.setOnClickListener(null);
    viewCurrent = null;
    viewPast.setOnClickListener(null);
    viewPast = null;

    super.unbind();
  }
}
