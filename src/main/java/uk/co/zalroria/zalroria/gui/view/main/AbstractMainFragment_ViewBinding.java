/*
 * Connects the fragment's search icon, title and search field to views in the inflated layout, and
 * clears those links again. Tapping the icon calls onSearchClick through a debouncing click
 * listener. unbind nulls the fields and detaches the listener, and may run only once per binding.
 */
package uk.co.zalroria.zalroria.gui.view.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class AbstractMainFragment_ViewBinding implements Unbinder {
  private AbstractMainFragment target;

  private View searchButton;

  public AbstractMainFragment_ViewBinding(final AbstractMainFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.ivSearch);
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    // The icon is optional. The listener is attached only when the icon exists, and the view is
    // kept so unbind can remove the listener.
    if (view != null) {
      searchButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSearchClick();
        }
      });
    }
    // Missing title or search views leave the fields null, which the fragment checks before use.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etSearchBar = Utils.findOptionalViewAsType(source, R.id.etSearchBar, "field 'etSearchBar'", EditText.class);
  }

  @Override
  public void unbind() {
    AbstractMainFragment target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.tvTitle = null;
    target.etSearchBar = null;

    if (searchButton != null) {
      searchButton.setOnClickListener(null);
      searchButton = null;
    }
  }
}
