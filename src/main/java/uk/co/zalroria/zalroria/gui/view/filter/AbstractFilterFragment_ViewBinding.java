/*
 * Wires AbstractFilterFragment's two views to its fields and forwards debounced clicks on the
 * overlay view to onClickViewWheelPickerClick. unbind undoes all of it once, and a second call
 * throws IllegalStateException.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.custom.WheelPicker;

public class AbstractFilterFragment_ViewBinding implements Unbinder {
  private AbstractFilterFragment target;

  private View clickView;

  public AbstractFilterFragment_ViewBinding(final AbstractFilterFragment target, View source) {
    this.target = target;

    View view;
    target.wheelPicker = Utils.findRequiredViewAsType(source, R.id.wheelPicker, "field 'wheelPicker'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.viewWheelPickerClick, "field 'viewWheelPickerClick' and method 'onClickViewWheelPickerClick'");
    target.viewWheelPickerClick = view;
    // Kept apart from the target's field so unbind can still remove the listener after that field
    // is nulled.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickViewWheelPickerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches a repeated unbind.
    this.target = null;

    target.wheelPicker = null;
    target.viewWheelPickerClick = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
