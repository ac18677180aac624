/*
 * Connects the main activity to its inflated layout: the constructor finds each view by id, stores
 * the ones the activity keeps as fields, and attaches debounced click listeners that forward to
 * the activity's handlers. unbind undoes all of this. If a required view is missing from the
 * layout, the lookup throws with the field or method it was for, so a layout change shows up when
 * binding runs. Views that only get a click handler are held in private fields here so that unbind
 * can detach their listeners. The base class binds its views first and releases them last.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks this binding as already
   * released.
   */
  private MainActivity target;

  /**
   * Each view field from here down carries a click listener and is held so unbind can remove it;
   * the hamburger view is also stored on the activity, the others only here.
   */
  private View viewHamburgerMenu;

  private View viewMenuProfile;

  private View viewMenuPremiumMembership;

  private View viewMenuInvite;

  private View viewMenuHelp;

  private View viewMenuSignOut;

  private View viewMenuFacebook;

  private View viewMenuInstagram;

  private View viewMenuTwitter;

  private View viewMenuRestaurants;

  private View viewMenuBars;

  private View viewMenuMapView;

  private View viewMenuAccess;

  private View viewMenuCard;

  /**
   * Runs the base binding first, then looks up this activity's views, all inside the same source
   * view.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mainContentWrapper = Utils.findRequiredView(source, R.id.main_content_wrapper, "field 'mainContentWrapper'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ivHamburgerMenu, "field 'ivHamburgerMenu' and method 'onHamburgerMenuClick'");
    // castView throws at once if the view with this id is not an ImageView, rather than failing at
    // first use.
    target.ivHamburgerMenu = Utils.castView(view, R.id.ivHamburgerMenu, "field 'ivHamburgerMenu'", ImageView.class);
    viewHamburgerMenu = view;
    // ButterKnife's debouncing listener ignores a click that comes in before the previous one has
    // been handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHamburgerMenuClick(p0);
      }
    });
    target.ivNotifications = Utils.findRequiredViewAsType(source, R.id.iv_notifications, "field 'ivNotifications'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The five drawer rows share onDrawerMenuItemClick; the clicked view is passed through so the
    // handler can tell the rows apart.
    view = Utils.findRequiredView(source, R.id.llMenuProfile, "method 'onDrawerMenuItemClick'");
    viewMenuProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuPremiumMembership, "method 'onDrawerMenuItemClick'");
    viewMenuPremiumMembership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuInvite, "method 'onDrawerMenuItemClick'");
    viewMenuInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuHelp, "method 'onDrawerMenuItemClick'");
    viewMenuHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuSignOut, "method 'onDrawerMenuItemClick'");
    viewMenuSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerMenuItemClick(p0);
      }
    });
    // The three social icons share onDrawerSocialItemClick in the same way.
    view = Utils.findRequiredView(source, R.id.ivMenuFacebook, "method 'onDrawerSocialItemClick'");
    viewMenuFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerSocialItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenuInstagram, "method 'onDrawerSocialItemClick'");
    viewMenuInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerSocialItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenuTwitter, "method 'onDrawerSocialItemClick'");
    viewMenuTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerSocialItemClick(p0);
      }
    });
    // The five bottom menu items share onBottomMenuItemClick and are also collected into
    // bottomMenuViews below.
    view = Utils.findRequiredView(source, R.id.llMenuRestaurants, "method 'onBottomMenuItemClick'");
    viewMenuRestaurants = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuBars, "method 'onBottomMenuItemClick'");
    viewMenuBars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuMapView, "method 'onBottomMenuItemClick'");
    viewMenuMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuAccess, "method 'onBottomMenuItemClick'");
    viewMenuAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMenuZalroriaCard, "method 'onBottomMenuItemClick'");
    viewMenuCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomMenuItemClick(p0);
      }
    });
    // Each id is looked up again instead of reusing the fields above. The list keeps the order
    // Restaurants, Bars, Map View, Access, Card, and because required lookups throw rather than
    // return null, the filter drops nothing here.
    target.bottomMenuViews = Utils.listFilteringNull(new View[]{Utils.findRequiredView(source, R.id.llMenuRestaurants, "field 'bottomMenuViews'"), Utils.findRequiredView(source, R.id.llMenuBars, "field 'bottomMenuViews'"), Utils.findRequiredView(source, R.id.llMenuMapView, "field 'bottomMenuViews'"), Utils.findRequiredView(source, R.id.llMenuAccess, "field 'bottomMenuViews'"), Utils.findRequiredView(source, R.id.llMenuZalroriaCard, "field 'bottomMenuViews'")});
  }

  @Override
  public void unbind() {
    // The local copy lets the method keep using the activity after the field is cleared.
    MainActivity target = this.target;
    // A second call throws, so each binding is released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to this layout's views.
    target.mainContentWrapper = null;
    target.drawerLayout = null;
    target.ivHamburgerMenu = null;
    target.ivNotifications = null;
    target.viewPager = null;
    target.bottomMenuViews = null;

    // Removing each listener means a later click can no longer reach the released activity; the
    // view is then dropped from this object too.
    viewHamburgerMenu.setOnClickListener(null);
    viewHamburgerMenu = null;
    viewMenuProfile.setOnClickListener(null);
    viewMenuProfile = null;
    viewMenuPremiumMembership.setOnClickListener(null);
    viewMenuPremiumMembership = null;
    viewMenuInvite.setOnClickListener(null);
    viewMenuInvite = null;
    viewMenuHelp.setOnClickListener(null);
    viewMenuHelp = null;
    viewMenuSignOut.setOnClickListener(null);
    viewMenuSignOut = null;
    viewMenuFacebook.setOnClickListener(null);
    viewMenuFacebook = null;
    viewMenuInstagram.setOnClickListener(null);
    viewMenuInstagram = null;
    viewMenuTwitter.setOnClickListener(null);
    viewMenuTwitter = null;
    viewMenuRestaurants.setOnClickListener(null);
    viewMenuRestaurants = null;
    viewMenuBars.setOnClickListener(null);
    viewMenuBars = null;
    viewMenuMapView.setOnClickListener(null);
    viewMenuMapView = null;
    viewMenuAccess.setOnClickListener(null);
    viewMenuAccess = null;
    viewMenuCard.setOnClickListener(null);
    viewMenuCard = null;

    // The base class is released last, after this class's own bindings.
    super.unbind();
  }
}
