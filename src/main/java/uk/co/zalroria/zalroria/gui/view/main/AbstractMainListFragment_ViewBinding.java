/*
 * Extends the search-field binding with the list and its swipe-to-refresh layout. Both views are
 * required, and unbind clears them before handing off to the parent binding.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class AbstractMainListFragment_ViewBinding extends AbstractMainFragment_ViewBinding {
  private AbstractMainListFragment target;

  public AbstractMainListFragment_ViewBinding(AbstractMainListFragment target, View source) {
    super(target, source);
    this.target = target;

    // Required lookups fail when the view is missing, unlike the optional ones in the parent
    // binding.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rvData, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbstractMainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes a repeated unbind throw here, before the parent runs.
    this.target = null;

    target.swipeToRefresh = null;
    target.rvData = null;

    // The parent then clears the search fields and removes the icon's click listener.
    super.unbind();
  }
}
