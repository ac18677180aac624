/*
 * A confirm/dismiss dialog fragment that reports the user's choice to a listener and then closes
 * itself. onAttach finds the listener, preferring the host context and falling back to the parent
 * fragment. onCreateView inflates the view binding, clears the window background and wires both
 * buttons. onDestroyView drops the binding.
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

import app.databinding.NotificationDialogBinding;

public class NotificationDialog extends DialogFragment {

  private NotificationDialogBinding binding;
  private NotificationDialogListener listener;

  public NotificationDialog() {

  }

  public static NotificationDialog newInstance() {
    return new NotificationDialog();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // When the context implements the listener, the && short-circuits, so requireParentFragment is
    // not called. Otherwise requireParentFragment itself throws IllegalStateException if the
    // dialog has no parent fragment.
    if (!(context instanceof NotificationDialogListener) && !(requireParentFragment() instanceof NotificationDialogListener)) {
      throw new IllegalStateException("The caller must implement NotificationDialogListener");
    }
    // If both the context and the parent fragment implement the listener, the context wins.
    listener = context instanceof NotificationDialogListener ? (NotificationDialogListener) context : (NotificationDialogListener) requireParentFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = NotificationDialogBinding.inflate(inflater, container, false);
    if (getDialog() != null) {
      Window window = getDialog().getWindow();
      if (window != null) {
        // Replacing the window's default background with a transparent one leaves only the
        // inflated layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }
    binding.confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    binding.dismissButton.setOnClickListener(v -> onDismissClicked(v));
    return binding.getRoot();
  }

  private void onConfirmClicked(View v) {
    // The listener is notified before dismiss, while the fragment is still attached.
    listener.onConfirm();
    dismiss();
  }

  private void onDismissClicked(View v) {
    listener.onCancel();
    dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The view hierarchy is gone at this point, but the fragment object may live on. Keeping the
    // binding would hold the destroyed views.
    binding = null;
  }

  public interface NotificationDialogListener {
    public void onConfirm();

    public void onCancel();
  }

}
