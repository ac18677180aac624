/*
 * Looks up etEmployer and etRole by id after the superclass bindings and nulls them on unbind. A
 * second unbind throws.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class EmployerFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private EmployerFragment target;

    public EmployerFragment_ViewBinding(EmployerFragment target, View source) {
        super(target, source);

        this.target = target;

        target.etEmployer = Utils.findRequiredViewAsType(source, R.id.etEmployer, "field 'etEmployer'", EditText.class);
        target.etRole = Utils.findRequiredViewAsType(source, R.id.etRole, "field 'etRole'", EditText.class);
    }

    @Override
    public void unbind() {
        EmployerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.etEmployer = null;
        target.etRole = null;

        // The superclass releases its own bindings only after these fields are cleared.
        super.unbind();
    }
}
