/*
 * Connects a VenueDetailsFragment to its layout. The constructor looks up each required view by id
 * and assigns it to the matching fragment field. It also wires the call icon, menu row and
 * book-now text to onClickCall, onClickMenu and onClickBookNow through debounced listeners. unbind
 * reverses every assignment, detaches those three listeners and then calls the parent's unbind; a
 * second call throws.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class VenueDetailsFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private VenueDetailsFragment target;

  /**
   * The three click targets are kept here so that unbind can remove their listeners.
   */
  private View callButton;
  private View menuButton;
  private View bookNowButton;

  public VenueDetailsFragment_ViewBinding(final VenueDetailsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.parallaxScrollView = Utils.findRequiredViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'",
        ParallaxScrollView.class);
    target.tvVenueName = Utils.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    // The tvCategory field is bound to the view whose id is tvType; the field and id names differ.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvCategory'", TextView.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
    // Fields typed as plain View use findRequiredView with no cast, since any view type fits.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.llLocation, "field 'llLocation'", LinearLayout.class);
    target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vpImages, "field 'vpImages'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);

    // A view that is both a field and a click target is looked up once and cast for the field. The
    // same view is kept for the listener, and the description names both so a missing view's error
    // mentions the field and the method.
    View callClick = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'onClickCall'");
    target.ivCall = Utils.castView(callClick, R.id.ivCall, "field 'ivCall'", ImageView.class);
    callButton = callClick;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onClickCall once.
    callButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCall();
      }
    });

    target.llDayOfTheWeek = Utils.findRequiredViewAsType(source, R.id.llDayOfTheWeek, "field 'llDayOfTheWeek'", LinearLayout.class);
    target.llDailyOffers = Utils.findRequiredViewAsType(source, R.id.llDailyOffers, "field 'llDailyOffers'", LinearLayout.class);

    View menuClick = Utils.findRequiredView(source, R.id.llMenu, "field 'llMenu' and method 'onClickMenu'");
    target.llMenu = Utils.castView(menuClick, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    menuButton = menuClick;
    menuButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMenu();
      }
    });

    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvMaxPartySize = Utils.findRequiredViewAsType(source, R.id.tvMaxPartySize, "field 'tvMaxPartySize'", TextView.class);
    target.tvBookingRequire = Utils.findRequiredViewAsType(source, R.id.tvBookingRequire, "field 'tvBookingRequire'", TextView.class);
    target.tvExclusions = Utils.findRequiredViewAsType(source, R.id.tvExclusions, "field 'tvExclusions'", TextView.class);
    target.viewExclusion1 = Utils.findRequiredView(source, R.id.viewExclusion1, "field 'viewExclusion1'");
    target.viewExclusion2 = Utils.findRequiredView(source, R.id.viewExclusion2, "field 'viewExclusion2'");
    target.viewReadMore = Utils.findRequiredView(source, R.id.viewReadMore, "field 'viewReadMore'");
    target.tvVenueDescription = Utils.findRequiredViewAsType(source, R.id.tvVenueDescription, "field 'tvVenueDescription'", TextView.class);
    target.tvVenueAddressOnMap = Utils.findRequiredViewAsType(source, R.id.tvVenueAddressOnMap, "field 'tvVenueAddressOnMap'", TextView.class);
    target.tvVenueNameOnMap = Utils.findRequiredViewAsType(source, R.id.tvVenueNameOnMap, "field 'tvVenueNameOnMap'", TextView.class);
    target.ivVenueTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivVenueTypeIcon, "field 'ivVenueTypeIcon'", ImageView.class);
    target.tvShowZalroRia = Utils.findRequiredViewAsType(source, R.id.tvShowZalroRia, "field 'tvShowZalroRia'", TextView.class);

    // Follows the same single-lookup pattern as the call icon and menu row.
    View bookNowClick = Utils.findRequiredView(source, R.id.tvBookNow, "field 'tvBookNow' and method 'onClickBookNow'");
    target.tvBookNow = Utils.castView(bookNowClick, R.id.tvBookNow, "field 'tvBookNow'", TextView.class);
    bookNowButton = bookNowClick;
    bookNowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBookNow();
      }
    });

    // Unlike the rest, these two ids are snake_case.
    target.tvPerkLabel = Utils.findRequiredViewAsType(source, R.id.tv_perk_label, "field 'tvPerkLabel'", TextView.class);
    target.btnUpdateForPerk = Utils.findRequiredViewAsType(source, R.id.btn_update_for_perk, "field 'btnUpdateForPerk'", TextView.class);
  }

  /**
   * The first unbind clears the target, so any later call finds it null and throws. The order is
   * fields first, then the three listeners, then the parent's unbind.
   */
  @Override public void unbind() {
    VenueDetailsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.parallaxScrollView = null;
    target.tvVenueName = null;
    target.tvCategory = null;
    target.llType = null;
    target.separator = null;
    target.tvLocation = null;
    target.llLocation = null;
    target.tvReadMore = null;
    target.vpImages = null;
    target.indicator = null;
    target.ivCall = null;
    target.llDayOfTheWeek = null;
    target.llDailyOffers = null;
    target.llMenu = null;
    target.tvDiscount = null;
    target.tvMaxPartySize = null;
    target.tvBookingRequire = null;
    target.tvExclusions = null;
    target.viewExclusion1 = null;
    target.viewExclusion2 = null;
    target.viewReadMore = null;
    target.tvVenueDescription = null;
    target.tvVenueAddressOnMap = null;
    target.tvVenueNameOnMap = null;
    target.ivVenueTypeIcon = null;
    target.tvShowZalroRia = null;
    target.tvBookNow = null;
    target.tvPerkLabel = null;
    target.btnUpdateForPerk = null;

    // Each anonymous listener captures the fragment as target, so removing it stops these views
    // from holding on to the fragment after unbind.
    callButton.setOnClickListener(null);
    callButton = null;
    menuButton.setOnClickListener(null);
    menuButton = null;
    bookNowButton.setOnClickListener(null);
    bookNowButton = null;

    super.unbind();
  }
}
