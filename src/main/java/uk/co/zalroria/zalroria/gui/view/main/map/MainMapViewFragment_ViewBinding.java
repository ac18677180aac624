/*
 * Binds the map fragment's filter views from its inflated layout after the base fragment's
 * bindings are set up by the super call. Each tab's view is kept here as well as on the fragment,
 * because unbind needs it to detach the click listener after the fragment's fields are nulled.
 */
package uk.co.zalroria.zalroria.gui.view.main.map;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainFragment_ViewBinding;

/**
 * Wires the three filter tabs to onFilterTabClick and the filter text views, and undoes all of it
 * in unbind().
 */
public class MainMapViewFragment_ViewBinding extends AbstractMainFragment_ViewBinding {
  private MainMapViewFragment target;

  private View filterDayView;

  private View filterLocationView;

  private View filterPartySizeView;

  public MainMapViewFragment_ViewBinding(final MainMapViewFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.llFilterDay, "field 'llFilterDay' and method 'onFilterTabClick'");
    target.llFilterDay = view;
    filterDayView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the tapped view to
    // onFilterTabClick, which uses its id to pick the filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterTabClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFilterLocation, "field 'llFilterLocation' and method 'onFilterTabClick'");
    target.llFilterLocation = view;
    filterLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterTabClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFilterPartySize, "field 'llFilterPartySize' and method 'onFilterTabClick'");
    target.llFilterPartySize = view;
    filterPartySizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilterTabClick(clickedView);
      }
    });
    target.tvFilterDay = Utils.findRequiredViewAsType(source, R.id.tvFilterDay, "field 'tvFilterDay'", TextView.class);
    target.tvFilterLocation = Utils.findRequiredViewAsType(source, R.id.tvFilterLocation, "field 'tvFilterLocation'", TextView.class);
    target.tvFilterPartySize = Utils.findRequiredViewAsType(source, R.id.tvFilterPartySize, "field 'tvFilterPartySize'", TextView.class);
    // The day tab and the two filter icons, with any null entry filtered out of the list.
    target.filterViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.llFilterDay, "field 'filterViews'"), 
        Utils.findRequiredView(source, R.id.ivFilterLocation, "field 'filterViews'"), 
        Utils.findRequiredView(source, R.id.ivFilterPartySize, "field 'filterViews'"));
  }

  @Override
  public void unbind() {
    MainMapViewFragment target = this.target;
    // A second unbind throws instead of failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFilterDay = null;
    target.llFilterLocation = null;
    target.llFilterPartySize = null;
    target.tvFilterDay = null;
    target.tvFilterLocation = null;
    target.tvFilterPartySize = null;
    target.filterViews = null;

    filterDayView.setOnClickListener(null);
    filterDayView = null;
    filterLocationView.setOnClickListener(null);
    filterLocationView = null;
    filterPartySizeView.setOnClickListener(null);
    filterPartySizeView = null;

    // The base bindings are released last, mirroring the constructor, which sets them up first.
    super.unbind();
  }
}
