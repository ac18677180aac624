/*
 * Assigns the background layout and the screenshot view of a SocialScreenshotFragment by id, and
 * routes taps on the edit-photo icon to getPhoto. That icon is held only here, not in a fragment
 * field. unbind clears the fields and the icon's listener, then the parent's bindings, and throws
 * if run a second time.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class SocialScreenshotFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private SocialScreenshotFragment target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    private View viewEditPhoto;

    public SocialScreenshotFragment_ViewBinding(final SocialScreenshotFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
        target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.ivScreenshot, "field 'ivScreenshot'", ImageView.class);
        View view;
        // The message names just the method, since no fragment field takes this view.
        view = Utils.findRequiredView(source, R.id.ivEditPhoto, "method 'getPhoto'");
        viewEditPhoto = view;
        // The debouncing listener filters rapid repeated taps, so one burst of taps opens the
        // dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        SocialScreenshotFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rlBackground = null;
        target.ivScreenshot = null;

        // Detaching the listener drops its reference to the fragment.
        viewEditPhoto.setOnClickListener(null);
        viewEditPhoto = null;

        super.unbind();
    }
}
