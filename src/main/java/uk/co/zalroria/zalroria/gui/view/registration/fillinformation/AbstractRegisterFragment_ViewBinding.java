/*
 * Connects a registration page's arrows to its click handlers and disconnects them again. The
 * constructor finds the next arrow, stores it on the page and sends its clicks to
 * onClickNextFragment, and it also wires the back arrow if the layout has one. unbind reverses
 * each step, so views and listeners are not held once the page's view is gone.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

/**
 * Binds the next arrow every registration page has, and the back arrow where a page has one. The
 * page bindings extend this one and call unbind last.
 */
public class AbstractRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AbstractRegisterFragment target;

    private View viewNextFragment;

    private View viewPreviousFragment;

    public AbstractRegisterFragment_ViewBinding(final AbstractRegisterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this field and method when the layout
        // has no ivNextFragment, so every page layout must include it.
        view = Utils.findRequiredView(source, R.id.ivNextFragment, "field 'ivNextFragment' and method 'onClickNextFragment'");
        target.ivNextFragment = Utils.castView(view, R.id.ivNextFragment, "field 'ivNextFragment'", ImageView.class);
        viewNextFragment = view;
        // The debouncing listener drops a click that comes too soon after one just handled, so a
        // double tap advances only one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextFragment();
            }
        });
        // Optional: only the final page has a back arrow.
        view = source.findViewById(R.id.ivPreviousFragment);
        if (view != null) {
            viewPreviousFragment = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPreviousFragment();
                }
            });
        }
    }

    @Override
    public void unbind() {
        AbstractRegisterFragment target = this.target;
        // A second unbind on the same binding throws rather than touching views it has already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivNextFragment = null;

        viewNextFragment.setOnClickListener(null);
        viewNextFragment = null;
        // Null when the layout had no back arrow, so there is no listener to remove.
        if (viewPreviousFragment != null) {
            viewPreviousFragment.setOnClickListener(null);
            viewPreviousFragment = null;
        }
    }
}
