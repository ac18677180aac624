/*
 * Looks up the four link fields of a SocialNetworksFragment by id and assigns them to its fields.
 * unbind nulls them, then lets the parent binding clear its own views, and throws if called a
 * second time.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class SocialNetworksFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private SocialNetworksFragment target;

    public SocialNetworksFragment_ViewBinding(SocialNetworksFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with a message naming the field if the id is missing or the view has
        // another type.
        target.etInstagram = Utils.findRequiredViewAsType(source, R.id.etInstagram, "field 'etInstagram'", EditText.class);
        target.etTwitter = Utils.findRequiredViewAsType(source, R.id.etTwitter, "field 'etTwitter'", EditText.class);
        target.etLinkedIn = Utils.findRequiredViewAsType(source, R.id.etLinkedIn, "field 'etLinkedIn'", EditText.class);
        target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", EditText.class);
    }

    @Override
    public void unbind() {
        SocialNetworksFragment target = this.target;
        // A null target shows the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etInstagram = null;
        target.etTwitter = null;
        target.etLinkedIn = null;
        target.etWebsite = null;

        super.unbind();
    }
}
