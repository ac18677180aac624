/*
 * Binds a LoginEmailFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches text watchers to the email and password inputs
 * that pass every change to emailTextChange and passwordTextChange. The binding keeps both inputs
 * and their watchers so that unbind can detach those same listener instances. unbind reverses the
 * constructor and may run only once per binding. The constructor calls the superclass before its
 * own lookups, and unbind calls it last.
 */
package uk.co.zalroria.zalroria.gui.view.registration.authenticate.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class LoginEmailFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  /**
   * The fragment that receives the views. unbind sets this to null and uses that null to detect a
   * second call.
   */
  private LoginEmailFragment target;

  /**
   * Kept as a plain View so that unbind can remove emailTextWatcher from the same input it was
   * added to.
   */
  private View emailEditTextView;

  /**
   * removeTextChangedListener needs this exact instance, so the watcher is kept rather than
   * rebuilt.
   */
  private TextWatcher emailTextWatcher;

  private View passwordEditTextView;

  private TextWatcher passwordTextWatcher;

  public LoginEmailFragment_ViewBinding(final LoginEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view has another
    // class; the quoted text names the field in that error.
    target.next = Utils.findRequiredViewAsType(source, R.id.loginEmailNext, "field 'next'", ImageView.class);
    target.emailExistError = Utils.findRequiredViewAsType(source, R.id.emailExistError, "field 'emailExistError'", TextView.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.loginEmailEmailTextInputLayout, "field 'emailTextInputLayout'", TextInputLayout.class);
    // Looked up once as a plain View because it serves both the field cast below and the watcher
    // registration.
    view = Utils.findRequiredView(source, R.id.loginEmailEmailTextInputEditText, "field 'emailTextInputEditText' and method 'emailTextChange'");
    target.emailTextInputEditText = Utils.castView(view, R.id.loginEmailEmailTextInputEditText, "field 'emailTextInputEditText'", TextInputEditText.class);
    emailEditTextView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwards the whole current text on every change, whether it comes from typing, pasting
        // or setText.
        target.emailTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    target.loginEmailPasswordLinearLayout = Utils.findRequiredViewAsType(source, R.id.loginEmailPasswordLinearLayout, "field 'loginEmailPasswordLinearLayout'", LinearLayout.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.loginEmailPasswordTextInputLayout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.loginEmailPasswordTextInputEditText, "field 'passwordTextInputEditText' and method 'passwordTextChange'");
    target.passwordTextInputEditText = Utils.castView(view, R.id.loginEmailPasswordTextInputEditText, "field 'passwordTextInputEditText'", TextInputEditText.class);
    passwordEditTextView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwards the full password text on each change, in the same way as the email watcher.
        target.passwordTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.loginEmailForgetPassword, "field 'forgetPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginEmailFragment target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the listeners are removed; the watchers call only methods
    // on target, not these fields.
    target.next = null;
    target.emailExistError = null;
    target.emailTextInputLayout = null;
    target.emailTextInputEditText = null;
    target.loginEmailPasswordLinearLayout = null;
    target.passwordTextInputLayout = null;
    target.passwordTextInputEditText = null;
    target.forgetPassword = null;

    ((TextView) emailEditTextView).removeTextChangedListener(emailTextWatcher);
    // Dropping the watcher and view references after removal lets the binding release the inputs;
    // the password pair below is handled the same way.
    emailTextWatcher = null;
    emailEditTextView = null;
    ((TextView) passwordEditTextView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordEditTextView = null;

    // The superclass unbinds last, after this class has detached its own listeners.
    super.unbind();
  }
}
