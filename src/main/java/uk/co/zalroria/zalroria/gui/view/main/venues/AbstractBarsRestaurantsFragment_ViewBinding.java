/*
 * Binds the fragment's filter views by id in the constructor. Each of the three tab containers is
 * wired to onFilterTabClick through a debouncing listener and kept here so its listener can be
 * removed later. Every lookup is required, so a missing id fails in the constructor with the
 * quoted field description. unbind may run only once; it nulls the fragment's fields, detaches the
 * listeners, then lets the superclass clear its own bindings.
 */
package uk.co.zalroria.zalroria.gui.view.main.venues;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainListFragment_ViewBinding;

public class AbstractBarsRestaurantsFragment_ViewBinding extends AbstractMainListFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AbstractBarsRestaurantsFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been nulled.
   */
  private View llFilterDayView;

  private View llFilterLocationView;

  private View llFilterPartySizeView;

  public AbstractBarsRestaurantsFragment_ViewBinding(final AbstractBarsRestaurantsFragment target,
      View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llFilterDay, "field 'llFilterDay' and method 'onFilterTabClick'");
    target.llFilterDay = view;
    llFilterDayView = view;
    // The debouncing listener ignores clicks arriving in quick succession, so rapid taps start the
    // filter screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFilterLocation, "field 'llFilterLocation' and method 'onFilterTabClick'");
    target.llFilterLocation = view;
    llFilterLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFilterPartySize, "field 'llFilterPartySize' and method 'onFilterTabClick'");
    target.llFilterPartySize = view;
    llFilterPartySizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterTabClick(v);
      }
    });
    target.tvFilterDay = Utils.findRequiredViewAsType(source, R.id.tvFilterDay, "field 'tvFilterDay'", TextView.class);
    target.tvFilterLocation = Utils.findRequiredViewAsType(source, R.id.tvFilterLocation, "field 'tvFilterLocation'", TextView.class);
    target.tvFilterPartySize = Utils.findRequiredViewAsType(source, R.id.tvFilterPartySize, "field 'tvFilterPartySize'", TextView.class);
    // The list is built from the three views found by id, leaving out any null.
    target.filterViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.llFilterDay, "field 'filterViews'"), Utils.findRequiredView(source, R.id.ivFilterLocation, "field 'filterViews'"), Utils.findRequiredView(source, R.id.ivFilterPartySize, "field 'filterViews'"));
  }

  @Override
  public void unbind() {
    AbstractBarsRestaurantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFilterDay = null;
    target.llFilterLocation = null;
    target.llFilterPartySize = null;
    target.tvFilterDay = null;
    target.tvFilterLocation = null;
    target.tvFilterPartySize = null;
    target.filterViews = null;

    // Listeners are detached through the views held here, because the fragment's fields were
    // nulled just above.
    llFilterDayView.setOnClickListener(null);
    llFilterDayView = null;
    llFilterLocationView.setOnClickListener(null);
    llFilterLocationView = null;
    llFilterPartySizeView.setOnClickListener(null);
    llFilterPartySizeView = null;

    // The superclass clears its bindings last, after this class has released its own.
    super.unbind();
  }
}
