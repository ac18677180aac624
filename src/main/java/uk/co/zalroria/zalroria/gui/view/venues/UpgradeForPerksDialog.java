/*
 * Shows a dialog offering monthly or annual renewal to unlock a venue's perks, with a preview
 * image, a description and both prices. Callers use show or newInstance, which pack the venue
 * name, preview URL and description into the fragment arguments; onCreate reads them back, and
 * onCreateView binds them and wires the clicks. The renewalType field holds the current choice.
 * The two option rows change it and its highlight, and confirm hands it to the listener found in
 * onAttach before dismissing. onStart then sizes the window to the screen.
 */
package uk.co.zalroria.zalroria.gui.view.venues;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import databinding.PerksDialogBinding;

import app.util.ImageHelper;

import logging.Logger;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.MembershipRenewalType;

public class UpgradeForPerksDialog extends DialogFragment {

    /**
     * Host callback; onAttach takes it from the attaching context first, otherwise from the parent
     * fragment, and confirm calls it once with the chosen renewal type.
     */
    public interface PerksDialogListener {

        void onRenewalTypeSelected(MembershipRenewalType renewalType);
    }

    @Nullable private PerksDialogBinding binding;

    /**
     * Horizontal inset in dp that applyDialogWindowSize leaves on each side of the window.
     */
    private final int dialogMarginDp = 50;
    private String venueName;
    private String perkDescription;
    /**
     * Starts as annual, so when the view first appears onCreateView passes false to
     * setPaymentOptionSelected and the annual row is highlighted.
     */
    private MembershipRenewalType renewalType = MembershipRenewalType.ANNUALLY;
    private PerksDialogListener listener;
    private String perkPreviewUrl;

    public UpgradeForPerksDialog() {
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The field is set before restyling because confirm reads renewalType, not the views.
     */
    private void onMonthlyOptionClicked(View v) {
        this.renewalType = MembershipRenewalType.MONTHLY;
        onMonthlyPaymentClicked();
    }

    private void onAnnuallyOptionClicked(View v) {
        this.renewalType = MembershipRenewalType.ANNUALLY;
        onAnnuallyPaymentClicked();
    }

    /**
     * The listener set in onAttach receives the current renewalType, then the dialog closes;
     * closing through the close button sends nothing.
     */
    private void onConfirmClicked(View v) {
        listener.onRenewalTypeSelected(renewalType);
        dismiss();
    }

    /**
     * These argument keys must match the ones read in onCreate; arguments are restored when the
     * FragmentManager recreates the fragment, which constructor parameters would not be.
     */
    public static UpgradeForPerksDialog newInstance(String venueName, String perkPreviewUrl, String perkDescription) {
        Bundle bundle = new Bundle();
        bundle.putString("venueName", venueName);
        bundle.putString("perkPreviewUrl", perkPreviewUrl);
        bundle.putString("perkDescription", perkDescription);
        UpgradeForPerksDialog fragment = new UpgradeForPerksDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Screen width minus a margin on each side, height wraps the content.
    private void applyDialogWindowSize() {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // System display metrics describe the whole screen rather than the host activity's
        // resources.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Density converts dp to pixels and the result is rounded: at density 3.0 the margin is
        // 150 px, so a 1080 px wide screen gives a 780 px wide dialog.
        float margin = Math.round(dialogMarginDp * metrics.density);

        int width = (int)(metrics.widthPixels - margin * 2);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);

        window.setBackgroundDrawableResource(R.drawable.dialog_background);
    }

    /**
     * true highlights the monthly row and shows its check, and false does the same for the annual
     * row; the two rows always get opposite values, so exactly one check is visible. It needs
     * binding, so it only works between onCreateView and onDestroyView.
     */
    private void setPaymentOptionSelected(boolean selected) {
        binding.monthlyOption.setActivated(selected);
        binding.monthlyTitle.setActivated(selected);
        binding.monthlyPrice.setActivated(selected);
        binding.monthlyPeriod.setActivated(selected);
        binding.monthlyCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        binding.annualOption.setActivated(!selected);
        binding.annualTitle.setActivated(!selected);
        binding.annualPrice.setActivated(!selected);
        binding.annualPeriod.setActivated(!selected);
        binding.annualCheck.setVisibility(!selected ? View.VISIBLE : View.INVISIBLE);
    }

    public static void show(FragmentManager fragmentManager, String venueName, String perkPreviewUrl, String perkDescription) {
        newInstance(venueName, perkPreviewUrl, perkDescription).show(fragmentManager, "UpgradeForPerksDialog");
    }

    /**
     * Restyles the rows for annual without touching renewalType; only the option click handlers
     * also update the field.
     */
    public void onAnnuallyPaymentClicked() {
        setPaymentOptionSelected(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // When neither the context nor the parent fragment implements the interface, the problem
        // is logged and reported to Crashlytics; the assignment below runs either way.
        if (!(context instanceof PerksDialogListener) && !(requireParentFragment() instanceof PerksDialogListener)) {
            IllegalStateException e = new IllegalStateException("The caller must implement PerksDialogListener");
            Logger.error(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // When both qualify, the context wins.
        listener = context instanceof PerksDialogListener ? (PerksDialogListener) context : (PerksDialogListener) requireParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            venueName = getArguments().getString("venueName");
            perkPreviewUrl = getArguments().getString("perkPreviewUrl");
            perkDescription = getArguments().getString("perkDescription");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PerksDialogBinding.inflate(inflater, container, false);
        // Without a preview URL the image is hidden and the close button is tinted black instead.
        if (perkPreviewUrl != null) {
            ImageHelper.loadImage(requireContext(), binding.perkPreview, perkPreviewUrl);
        } else {
            binding.perkPreview.setVisibility(View.GONE);
            binding.closeButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
        }
        // The venue name fills the placeholder in the shared description string.
        binding.commonDescription.setText(getString(R.string.perk_common_description_point_1, venueName));
        binding.perkDescription.setText(perkDescription);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        // Price texts come straight from the app-wide premium prices.
        binding.monthlyPrice.setText(NightApp.getPremiumPrices().getMonthly());
        binding.annualPrice.setText(NightApp.getPremiumPrices().getAnnual());
        setPaymentOptionSelected(renewalType == MembershipRenewalType.MONTHLY);
        binding.monthlyOption.setOnClickListener(this::onMonthlyOptionClicked);
        binding.annualOption.setOnClickListener(this::onAnnuallyOptionClicked);
        binding.confirmButton.setOnClickListener(this::onConfirmClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the views it references are gone; onCreateView builds a new one if the
        // view is recreated.
        binding = null;
    }

    /**
     * Like onAnnuallyPaymentClicked, this restyles the rows without changing renewalType.
     */
    public void onMonthlyPaymentClicked() {
        setPaymentOptionSelected(true);
    }

    /**
     * Sizing waits until onStart, when DialogFragment has created the dialog and its window.
     */
    @Override
    public void onStart() {
        super.onStart();
        applyDialogWindowSize();
    }
}
