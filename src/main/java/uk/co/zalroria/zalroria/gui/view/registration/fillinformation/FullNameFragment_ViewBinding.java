/*
 * Connects a FullNameFragment to its inflated view. It looks up the two name fields and the two
 * edit icons by id, stores them in the fragment's fields, and routes icon taps to
 * onClickEditFirstName and onClickEditLastName. unbind clears those references and listeners and
 * may run only once; a second call throws.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class FullNameFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    private FullNameFragment target;

    /**
     * Held so unbind can remove the click listeners from the same views.
     */
    private View viewEditFirstName;
    private View viewEditLastName;

    public FullNameFragment_ViewBinding(final FullNameFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is absent from
        // the layout or the view has another type.
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivEditFirstName, "field 'ivEditFirstName' and method 'onClickEditFirstName'");
        target.ivEditFirstName = Utils.castView(view, R.id.ivEditFirstName, "field 'ivEditFirstName'", ImageView.class);
        viewEditFirstName = view;
        // The debouncing listener filters rapid repeated taps, so a double tap calls the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditFirstName();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEditLastName, "field 'ivEditLastName' and method 'onClickEditLastName'");
        target.ivEditLastName = Utils.castView(view, R.id.ivEditLastName, "field 'ivEditLastName'", ImageView.class);
        viewEditLastName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditLastName();
            }
        });
    }

    @Override
    public void unbind() {
        FullNameFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etFirstName = null;
        target.etLastName = null;
        target.ivEditFirstName = null;
        target.ivEditLastName = null;

        // Removing the listeners drops the anonymous classes' references to the fragment.
        viewEditFirstName.setOnClickListener(null);
        viewEditFirstName = null;
        viewEditLastName.setOnClickListener(null);
        viewEditLastName = null;

        // The parent binding clears its own views last, after this class's.
        super.unbind();
    }
}
