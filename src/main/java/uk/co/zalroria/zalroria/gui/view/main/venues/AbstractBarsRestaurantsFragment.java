/*
 * Provides the shared list screen for bars and restaurants, with subclasses choosing which one
 * through isRestaurant. The fragment holds the day, location and party-size filters and sends
 * them, with the current search text, on every first-page or next-page request to the presenter.
 * Filters are edited in RestaurantBarFiltersActivity, opened with request code 4522. The returned
 * intent is kept until onResume, which posts it as a FilterResultEvent on the app's store.
 * onChangeFilterEvent then copies the filters into the fields, updates the tab labels and reloads
 * the list.
 */
package uk.co.zalroria.zalroria.gui.view.main.venues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import venuelist.VenuesPresenter;
import venuelist.VenuesView;

import java.util.ArrayList;
import java.util.List;

import app.state.WeekDays;
import logging.Logger;
import analytics.Analytics;
import org.greenrobot.eventbus.Subscribe;
import adapter.VenueAdapter;
import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.Venue;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.entity.response.OfferItem;
import uk.co.zalroria.zalroria.entity.response.VenuesResponse;
import uk.co.zalroria.zalroria.gui.view.filter.RestaurantBarFiltersActivity;
import uk.co.zalroria.zalroria.gui.view.main.AbstractMainListFragment;
import uk.co.zalroria.zalroria.gui.view.main.model.VenueAdapterItem;
import uk.co.zalroria.zalroria.gui.view.venues.VenueDetailsActivity;
import events.FilterResultEvent;

