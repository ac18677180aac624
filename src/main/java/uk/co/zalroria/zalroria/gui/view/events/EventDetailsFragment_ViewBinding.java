/*
 * Connects the views of an event details layout to the fields of an EventDetailsFragment and sends
 * taps on three views to its handler methods. The constructor first lets the parent binding wire
 * its own views, then finds each view by id in source, casts it and stores it on target. unbind
 * reverses this: it clears every field and click listener, then hands off to the parent. A second
 * unbind call throws, and a layout lacking any of these ids fails in the constructor.
 */
package uk.co.zalroria.zalroria.gui.view.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class EventDetailsFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeat unbind is
   * detected.
   */
  private EventDetailsFragment target;

  /**
   * Kept only so unbind can remove the listener set on the event action view; the same holds for
   * the two view fields below.
   */
  private View rlEventActionView;

  private View tvCantGoView;

  private View tvEditGuestsView;

  public EventDetailsFragment_ViewBinding(final EventDetailsFragment target, View source) {
    // Runs the parent binding first, so the inherited views are bound before any of this class's
    // views.
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent or the view has the wrong type, instead of leaving a null field.
    target.rlMapWrapper = Utils.findRequiredViewAsType(source, R.id.rlMapWrapper, "field 'rlMapWrapper'", RelativeLayout.class);
    target.parallaxScrollView = Utils.findRequiredViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'", ParallaxScrollView.class);
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAttendingStatus = Utils.findRequiredViewAsType(source, R.id.tvAttendingStatus, "field 'tvAttendingStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.tvEventDescription = Utils.findRequiredViewAsType(source, R.id.tvEventDescription, "field 'tvEventDescription'", TextView.class);
    target.tvEventNameOnMap = Utils.findRequiredViewAsType(source, R.id.tvEventNameOnMap, "field 'tvEventNameOnMap'", TextView.class);
    target.tvEventAddressOnMap = Utils.findRequiredViewAsType(source, R.id.tvEventAddressOnMap, "field 'tvEventAddressOnMap'", TextView.class);
    View view;
    // Clickable views are found as plain Views first, so the same reference can be cast into the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rlEventAction, "field 'rlEventAction' and method 'onClickEventAction'");
    target.rlEventAction = Utils.castView(view, R.id.rlEventAction, "field 'rlEventAction'", RelativeLayout.class);
    rlEventActionView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does not
    // call onClickEventAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEventAction();
      }
    });
    target.tvRsvp = Utils.findRequiredViewAsType(source, R.id.tvRsvp, "field 'tvRsvp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCantGo, "field 'tvCantGo' and method 'onClickCantGo'");
    target.tvCantGo = Utils.castView(view, R.id.tvCantGo, "field 'tvCantGo'", TextView.class);
    tvCantGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCantGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditGuests, "field 'tvEditGuests' and method 'onClickEditGuests'");
    target.tvEditGuests = Utils.castView(view, R.id.tvEditGuests, "field 'tvEditGuests'", TextView.class);
    tvEditGuestsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditGuests();
      }
    });
    target.llEditAttending = Utils.findRequiredViewAsType(source, R.id.llEditAttending, "field 'llEditAttending'", LinearLayout.class);
    target.llEventDateHolder = Utils.findRequiredViewAsType(source, R.id.llEventDateHolder, "field 'llEventDateHolder'", LinearLayout.class);
    target.ivCalendarIcon = Utils.findRequiredViewAsType(source, R.id.ivCalendarIcon, "field 'ivCalendarIcon'", ImageView.class);
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    // Bound as a plain View because no specific type is requested.
    target.viewReadMore = Utils.findRequiredView(source, R.id.viewReadMore, "field 'viewReadMore'");
  }

  @Override
  public void unbind() {
    EventDetailsFragment target = this.target;
    // Guards against a second unbind: target is cleared just below, so the next call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMapWrapper = null;
    target.parallaxScrollView = null;
    target.vpImages = null;
    target.indicator = null;
    target.tvEventName = null;
    target.tvDate = null;
    target.tvAttendingStatus = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvEventDescription = null;
    target.tvEventNameOnMap = null;
    target.tvEventAddressOnMap = null;
    target.rlEventAction = null;
    target.tvRsvp = null;
    target.tvCantGo = null;
    target.tvEditGuests = null;
    target.llEditAttending = null;
    target.llEventDateHolder = null;
    target.ivCalendarIcon = null;
    target.tvReadMore = null;
    target.viewReadMore = null;

    // Listeners are removed so these views no longer reach the fragment through the anonymous
    // listener classes.
    rlEventActionView.setOnClickListener(null);
    rlEventActionView = null;
    tvCantGoView.setOnClickListener(null);
    tvCantGoView = null;
    tvEditGuestsView.setOnClickListener(null);
    tvEditGuestsView = null;

    // Parent bindings are released last, reversing the constructor's order.
    super.unbind();
  }
}
