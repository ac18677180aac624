/*
 * Finds the fragment's refresh layout and list by resource id in the given root view and assigns
 * them to its fields, and unbind sets them back to null. Both lookups are required and
 * type-checked, so a layout without either id fails at bind time.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToRefresh = null;
    target.recyclerView = null;
  }
}
