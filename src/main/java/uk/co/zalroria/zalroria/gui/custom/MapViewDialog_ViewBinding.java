/*
 * Binds a MapViewDialog to its content view. The constructor fills the restaurant, bar and close
 * fields from the required views and sends clicks on rlRoot to onClickRootView, and unbind nulls
 * those fields and removes that listener.
 */
package uk.co.zalroria.zalroria.gui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class MapViewDialog_ViewBinding implements Unbinder {
  private MapViewDialog target;

  private View rootView;

  public MapViewDialog_ViewBinding(final MapViewDialog target, View source) {
    this.target = target;

    View view;
    target.tvRestaurant = Utils.findRequiredViewAsType(source, R.id.tvRestaurant, "field 'tvRestaurant'", TextView.class);
    target.tvBar = Utils.findRequiredViewAsType(source, R.id.tvBar, "field 'tvBar'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlRoot, "method 'onClickRootView'");
    // Only rlRoot gets a listener here; the other three views get theirs in
    // MapViewDialog.onCreate.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRootView();
      }
    });
  }

  @Override
  public void unbind() {
    MapViewDialog target = this.target;
    // Unbinding twice fails, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRestaurant = null;
    target.tvBar = null;
    target.ivClose = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
