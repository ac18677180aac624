/*
 * Binds the reset fragment's views: the constructor looks up each required view by id and assigns
 * it to the fragment's field. It also attaches text watchers that forward edits of the code and
 * password fields to the fragment's handler methods. The views and watchers are kept so that
 * unbind can detach the listeners, null the fragment's fields and then let the base binding clear
 * its own. unbind works once after the constructor and throws on any later call.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.reset_password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class ForgetPasswordFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private ForgetPasswordFragment target;

  private View textCodeView;
  private TextWatcher textCodeWatcher;
  private View passwordView;
  private TextWatcher passwordWatcher;

  /**
   * The base constructor runs first and binds the base fragment's fields before these lookups.
   */
  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.resetPasswordTextTop = Utils.findRequiredViewAsType(source, R.id.resetPasswordTextTop, "field 'resetPasswordTextTop'", TextView.class);
    target.buttonBottom = Utils.findRequiredViewAsType(source, R.id.resetPasswordButtonBottom, "field 'buttonBottom'", Button.class);
    target.resendEmail = Utils.findRequiredViewAsType(source, R.id.resetPasswordResendEmail, "field 'resendEmail'", TextView.class);
    View view;
    // The lookup message names both the field and the method, because this one view serves both
    // the textCode field and the resetPasswordTextCode handler.
    view = Utils.findRequiredView(source, R.id.resetPasswordTextCode, "field 'textCode' and method 'resetPasswordTextCode'");
    target.textCode = Utils.castView(view, R.id.resetPasswordTextCode, "field 'textCode'", TextInputEditText.class);
    textCodeView = view;
    // Only onTextChanged is forwarded, and the other two callbacks do nothing. The fragment method
    // receives the full current text, not just the changed range.
    textCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.resetPasswordTextCode(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView)view).addTextChangedListener(textCodeWatcher);
    view = Utils.findRequiredView(source, R.id.resetPasswordTextInputEditText, "field 'password' and method 'resetPasswordTextInputEditText'");
    target.password = Utils.castView(view, R.id.resetPasswordTextInputEditText, "field 'password'", TextInputEditText.class);
    passwordView = view;
    // This is the same forwarding for the password field, and it keeps the fragment's newPassword
    // in sync.
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.resetPasswordTextInputEditText(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView)view).addTextChangedListener(passwordWatcher);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.resetPasswordTextInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.resetPasswordTextLinearLayout = Utils.findRequiredViewAsType(source, R.id.resetPasswordTextLinearLayout, "field 'resetPasswordTextLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordFragment target = this.target;
    // A second call throws, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.resetPasswordTextTop = null;
    target.buttonBottom = null;
    target.resendEmail = null;
    target.textCode = null;
    target.password = null;
    target.passwordInputLayout = null;
    target.resetPasswordTextLinearLayout = null;

    ((TextView)textCodeView).removeTextChangedListener(textCodeWatcher);
    // With the watcher removed just above, later text changes on this view no longer reach the
    // fragment; the references are then dropped.
    textCodeWatcher = null;
    textCodeView = null;
    ((TextView)passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
