package uk.co.zalroria.zalroria.gui.view.main.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import r4.d_2;

import uk.co.zalroria.zalroria.R;

/**
 * Assigns the holder's views from the source view by id, and nulls them again in unbind(). Add any
 * new holder field to both places.
 */
public class EventAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private EventAdapterItem.ViewHolder holder;

  public EventAdapterItem$ViewHolder_ViewBinding(EventAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.root = d_2.d(source, R.id.rlEventItem, "field 'root'");
    holder.tvName = (TextView) d_2.e(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvDate = (TextView) d_2.e(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    holder.ivDateIcon = (ImageView) d_2.e(source, R.id.ivDateIcon, "field 'ivDateIcon'", ImageView.class);
    holder.llEventDateHolder = (LinearLayout) d_2.e(source, R.id.llEventDateHolder, "field 'llEventDateHolder'", LinearLayout.class);
    holder.tvAttendingStatus = (TextView) d_2.e(source, R.id.tvAttendingStatus, "field 'tvAttendingStatus'", TextView.class);
    holder.vpImages = (ViewPager) d_2.e(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EventAdapterItem.ViewHolder holder = this.holder;
    // unbind() may run only once per binding; a second call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields, so the binding keeps no views after
    // unbinding.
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
