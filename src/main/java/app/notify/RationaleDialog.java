/*
 * A permission-prompt dialog fragment with two modes, chosen by the shouldShowRationale argument.
 * In rationale mode it shows a message with Allow and Cancel buttons that call onConfirm or
 * onCancel. In the other mode it shows an enable-in-settings message with a single OK button that
 * also calls onConfirm and hides Cancel. The listener cannot tell the modes apart from the
 * callback, so it must remember which mode it asked for. Listener lookup and binding cleanup work
 * as in NotificationDialog.
 */
package app.notify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.databinding.NotificationRationaleBinding;

import uk.co.zalroria.zalroria.R;

public class RationaleDialog extends DialogFragment {

  private NotificationRationaleBinding binding;
  private RationaleDialogListener listener;

  public RationaleDialog() {

  }

  /**
   * The flag goes into the arguments Bundle rather than a field, so it survives when the system
   * recreates the fragment through the no-argument constructor.
   */
  public static RationaleDialog newInstance(boolean shouldShowRationale) {
    Bundle args = new Bundle();
    args.putBoolean("shouldShowRationale", shouldShowRationale);
    RationaleDialog dialog = new RationaleDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (!(context instanceof RationaleDialogListener) && !(requireParentFragment() instanceof RationaleDialogListener)) {
      throw new IllegalStateException("The caller must implement RationaleDialogListener");
    }
    listener = context instanceof RationaleDialogListener ? (RationaleDialogListener) context : (RationaleDialogListener) requireParentFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // With no arguments, the dialog falls back to the settings mode.
    boolean shouldShowRationale = false;
    if (getArguments() != null) {
      shouldShowRationale = getArguments().getBoolean("shouldShowRationale");
    }
    binding = NotificationRationaleBinding.inflate(inflater, container, false);
    if (getDialog() != null) {
      Window window = getDialog().getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }

    if (shouldShowRationale) {
      binding.messageText.setText(getString(R.string.notification_dialog_message));
      binding.confirmButton.setText(getString(R.string.notification_dialog_allow_btn));
      binding.confirmButton.setOnClickListener(v -> onConfirmClicked(v));
      binding.cancelButton.setOnClickListener(v -> onCancelClicked(v));
    } else {
      binding.messageText.setText(getString(R.string.notification_dialog_enable_in_settings_message));
      binding.confirmButton.setText(getString(R.string.ok));
      // Reports onConfirm, the same callback as Allow in rationale mode.
      binding.confirmButton.setOnClickListener(v -> onSettingsClicked(v));
      // In this mode no button calls onCancel. A back press or outside touch, if the dialog is
      // cancelable, closes it without any listener call.
      binding.cancelButton.setVisibility(View.GONE);
    }
    return binding.getRoot();
  }

  private void onConfirmClicked(View v) {
    listener.onConfirm();
    dismiss();
  }

  private void onCancelClicked(View v) {
    listener.onCancel();
    dismiss();
  }

  private void onSettingsClicked(View v) {
    listener.onConfirm();
    dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  public interface RationaleDialogListener {
    public void onConfirm();
    /**
     * The empty default lets listeners that only care about confirmation skip this method.
     */
    default public void onCancel(){ }
  }

}
