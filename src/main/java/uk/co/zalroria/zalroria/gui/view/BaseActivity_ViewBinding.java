/*
 * ButterKnife binding for BaseActivity. It looks up the optional progressBar, assigns it to the
 * field, and routes the bar's debounced clicks to disableClickOnProgressBar. unbind clears the
 * field and the listener, and it can run only once.
 */
package uk.co.zalroria.zalroria.gui.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View progressBarView;

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    // A plain lookup rather than a required one, so a layout without a progress bar does not fail
    // to bind.
    View view = source.findViewById(R.id.progressBar);
    target.progressBar = Utils.castView(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    if (view != null) {
      progressBarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.disableClickOnProgressBar();
        }
      });
    }
  }

  @Override public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;

    // Null when the layout had no progress bar, so there is then no listener to remove.
    if (progressBarView != null) {
      progressBarView.setOnClickListener(null);
      progressBarView = null;
    }
  }
}