public abstract class AbstractBarsRestaurantsFragment<T extends VenuesPresenter>
        extends AbstractMainListFragment<T>
        implements VenueAdapterItem.OnVenueClickListener, VenuesView{

    @BindViews({R.id.llFilterDay, R.id.ivFilterLocation, R.id.ivFilterPartySize})
    List<View> filterViews;

    @BindView(R.id.llFilterDay)
    View llFilterDay;
    @BindView(R.id.tvFilterDay)
    TextView tvFilterDay;

    @BindView(R.id.llFilterLocation)
    View llFilterLocation;
    @BindView(R.id.tvFilterLocation)
    TextView tvFilterLocation;

    @BindView(R.id.llFilterPartySize)
    View llFilterPartySize;
    @BindView(R.id.tvFilterPartySize)
    TextView tvFilterPartySize;

    /**
     * Created lazily by createItemSource and reused, so showVenues and showMoreVenues fill the
     * same adapter the list displays.
     */
    protected VenueAdapter venueAdapter;

    /**
     * updateFilterViews treats a null day, a zero party size and a null or ANY location as no
     * filter set.
     */
    protected WeekDay weekDay;
    protected int partySize;
    protected LondonLocation londonLocation;
    /**
     * Holds a filter result between onActivityResult and onResume, where it is reposted as an
     * event and cleared.
     */
    protected Intent filterResultIntent;
    protected boolean filterResultPending = false;

    /**
     * The swipe spinner is turned on only if it is not already spinning, then onRefresh starts a
     * fresh first-page load.
     */
    private void refreshVenues() {
        if (!swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void showVenues(VenuesResponse response) {
        // Replaces the whole list with the first page.
        List<VenueAdapterItem> items = new ArrayList<>();
        for (OfferItem item : (List<OfferItem>) response.getItems()) {
            items.add(new VenueAdapterItem(item, this, isRestaurant()));
        }
        venueAdapter.setItems(items);
        resetListState();
        // A search change made while more pages remained only set the loading flag; this result
        // starts the deferred reload with the current search text, and the flag is then cleared.
        if (getLoading()) {
            refreshVenues();
        }
        setLoading(false);
    }

    @Override
    protected void hideSearchBar() {
        super.hideSearchBar();

        refreshVenues();
    }

    @Override
    protected void onSearchTextChanged(String query) {
        super.onSearchTextChanged(query);

        // When the presenter reports more pages, the reload is deferred by setting loading, and
        // the next page result starts it; otherwise the list reloads at once.
        if (getPresenter().hasMoreVenues()) {
            setLoading(true);
        } else {
            refreshVenues();
        }
    }

    @Override
    protected void onSearchSubmit() {
        refreshVenues();
    }

    @Override
    protected VenueAdapter createItemSource() {
        if (venueAdapter == null) {
            venueAdapter = new VenueAdapter();
        }
        return venueAdapter;
    }

    @Override
    protected void loadMoreData() {
        // The next page is requested with the same search text and filters as the first, so the
        // pages stay consistent.
        getPresenter().loadMoreVenues(getSearchText(), partySize, londonLocation, weekDay);
    }

    @Override
    protected void onRefresh() {
        getPresenter().refreshVenues(getSearchText(), partySize, londonLocation, weekDay);
    }

    protected abstract boolean isRestaurant();

    @Override
    public void showError(String message) {
        showMessage(message);
        // List state is reset on error just as after a successful load.
        resetListState();
    }

    protected void updateFilterViews() {
        // Sizes of 10 or more show with a plus, so 12 shows "12+" and 4 shows "4"; zero hides the
        // label and deactivates the tab.
        if (this.partySize != 0) {
            // party size is set
            if (partySize >= 10) {
                tvFilterPartySize.setText(partySize + "+");
            } else {
                tvFilterPartySize.setText(String.valueOf(partySize));
            }
            tvFilterPartySize.setVisibility(View.VISIBLE);
            llFilterPartySize.setActivated(true);
        } else {
            llFilterPartySize.setActivated(false);
            tvFilterPartySize.setVisibility(View.GONE);
            tvFilterPartySize.setText("");
        }

        if (this.londonLocation == null || this.londonLocation == LondonLocation.ANY) {
            // location is not set
            llFilterLocation.setActivated(false);
            tvFilterLocation.setVisibility(View.GONE);
            tvFilterLocation.setText("");
        } else {
            tvFilterLocation.setText(this.londonLocation.getLabel());
            tvFilterLocation.setVisibility(View.VISIBLE);
            llFilterLocation.setActivated(true);
        }


        if (weekDay != null) {
            // weekday is set
            llFilterDay.setActivated(true);
            tvFilterDay.setTextColor(getResources().getColor(R.color.white));
            tvFilterDay.setVisibility(View.VISIBLE);
            // The current day shows the "today" string; any other day shows its own name.
            if (WeekDays.isToday(weekDay)) {
                tvFilterDay.setText(R.string.today);
            } else {
                tvFilterDay.setText(weekDay.getStringResId());
            }
        } else {
            // weekday is not set
            llFilterDay.setActivated(false);
            tvFilterDay.setVisibility(View.GONE);
        }

        // Every filter update ends in a reload, so the list matches the filters shown.
        refreshVenues();
    }

    @Override
    public void onVenueClick(Venue venue) {
        Analytics.getInstance().logVenueOpened(
                venue.getName(),
                isRestaurant()
        );
        // With no day filter set, the details screen opens for today.
        WeekDay selectedWeekday = weekDay;
        if (selectedWeekday == null) {
            selectedWeekday = WeekDays.getToday();
        }
        VenueDetailsActivity.start(
                getActivity(), venue,
                isRestaurant() ? "Restaurant" : "Bar",
                selectedWeekday
        );
    }

    @Override
    public void showMoreVenues(VenuesResponse response) {
        // Appends the page instead of replacing the list, then applies the same deferred-reload
        // rule as showVenues.
        List<VenueAdapterItem> items = new ArrayList<>();
        for (OfferItem item : (List<OfferItem>) response.getItems()) {
            items.add(new VenueAdapterItem(item, this, isRestaurant()));
        }
        venueAdapter.addItems(items);
        resetListState();
        if (getLoading()) {
            refreshVenues();
        }
        setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4522 is the request code used in onFilterTabClick; only OK results that carry data are
        // kept.
        if (requestCode == 4522) {
            if (resultCode == Activity.RESULT_OK) {
                // filter have been changed
                Logger.log("onActivityResult from filters");
                if (data != null) {
                    // The result is only stored here, and onResume posts it once the fragment
                    // resumes.
                    filterResultPending = true;
                    filterResultIntent = data;
                }
            }
        }
    }

    @Subscribe
    public void onChangeFilterEvent(FilterResultEvent event) {
        Logger.log(isRestaurant() ? "restaurant result from filter" : "bar result from filter");
        Intent data = event.getData();
        if (data != null) {
            // A missing location or day extra comes back null, and a missing party size falls back
            // to 0; all three mean no filter.
            this.londonLocation = (LondonLocation)data.getSerializableExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY);
            this.weekDay = (WeekDay) data.getSerializableExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY);
            this.partySize = data.getIntExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY, 0);
            updateFilterViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The first load starts as soon as the view exists.
        refreshVenues();
        return rootView;
    }

    @OnClick({R.id.llFilterDay, R.id.llFilterLocation, R.id.llFilterPartySize})
    public void onFilterTabClick(View view) {
        // Tab index sent to the filter screen: 0 for day, 1 for location, 2 for party size, with 0
        // kept for any other id.
        int selectedTab = 0;
        switch (view.getId()) {
            case R.id.llFilterDay: {
                selectedTab = 0;
                break;
            }
            case R.id.llFilterLocation: {
                selectedTab = 1;
                break;
            }
            case R.id.llFilterPartySize: {
                selectedTab = 2;
                break;
            }
        }
        Intent intent = new Intent(getActivity(), RestaurantBarFiltersActivity.class);
        intent.putExtra(RestaurantBarFiltersActivity.OPENED_FILTER_KEY, selectedTab);
        // The current filters go along so the filter screen opens with them.
        intent.putExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY, londonLocation);
        intent.putExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY, this.weekDay);
        intent.putExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY, this.partySize);
        startActivityForResult(intent, 4522);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag and the intent are cleared around the post, so each result is delivered once;
        // subscribers such as onChangeFilterEvent receive it from the store.
        if (filterResultPending && filterResultIntent != null) {
            filterResultPending = false;
            NightApp.getStore().post(new FilterResultEvent(Activity.RESULT_OK, filterResultIntent));
            filterResultIntent = null;
        }
    }
}
