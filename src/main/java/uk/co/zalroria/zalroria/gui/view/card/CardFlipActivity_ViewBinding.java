/*
 * Connects CardFlipActivity's layout to its field and its close handler. The constructor looks up
 * the container and the close view, and unbind undoes each step in reverse. A click on the close
 * view passes through a debouncing listener to onClickClose, which finishes the activity.
 */
package uk.co.zalroria.zalroria.gui.view.card;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.BaseActivity_ViewBinding;

public class CardFlipActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CardFlipActivity target;

  private View ivCloseView;

  public CardFlipActivity_ViewBinding(final CardFlipActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing from the layout or the view is not a FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    CardFlipActivity target = this.target;
    // unbind can succeed only once, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    super.unbind();
  }
}
