/*
 * Connects CreateEmailFragment's annotated fields and handlers to the views of its layout, in the
 * form Butter Knife bindings take. The constructor looks up each required view and assigns it into
 * the fragment's package-private fields, then attaches a text watcher that forwards to
 * confirmEmailTextCode and a debouncing click listener that calls sendEmail. unbind undoes all of
 * this and may run only once; a second call throws.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class CreateEmailFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
    private CreateEmailFragment target;
    /**
     * Kept so unbind can detach the watcher from the same view it was added to.
     */
    private View emailView;
    private TextWatcher emailWatcher;
    /**
     * Kept so unbind can clear the click listener.
     */
    private View nextView;

    public CreateEmailFragment_ViewBinding(final CreateEmailFragment target, View view) {
        // The superclass binds its own views first.
        super(target, view);
        this.target = target;
        // The lookup fails with an error naming this description if the id is missing from the
        // layout.
        this.emailView = Utils.findRequiredView(view, R.id.createEmailTextInputEditText, "field 'emailTextInput' and method 'confirmEmailTextCode'");
        target.emailTextInput = Utils.castView(this.emailView, R.id.createEmailTextInputEditText, "field 'emailTextInput'", TextInputEditText.class);
        this.emailWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Only this callback forwards, on every edit including programmatic setText, which is
            // how the prefill in onViewCreated also updates the fragment's email.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                target.confirmEmailTextCode(charSequence);
            }
        };
        ((TextView) this.emailView).addTextChangedListener(this.emailWatcher);
        target.textTop = Utils.findRequiredViewAsType(view, R.id.createEmailTextTop, "field 'textTop'", TextView.class);
        View nextButtonView = Utils.findRequiredView(view, R.id.createEmailNext, "field 'nextButton' and method 'sendEmail'");
        target.nextButton = Utils.castView(nextButtonView, R.id.createEmailNext, "field 'nextButton'", ImageView.class);
        this.nextView = nextButtonView;
        // The debouncing listener suppresses rapid repeated taps on the next button.
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendEmail();
            }
        });
        target.tvAgreeTC = Utils.findRequiredViewAsType(view, R.id.tvAgreeTC, "field 'tvAgreeTC'", TextView.class);
        target.rgReceiveLetter = Utils.findRequiredViewAsType(view, R.id.rgReceiveLetter, "field 'rgReceiveLetter'", RadioGroup.class);
        target.rbReceiveLetterYes = Utils.findRequiredViewAsType(view, R.id.rbReceiveLetterYes, "field 'rbReceiveLetterYes'", RadioButton.class);
        target.rbReceiveLetterNo = Utils.findRequiredViewAsType(view, R.id.rbReceiveLetterNo, "field 'rbReceiveLetterNo'", RadioButton.class);
        target.llReceiveNewLetterCheckBox = Utils.findRequiredViewAsType(view, R.id.rlReceiveNewsletter, "field 'llReceiveNewLetterCheckBox'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A null target means the bindings were already cleared.
        CreateEmailFragment createEmailFragment = this.target;
        if (createEmailFragment != null) {
            this.target = null;
            createEmailFragment.emailTextInput = null;
            createEmailFragment.textTop = null;
            createEmailFragment.nextButton = null;
            createEmailFragment.tvAgreeTC = null;
            createEmailFragment.rgReceiveLetter = null;
            createEmailFragment.rbReceiveLetterYes = null;
            createEmailFragment.rbReceiveLetterNo = null;
            createEmailFragment.llReceiveNewLetterCheckBox = null;
            ((TextView) this.emailView).removeTextChangedListener(this.emailWatcher);
            // Dropping the watcher and view references after removal lets the view and fragment be
            // released.
            this.emailWatcher = null;
            this.emailView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            // Superclass cleanup runs last, after this class has released its own views.
            super.unbind();
            return;
        }
        // Reached only on a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
