package uk.co.zalroria.zalroria.gui.view.filter;

import android.view.View;

import butterknife.Unbinder;

import r4.b_2;
import r4.d_2;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.custom.WheelPicker;

/**
 * Binds the wheel and the tap-outside view to the fragment, and undoes both in unbind().
 */
public class AbstractFilterFragment_ViewBinding implements Unbinder {
  private AbstractFilterFragment target;

  private View clickView;

  public AbstractFilterFragment_ViewBinding(final AbstractFilterFragment target, View source) {
    this.target = target;

    View view;
    target.wheelPicker = d_2.e(source, R.id.wheelPicker, "field 'wheelPicker'", WheelPicker.class);
    view = d_2.d(source, R.id.viewWheelPickerClick, "field 'viewWheelPickerClick' and method 'onClickViewWheelPickerClick'");
    target.viewWheelPickerClick = view;
    clickView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.onClickViewWheelPickerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractFilterFragment target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelPicker = null;
    target.viewWheelPickerClick = null;

    // The click listener holds the fragment, so it is removed before the view reference is
    // dropped.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
