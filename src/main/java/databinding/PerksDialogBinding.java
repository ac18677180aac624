/*
 * Inflates the perks dialog and resolves its views by id once, so callers fill the texts and
 * toggle the plan options without searching the tree again. The monthly and annual groups have
 * matching fields (option, title, price, period, check), which lets callers handle the two plans
 * alike.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zalroria.zalroria.R;

/**
 * View binding for perks_dialog.xml.
 */
public final class PerksDialogBinding {
    private final LinearLayout rootView;
    public final ImageView perkPreview;
    public final ImageView closeButton;
    public final TextView commonDescription;
    public final TextView perkDescription;
    /**
     * Typed as a plain View, so only View methods such as click listeners and selection can be
     * used without a cast.
     */
    public final View monthlyOption;
    public final TextView monthlyTitle;
    public final TextView monthlyPrice;
    public final TextView monthlyPeriod;
    public final ImageView monthlyCheck;
    public final View annualOption;
    public final TextView annualTitle;
    public final TextView annualPrice;
    public final TextView annualPeriod;
    public final ImageView annualCheck;
    public final View confirmButton;

    /**
     * findViewById returns null for an id missing from the layout, so such a field ends up null
     * instead of the constructor failing.
     */
    private PerksDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.perkPreview = rootView.findViewById(R.id.perk_preview);
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.commonDescription = rootView.findViewById(R.id.common_description);
        this.perkDescription = rootView.findViewById(R.id.perk_description);
        this.monthlyOption = rootView.findViewById(R.id.monthly_option);
        this.monthlyTitle = rootView.findViewById(R.id.monthly_title);
        this.monthlyPrice = rootView.findViewById(R.id.monthly_price);
        this.monthlyPeriod = rootView.findViewById(R.id.monthly_period);
        this.monthlyCheck = rootView.findViewById(R.id.monthly_check);
        this.annualOption = rootView.findViewById(R.id.annual_option);
        this.annualTitle = rootView.findViewById(R.id.annual_title);
        this.annualPrice = rootView.findViewById(R.id.annual_price);
        this.annualPeriod = rootView.findViewById(R.id.annual_period);
        this.annualCheck = rootView.findViewById(R.id.annual_check);
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    public static PerksDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated without attaching; the parent only supplies layout parameters, and the view is
        // added to it afterwards only when attachToParent is true.
        View root = inflater.inflate(R.layout.perks_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a LinearLayout or this cast throws.
        return new PerksDialogBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
