/*
 * Location page: the wheel lists the presenter's location labels. It starts at the caller's
 * default location, or at the presenter's default position when none is given. applyToIntent maps
 * the label under the wheel back to a LondonLocation with fromLabel and stores it under
 * LOCATION_FILTER_KEY.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.zalroria.zalroria.entity.enums.LondonLocation;

import mvp.BaseView;

import filters.LocationFilterPresenter;

public class LocationFilterFragment extends AbstractFilterFragment<LocationFilterPresenter> implements BaseView {

    public static LocationFilterFragment newInstance(LondonLocation defaultValue) {
        Bundle args = new Bundle();
        // A null default is stored as is; onCreateView then keeps the presenter's default
        // position.
        args.putSerializable("defaultLocationKey", defaultValue);
        LocationFilterFragment fragment = new LocationFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List createItems() {
        return getPresenter().getLocationLabels();
    }

    @Override
    protected LocationFilterPresenter createPresenter() {
        return new LocationFilterPresenter();
    }

    @Override
    public void applyToIntent(Intent targetIntent) {
        // Relies on items holding exactly the labels that fromLabel accepts, as createItems
        // returns them from the presenter.
        LondonLocation location = LondonLocation.fromLabel((String) items.get(wheelPicker.getCurrentItemPosition()));
        targetIntent.putExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY, location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: it fills items and binds wheelPicker before the position is set below.
        super.onCreateView(inflater, container, savedInstanceState);
        int currentLocationPosition = getPresenter().getDefaultPosition();
        if (getArguments() != null) {
            final LondonLocation defaultValue = (LondonLocation) getArguments().getSerializable("defaultLocationKey");
            if (defaultValue != null) {
                currentLocationPosition = getPresenter().indexOfLocation(defaultValue);
            }
        }
        wheelPicker.setSelectedItemPosition(currentLocationPosition);
        return rootView;
    }
}
