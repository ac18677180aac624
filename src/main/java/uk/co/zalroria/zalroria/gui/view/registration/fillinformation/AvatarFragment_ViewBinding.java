/*
 * Binds the avatar page's own views on top of the shared arrow bindings. The photo view is stored
 * on the fragment, and the edit control only forwards its clicks to getPhoto. unbind releases
 * these first and then lets the base binding release the arrows.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

/**
 * ButterKnife binding for AvatarFragment. ivEditPhoto is not stored on the fragment; it is only
 * wired to getPhoto.
 */
public class AvatarFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    /**
     * Kept apart from the base class's target, so each class's unbind can detect a repeated call
     * on its own.
     */
    private AvatarFragment target;

    private View viewEditPhoto;

    public AvatarFragment_ViewBinding(final AvatarFragment target, View source) {
        // The base constructor runs first, so the next arrow is already bound when this binding
        // adds its views.
        super(target, source);

        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivEditPhoto, "method 'getPhoto'");
        viewEditPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        AvatarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivAvatar = null;

        viewEditPhoto.setOnClickListener(null);
        viewEditPhoto = null;

        // Called last, after the base's target has been used for nothing here, so the arrows are
        // released after this class's own views.
        super.unbind();
    }
}
