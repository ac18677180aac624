/*
 * Wires a DropDownRecyclerAdapter.ViewHolder to its row view. The constructor finds the required
 * tvItemText view, stores it in the holder and sends its clicks to onClickItem, and unbind later
 * clears that field and the listener.
 */
package uk.co.zalroria.zalroria.gui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class DropDownRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DropDownRecyclerAdapter.ViewHolder target;

  private View rootView;

  public DropDownRecyclerAdapter$ViewHolder_ViewBinding(final DropDownRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvItemText, "field 'tvItemText' and method 'onClickItem'");
    target.tvItemText = (TextView) Utils.castView(view, R.id.tvItemText, "field 'tvItemText'", TextView.class);
    // Kept so that unbind can remove the click listener from the same view.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    DropDownRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemText = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
