/*
 * Binds CreatePasswordFragment's fields and handlers to its layout: the next button gets a
 * debouncing click listener that calls onNext, the password field a text watcher that calls
 * checkPassword, and the input layout is assigned so the fragment can change its hint. unbind
 * clears the fields and listeners in one pass and throws if called again.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class CreatePasswordFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
    private CreatePasswordFragment target;
    /**
     * Kept so unbind can clear the click listener.
     */
    private View nextView;
    /**
     * Kept, along with the watcher, so unbind can detach the watcher from the same view.
     */
    private View passwordView;
    private TextWatcher passwordWatcher;

    public CreatePasswordFragment_ViewBinding(final CreatePasswordFragment target, View view) {
        // The superclass binds its own views first.
        super(target, view);
        this.target = target;
        // The lookup fails with an error naming this description if the id is missing from the
        // layout.
        View nextButtonView = Utils.findRequiredView(view, R.id.createPasswordNext, "field 'nextButton' and method 'onNext'");
        target.nextButton = Utils.castView(nextButtonView, R.id.createPasswordNext, "field 'nextButton'", ImageView.class);
        this.nextView = nextButtonView;
        // The debouncing listener suppresses rapid repeated taps on the next button.
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNext();
            }
        });
        this.passwordView = Utils.findRequiredView(view, R.id.createPasswordEditText, "field 'passwordInputText' and method 'checkPassword'");
        target.passwordInputText = Utils.castView(this.passwordView, R.id.createPasswordEditText, "field 'passwordInputText'", TextInputEditText.class);
        this.passwordWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Forwards every edit, so the button state tracks the current password length.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                target.checkPassword(charSequence);
            }
        };
        ((TextView) this.passwordView).addTextChangedListener(this.passwordWatcher);
        target.createPasswordTextInputLayout = Utils.findRequiredViewAsType(view, R.id.createPasswordTextInputLayout, "field 'createPasswordTextInputLayout'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        CreatePasswordFragment createPasswordFragment = this.target;
        // A null target means the bindings were already cleared.
        if (createPasswordFragment != null) {
            this.target = null;
            createPasswordFragment.nextButton = null;
            createPasswordFragment.passwordInputText = null;
            createPasswordFragment.createPasswordTextInputLayout = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
            this.passwordWatcher = null;
            this.passwordView = null;
            // Superclass cleanup runs last, after this class has released its own views.
            super.unbind();
            return;
        }
        // Reached only on a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
