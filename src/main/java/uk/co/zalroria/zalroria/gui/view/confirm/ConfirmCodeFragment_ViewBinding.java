/*
 * Connects ConfirmCodeFragment's layout to its fields and handlers. A text watcher on the code
 * field forwards every change to confirmEmailTextCode, and a click on the resend view calls
 * resendEmail. The info TextView is bound as a plain field. Parent bindings from
 * AbstractTitleBackFragment_ViewBinding are made first in the constructor and released last in
 * unbind.
 */
package uk.co.zalroria.zalroria.gui.view.confirm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.registration.AbstractTitleBackFragment_ViewBinding;

public class ConfirmCodeFragment_ViewBinding extends AbstractTitleBackFragment_ViewBinding {
  private ConfirmCodeFragment target;

  private TextWatcher confirmCodeTextCodeTextWatcher;
  /**
   * Plain View references are kept so unbind can detach the listeners after the fragment's own
   * fields are nulled.
   */
  private View confirmCodeTextCode;

  private View confirmCodeResendEmail;

  public ConfirmCodeFragment_ViewBinding(final ConfirmCodeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the text watcher. The cast below then checks that the
    // view is a TextInputEditText.
    view = Utils.findRequiredView(source, R.id.confirmCodeTextCode, "field 'confirmCodeTextCode' and method 'confirmEmailTextCode'");
    target.confirmCodeTextCode = Utils.castView(view, R.id.confirmCodeTextCode, "field 'confirmCodeTextCode'", TextInputEditText.class);
    confirmCodeTextCode = view;
    // Only onTextChanged forwards, passing the field's whole text. That lets the handler test the
    // full code length on each keystroke.
    confirmCodeTextCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.confirmEmailTextCode(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmCodeTextCodeTextWatcher);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.confirmCodeTextTop, "field 'textInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmCodeResendEmail, "method 'resendEmail'");
    confirmCodeResendEmail = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not send two resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendEmail();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmCodeFragment target = this.target;
    // A second call to unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first. The saved View references still let the watcher and
    // the click listener be detached after that.
    target.confirmCodeTextCode = null;
    target.textInfo = null;

    ((TextView) confirmCodeTextCode).removeTextChangedListener(confirmCodeTextCodeTextWatcher);
    confirmCodeTextCodeTextWatcher = null;
    confirmCodeTextCode = null;

    confirmCodeResendEmail.setOnClickListener(null);
    confirmCodeResendEmail = null;

    // Runs last, releasing the views bound by the parent binding.
    super.unbind();
  }
}
