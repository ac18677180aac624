/*
 * Shows the last registration page, where labels depend on the entry type and a submit tap first
 * deals with notification permission and then submits if terms are accepted. A tap stores
 * submitRegistration as pendingAction, and requestNotificationPermission runs it at once on older
 * SDKs or when permission is held. Otherwise it shows NotificationDialog, whose cancel runs the
 * action and whose confirm launches the system request, and that request's result runs it too. The
 * submit text reacts only while the activity's progress bar is hidden, which a global layout
 * listener checks; onDestroyView removes that listener.
 */
package uk.co.zalroria.zalroria.gui.view.registration.fillinformation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.notify.NotificationDialog;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.EntryType;
import uk.co.zalroria.zalroria.gui.view.BaseActivity;

public class FinalRegistrationFragment extends AbstractRegisterFragment implements NotificationDialog.NotificationDialogListener {
    @BindView(R.id.ivPreviousFragment)
    ImageView ivPreviousFragment;
    @BindView(R.id.btn_terms)
    ToggleButton btnAgreeTnC;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.ivNextFragment)
    ImageView ivNextFragment;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Borrowed from the hosting activity, not from this page's layout.
     */
    ProgressBar progressBar;
    /**
     * Held so onDestroyView can remove the exact instance it added.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Created once, so each re-enable attaches the same listener instance.
     */
    View.OnClickListener submitClickListener = this::onSubmitClicked;
    private EntryType entryType;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Set on each submit tap; every permission path ends by running it.
     */
    private Runnable pendingAction;

    public static FinalRegistrationFragment newInstance(EntryType entryType) {
        Bundle args = new Bundle();
        final FinalRegistrationFragment fragment = new FinalRegistrationFragment();
        args.putSerializable("entryTypeKey", entryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_final_registration;
    }

    @Override
    protected int getPageIndex() {
        return 8;
    }

    @Override
    public void onClickNextFragment() {
        //Not used in this fragment.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which precedes onCreateView, so the labels below can depend on it.
        entryType = (EntryType) getArguments().getSerializable("entryTypeKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Any entry type other than APPLICATION gets the unlock wording.
        if (entryType == EntryType.APPLICATION) {
            tvSubmit.setText(R.string.apply);
            tvDescription.setText(R.string.application_submitting_text);
        } else {
            tvSubmit.setText(R.string.unlock);
            tvDescription.setText(R.string.registration_submitting_text);
        }

        // Submission goes through tvSubmit, so Next is hidden; INVISIBLE keeps its space in the
        // layout.
        ivNextFragment.setVisibility(View.INVISIBLE);
        ivPreviousFragment.setActivated(true);

        setupTermsLinks();
        setupLayoutListener();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressBar != null) {
            progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void submitRegistration() {
        // The terms check happens only after the permission step, so an unchecked box shows an
        // error even after the permission prompt.
        if (!btnAgreeTnC.isChecked()) {
            showToastRes(R.string.agree_tc_error);
            return;
        }
        // Passes true only for REGISTRATION; APPLICATION sends false.
        listener.submitRegistration(entryType == EntryType.REGISTRATION);
    }

    private void onSubmitClicked(View v) {
        pendingAction = this::submitRegistration;
        requestNotificationPermission();
    }

    private void onPermissionResult(Boolean granted) {
        // The granted flag is ignored, so submission continues whether or not the user allowed
        // notifications.
        pendingAction.run();
    }

    private void updateSubmitState() {
        // Runs on every layout pass. While the activity's progress bar is visible, the button is
        // dimmed to half alpha and its listener removed so a submit in progress cannot be
        // repeated.
        if (progressBar.getVisibility() == View.VISIBLE) {
            tvSubmit.setAlpha(0.5f);
            tvSubmit.setOnClickListener(null);
        } else {
            tvSubmit.setAlpha(1.0f);
            tvSubmit.setOnClickListener(submitClickListener);
        }
    }


    private void setupTermsLinks() {
        tvTerms.setLinkTextColor(getResources().getColor(R.color.light_gray));
        tvTerms.setHighlightColor(getResources().getColor(R.color.gray));
        // LinkMovementMethod makes the links inside the terms text respond to taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupLayoutListener() {
        // Without an activity or its progress bar, no layout listener is added.
        BaseActivity activity = (UserInformationActivity) getActivity();
        if (activity == null) return;
        progressBar = activity.progressBar;
        if (progressBar == null) return;

        globalLayoutListener = this::updateSubmitState;
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void requestNotificationPermission() {

        // SDK < 33 → permission not required
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            pendingAction.run();
            return;
        }

        int permissionStatus =
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS);

        // Only the two documented statuses occur; when denied, the dialog decides and its
        // callbacks run or request.
        switch (permissionStatus) {

            case PackageManager.PERMISSION_GRANTED:
                pendingAction.run();
                break;

            case PackageManager.PERMISSION_DENIED:
                NotificationDialog.newInstance().show(getChildFragmentManager(), "ApplicationNotificationsDialog");
                break;
        }
    }

    @Override
    public void onCancel() {
        // Declining the dialog still submits, just without notification permission.
        pendingAction.run();
    }

    @Override
    public void onConfirm() {
        // The dialog is shown only on API 33 and above, where POST_NOTIFICATIONS is a runtime
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
