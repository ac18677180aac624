/*
 * Hosts the three filter pages (day, location, party size) in a ViewPager with a matching row of
 * tab views, and returns the chosen filters to its caller. onCreate reads the opening tab and
 * current filters from the launching intent and copies all its extras into resultIntent. It then
 * seeds each page through FilterPagerAdapter. Every wheel change on a page calls onFilterChanged,
 * where that page writes its own value into resultIntent. finish always sets RESULT_OK with
 * resultIntent, so any route that closes the screen through finish hands back the latest filters.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.List;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.gui.view.AbstractTitleBackActivity;

import filters.FilterListener;
import filters.FilterResultProvider;

public class RestaurantBarFiltersActivity extends AbstractTitleBackActivity implements FilterListener {

    /**
     * Extra keys shared by the caller, this activity and the pages. The stored strings differ from
     * the field names, so callers must use these constants rather than literals.
     */
    public static String OPENED_FILTER_KEY = "openedFilerKey";
    public static String CHOSEN_DAY_FILTER_KEY = "chosenDayFilterKey";
    public static String LOCATION_FILTER_KEY = "locationDayFilterKey";
    public static String PARTY_SIZE_FILTER_KEY = "partyDayFilterKey";

    /**
     * Starting values from the launching intent, read only when the adapter creates the pages.
     */
    protected LondonLocation selectedLocation;
    protected WeekDay selectedDay;
    protected Integer partySize;

    /**
     * Starts with the filters the screen was opened with; a page that reports a selection
     * replaces its own extra, so an untouched screen returns them unchanged.
     */
    private Intent resultIntent = new Intent();

    @BindView(R.id.llFilterDay)
    View llFilterDay;
    @BindView(R.id.ivFilterLocation)
    View ivFilterLocation;
    @BindView(R.id.ivFilterPartySize)
    View ivFilterPartySize;
    @BindViews({R.id.llFilterDay, R.id.ivFilterLocation, R.id.ivFilterPartySize})
    List<View> filterViews;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Positions outside 0 to 2 leave every tab inactive and the title unchanged.
     */
    private void highlightTab(int position) {
        for (View filterView : filterViews) {
            filterView.setActivated(false);
        }
        switch (position) {
            case 0:
                llFilterDay.setActivated(true);
                setTitleResText(R.string.day);
                break;
            case 1:
                ivFilterLocation.setActivated(true);
                setTitleResText(R.string.location);
                break;
            case 2:
                ivFilterPartySize.setActivated(true);
                setTitleResText(R.string.party_size);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_restaurant_bars_filters;
    }

    @Override
    protected int getTitleResId() {
        // Blank at start; highlightTab sets the real title for the opening tab.
        return R.string.empty_string;
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int startupTabIndex = 0;
        if (getIntent() != null) {
            // Falls back to 0, the day page, when the caller names no tab.
            startupTabIndex = getIntent().getIntExtra(OPENED_FILTER_KEY, 0);
            selectedLocation = (LondonLocation) getIntent().getSerializableExtra(LOCATION_FILTER_KEY);
            selectedDay = (WeekDay)getIntent().getSerializableExtra(CHOSEN_DAY_FILTER_KEY);
            partySize = getIntent().getIntExtra(PARTY_SIZE_FILTER_KEY, 0);
            // Copying every extra means filters the user never touches, and the opened-tab key, go
            // back unchanged.
            resultIntent.putExtras(getIntent());
        }

        viewPager.setAdapter(new FilterPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every page's view alive, so each wheel keeps its
        // position while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row and title in step with swipes as well as with tab clicks.
                updateTabSelection(RestaurantBarFiltersActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(startupTabIndex);
        // Called directly because setCurrentItem on the page already shown, such as 0 at start,
        // brings no page-selected callback.
        highlightTab(startupTabIndex);
    }

    @OnClick
    public void onFilterTabClick(View view) {
        // Only moves the pager; the highlight and title follow through onPageSelected.
        switch (view.getId()) {
            case R.id.llFilterDay:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.ivFilterLocation:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.ivFilterPartySize:
                viewPager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    public void onFilterChanged(FilterResultProvider filterResultProvider) {
        // Each page overwrites only its own key, so the values from the other pages stay in place.
        filterResultProvider.applyToIntent(resultIntent);
    }

    private class FilterPagerAdapter extends FragmentPagerAdapter {
        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and highlightTab.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;
            switch (position) {
                case 0:
                    item = WeekDayFilterFragment.newInstance(selectedDay);
                    break;
                case 1:
                    item = LocationFilterFragment.newInstance(selectedLocation);
                    break;
                case 2:
                    item = PartySizeFilterFragment.newInstance(partySize);
                    break;
            }
            return item;
        }
    }

    static void updateTabSelection(RestaurantBarFiltersActivity activity, int position){
        activity.highlightTab(position);
    }
}
