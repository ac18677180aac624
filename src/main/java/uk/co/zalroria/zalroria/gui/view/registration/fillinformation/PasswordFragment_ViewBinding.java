/*
 * Looks up the password field, its RelativeLayout container and its TextInputLayout by id and
 * assigns them to the PasswordFragment's fields. unbind nulls them and then lets the parent
 * binding clear its own views; it throws if run a second time.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uk.co.zalroria.zalroria.R;

public class PasswordFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private PasswordFragment target;

    public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with a message naming the field if the id is absent or the view has
        // another type.
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", TextInputEditText.class);
        target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
        target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        PasswordFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.passwordEditText = null;
        target.rlPassword = null;
        target.passwordTextInputLayout = null;

        super.unbind();
    }
}
