/*
 * Adds the date field binding to the shared arrow bindings, and on unbind clears that field before
 * the base binding releases the arrows.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class DobFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private DobFragment target;

    public DobFragment_ViewBinding(DobFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails when the layout lacks an EditText with id etDob.
        target.etDob = Utils.findRequiredViewAsType(source, R.id.etDob, "field 'etDob'", EditText.class);
    }

    @Override
    public void unbind() {
        DobFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDob = null;

        // Runs after etDob is cleared, so the base binding releases the arrows last.
        super.unbind();
    }
}
