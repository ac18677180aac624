/*
 * Links EmailFragment's annotated view fields to views looked up by id in the source view, and
 * sends clicks on ivEditEmail to onClickEditEmail through a debouncing listener. unbind undoes
 * this, nulling each field and the click listener before the superclass unbinds its own views.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class EmailFragment_ViewBinding extends AbstractRegisterFragment_ViewBinding {
    /**
     * Becomes null on unbind, which is how a second unbind is detected.
     */
    private EmailFragment target;

    /**
     * Kept so its click listener can be removed on unbind.
     */
    private View viewEditEmail;

    public EmailFragment_ViewBinding(EmailFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, so the layout must
        // contain every one of these views.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvEmailDescription = Utils.findRequiredViewAsType(source, R.id.tvEmailDescription, "field 'tvEmailDescription'", TextView.class);
        target.rlReceiveNewsletter = Utils.findRequiredView(source, R.id.rlReceiveNewsletter, "field 'rlReceiveNewsletter'");
        target.rbReceiveLetterYes = Utils.findRequiredViewAsType(source, R.id.rbReceiveLetterYes, "field 'rbReceiveLetterYes'", RadioButton.class);
        target.rbReceiveLetterNo = Utils.findRequiredViewAsType(source, R.id.rbReceiveLetterNo, "field 'rbReceiveLetterNo'", RadioButton.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);

        viewEditEmail = Utils.findRequiredView(source, R.id.ivEditEmail, "method 'onClickEditEmail'");
        viewEditEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditEmail();
            }
        });
    }

    @Override
    public void unbind() {
        EmailFragment target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.etEmail = null;
        target.tvEmail = null;
        target.tvEmailDescription = null;
        target.rlReceiveNewsletter = null;
        target.rbReceiveLetterYes = null;
        target.rbReceiveLetterNo = null;
        target.rlBackground = null;

        viewEditEmail.setOnClickListener(null);
        viewEditEmail = null;

        // The superclass bindings are released only after this class's own fields.
        super.unbind();
    }
}
