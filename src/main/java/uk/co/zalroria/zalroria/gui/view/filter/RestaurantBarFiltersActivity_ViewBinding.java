/*
 * Binds the activity's three tab views, its ViewPager and the tab list on top of the base class's
 * bindings. Debounced clicks on any tab go to onFilterTabClick with the clicked view, which picks
 * the page by its id. unbind clears this class's fields and listeners and then the base class's,
 * and throws IllegalStateException if called a second time.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity_ViewBinding;

public class RestaurantBarFiltersActivity_ViewBinding extends AbstractTitleBackActivity_ViewBinding {
  private RestaurantBarFiltersActivity target;

  private View dayView;

  private View locationView;

  private View partySizeView;

  public RestaurantBarFiltersActivity_ViewBinding(final RestaurantBarFiltersActivity target,
      View source) {
    // Base bindings are made first and, in unbind, released last.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llFilterDay, "field 'llFilterDay' and method 'onFilterTabClick'");
    target.llFilterDay = view;
    // Each clickable view is also kept here so unbind can detach its listener after the target's
    // fields are nulled.
    dayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFilterLocation, "field 'ivFilterLocation' and method 'onFilterTabClick'");
    target.ivFilterLocation = view;
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterTabClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFilterPartySize, "field 'ivFilterPartySize' and method 'onFilterTabClick'");
    target.ivFilterPartySize = view;
    partySizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterTabClick(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Looks up the same three ids again, so filterViews holds the very objects in the single
    // fields. Each lookup throws if its view is absent, so no null reaches the list.
    target.filterViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.llFilterDay, "field 'filterViews'"), 
        Utils.findRequiredView(source, R.id.ivFilterLocation, "field 'filterViews'"), 
        Utils.findRequiredView(source, R.id.ivFilterPartySize, "field 'filterViews'"));
  }

  @Override
  public void unbind() {
    RestaurantBarFiltersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeat call fails at the check above.
    this.target = null;

    target.llFilterDay = null;
    target.ivFilterLocation = null;
    target.ivFilterPartySize = null;
    target.viewPager = null;
    target.filterViews = null;

    dayView.setOnClickListener(null);
    dayView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    partySizeView.setOnClickListener(null);
    partySizeView = null;

    super.unbind();
  }
}
