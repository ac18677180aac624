/*
 * Fills the view fields of an event row's holder by looking up each child of the source view by
 * id, and clears them again on unbind. The constructor keeps the holder so that unbind() can null
 * the same fields later. unbind() also drops its own reference, so the binding can be cleared only
 * once.
 */
package uk.co.zalroria.zalroria.gui.view.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class EventAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private EventAdapterItem.ViewHolder holder;

  public EventAdapterItem$ViewHolder_ViewBinding(EventAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    // The root is kept as a plain View, so it needs no cast; each other lookup also checks the
    // view's type.
    holder.root = Utils.findRequiredView(source, R.id.rlEventItem, "field 'root'");
    holder.tvName = (TextView) Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvDate = (TextView) Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    holder.ivDateIcon = (ImageView) Utils.findRequiredViewAsType(source, R.id.ivDateIcon, "field 'ivDateIcon'", ImageView.class);
    holder.llEventDateHolder = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llEventDateHolder, "field 'llEventDateHolder'", LinearLayout.class);
    holder.tvAttendingStatus = (TextView) Utils.findRequiredViewAsType(source, R.id.tvAttendingStatus, "field 'tvAttendingStatus'", TextView.class);
    holder.vpImages = (ViewPager) Utils.findRequiredViewAsType(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EventAdapterItem.ViewHolder holder = this.holder;
    // This guard makes a second unbind() call fail loudly instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even an unbind that fails partway cannot be
    // repeated.
    this.holder = null;

    holder.root = null;
    holder.tvName = null;
    holder.tvDate = null;
    holder.ivDateIcon = null;
    holder.llEventDateHolder = null;
    holder.tvAttendingStatus = null;
    holder.vpImages = null;
  }
}
