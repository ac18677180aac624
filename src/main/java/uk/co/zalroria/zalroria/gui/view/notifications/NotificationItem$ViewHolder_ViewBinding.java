/*
 * Finds the five views of a notification row by resource id in the given root view and stores them
 * in the holder's fields, and unbind later sets those fields back to null. Each lookup is
 * required, so a layout that lacks any of these ids fails at bind time with an error naming the
 * field.
 */
package uk.co.zalroria.zalroria.gui.view.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class NotificationItem$ViewHolder_ViewBinding implements Unbinder {
  private NotificationItem.ViewHolder target;

  public NotificationItem$ViewHolder_ViewBinding(NotificationItem.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.tv_notification_body, "field 'body'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_notification_image, "field 'image'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_notification_time, "field 'time'", TextView.class);
    // The indicator is kept as a plain View, so no type check is made on it.
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
  }

  @Override
  public void unbind() {
    NotificationItem.ViewHolder target = this.target;
    // A second unbind throws because the first one nulled target, so the holder's fields are
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
    target.image = null;
    target.time = null;
    target.indicator = null;
  }
}
