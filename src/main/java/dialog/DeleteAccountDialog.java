/*
 * Shows a two-button alert built in onCreateDialog: the positive button runs the listener, if one
 * is set, and dismisses; the negative button only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import uk.co.zalroria.zalroria.R;

/**
 * Asks the member to confirm that the account is to be deleted. Confirm runs onConfirmListener,
 * which the caller sets after showDialog, so it is read only when the button is tapped.
 */
public class DeleteAccountDialog extends DialogFragment {

  /**
   * Not part of the fragment's saved state: a dialog rebuilt through the empty constructor starts
   * with this null, and confirm then only dismisses.
   */
  public Runnable onConfirmListener;

  /**
   * The empty public constructor is what the fragment manager uses to rebuild the dialog.
   */
  public DeleteAccountDialog() {

  }

  public void showDialog(FragmentManager fragmentManager, String tag) {
    show(fragmentManager, tag);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return new AlertDialog.Builder(requireContext())
        .setTitle(R.string.delete_account)
        .setMessage(R.string.delete_account_message)
        .setPositiveButton(R.string.delete_account_confirm, (dialog, which) -> onConfirmClicked())
        .setNegativeButton(R.string.cancel_btn, (dialog, which) -> dismiss())
        .create();
  }

  private void onConfirmClicked() {
    if (onConfirmListener != null) {
      onConfirmListener.run();
    }
    dismiss();
  }
}
