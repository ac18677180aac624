/*
 * Shows the bar offers page by plugging bar settings into the shared venues fragment: a false
 * restaurant flag, the bars title, the venues layout and a VenuesPresenter built for bars.
 */
package overview;

import android.os.Bundle;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.gui.view.main.venues.AbstractBarsRestaurantsFragment;

import venuelist.VenuesPresenter;

/**
 * Page 1 of the main screen: bar offers.
 */
public class OverviewFragment extends AbstractBarsRestaurantsFragment<VenuesPresenter> {

    public static OverviewFragment newInstance() {
        Bundle args = new Bundle();
        OverviewFragment fragment = new OverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRestaurant() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bars;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_venues;
    }

    @Override
    protected VenuesPresenter createPresenter() {
        // Passes false to match isRestaurant, so the presenter and the screen both treat this page
        // as bars.
        return new VenuesPresenter(false);
    }
}
