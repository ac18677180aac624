/*
 * Shows the restaurant offers page by plugging restaurant settings into the shared venues
 * fragment: a true restaurant flag, the restaurants title, the venues layout and a VenuesPresenter
 * built for restaurants.
 */
package start;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.venues.AbstractBarsRestaurantsFragment;

import venuelist.VenuesPresenter;

/**
 * Page 0 of the main screen: restaurant offers.
 */
public class StartFragment extends AbstractBarsRestaurantsFragment<VenuesPresenter> {

    public static StartFragment newInstance() {
        Bundle args = new Bundle();
        StartFragment fragment = new StartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRestaurant() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.restaurants;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_venues;
    }

    @Override
    protected VenuesPresenter createPresenter() {
        // Passes true to match isRestaurant, so the presenter and the screen both treat this page
        // as restaurants.
        return new VenuesPresenter(true);
    }
}
