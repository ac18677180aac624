/*
 * Party size page: the wheel lists WeekDays.visitCountLabels. applyToIntent parses the label under
 * the wheel back into a count with WeekDays.parseVisitCount and stores it under
 * PARTY_SIZE_FILTER_KEY. The wheel starts at the default count's index, or at the first label when
 * that count has no label.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import app.state.WeekDays;

import filters.PartySizeFilterPresenter;

public class PartySizeFilterFragment extends AbstractFilterFragment<PartySizeFilterPresenter> {
    public static PartySizeFilterFragment newInstance(int defaultPartySize) {
        Bundle args = new Bundle();
        // The host activity passes 0 when its launching intent carried no party size.
        args.putInt("defaultPartySize", defaultPartySize);
        PartySizeFilterFragment fragment = new PartySizeFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List createItems() {
        return Arrays.asList(WeekDays.visitCountLabels);
    }

    @Override
    protected PartySizeFilterPresenter createPresenter() {
        return new PartySizeFilterPresenter();
    }

    @Override
    public void applyToIntent(Intent targetIntent) {
        targetIntent.putExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY,
                WeekDays.parseVisitCount((String) items.get(wheelPicker.getCurrentItemPosition())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fallback used when there are no arguments or when the default count is not among the
        // labels.
        int selectedItemPosition = 0;
        if (getArguments() != null) {
            int defaultValue = getArguments().getInt("defaultPartySize");
            final int selected = WeekDays.indexOfCount(defaultValue);
            // -1 marks a count with no label, so a negative position is never handed to the wheel.
            if (selected != -1) {
                selectedItemPosition = selected;
            }
        }
        wheelPicker.setSelectedItemPosition(selectedItemPosition);
        return rootView;
    }
}
