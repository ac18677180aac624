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
    private CreatePasswordFragment target5;
    private View nextView;
    private View passwordView;
    private TextWatcher passwordWatcher;

    public CreatePasswordFragment_ViewBinding(final CreatePasswordFragment target, View view) {
        super(target, view);
        this.target5 = target;
        View nextButtonView = Utils.findRequiredView(view, R.id.createPasswordNext, "field 'nextButton' and method 'onNext'");
        target.nextButton = Utils.castView(nextButtonView, R.id.createPasswordNext, "field 'nextButton'", ImageView.class);
        this.nextView = nextButtonView;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNext();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.createPasswordEditText, "field 'passwordInputText' and method 'checkPassword'");
        target.passwordInputText = Utils.castView(view2, R.id.createPasswordEditText, "field 'passwordInputText'", TextInputEditText.class);
        this.passwordView = view2;
        this.passwordWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                target.checkPassword(charSequence);
            }
        };
        ((TextView) view2).addTextChangedListener(this.passwordWatcher);
        target.createPasswordTextInputLayout = Utils.findRequiredViewAsType(view, R.id.createPasswordTextInputLayout, "field 'createPasswordTextInputLayout'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        CreatePasswordFragment createPasswordFragment = this.target5;
        if (createPasswordFragment != null) {
            this.target5 = null;
            createPasswordFragment.nextButton = null;
            createPasswordFragment.passwordInputText = null;
            createPasswordFragment.createPasswordTextInputLayout = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            ((TextView) this.passwordView).removeTextChangedListener(this.passwordWatcher);
            this.passwordWatcher = null;
            this.passwordView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
