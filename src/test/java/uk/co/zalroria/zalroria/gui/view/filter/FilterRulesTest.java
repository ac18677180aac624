/*
 * Checks the filter wheels of RestaurantBarFiltersActivity at two levels. At the first level it
 * tests the presenters and WeekDays helpers that map days, areas and party sizes to wheel
 * positions. At the second it tests the screen itself, built with the starting filters as extras.
 * turn drags a WheelPicker with a down, move and up touch sequence, and leave ends the screen
 * through viewWheelPickerClick and returns the result intent. Together they show that untouched
 * filters come back as they went in and that a turned wheel changes only its own filter.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.state.WeekDays;
import filters.LocationFilterPresenter;
import filters.WeekDayFilterPresenter;
import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.gui.custom.WheelPicker;
import uk.co.zalroria.zalroria.ServerRule;

/**
 * The filter screen's rules: what each wheel offers and where it opens, and what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void dayWheelPutsAllDaysBeforeTodayAndOpensOnTheChosenDay() {
        WeekDayFilterPresenter presenter = new WeekDayFilterPresenter();
        // A raw List whose entries are string resource ids, compared with getStringResId below.
        List options = presenter.getDayOptionIds();
        // One entry per week day plus one for All days.
        assertEquals(WeekDay.values().length + 1, options.size());
        int today = presenter.indexOfOption(R.string.today);
        // All days sits directly before Today, and today's WeekDay maps to the Today entry rather
        // than to its own name.
        assertEquals(today - 1, presenter.indexOfOption(R.string.all_days));
        assertEquals(today, presenter.indexOfDay(WeekDays.getToday()));

        // Tomorrow's day likewise maps to the Tomorrow entry; every other day is shown by its own
        // name resource.
        WeekDay tomorrow = WeekDays.weekDayForOption(R.string.tomorrow);
        assertEquals(presenter.indexOfOption(R.string.tomorrow), presenter.indexOfDay(tomorrow));
        for (WeekDay day : WeekDay.values()) {
            if (!WeekDays.isToday(day) && !WeekDays.isTomorrow(day)) {
                assertEquals(day.getStringResId(), options.get(presenter.indexOfDay(day)));
            }
        }
    }

    @Test
    public void locationWheelListsTheAreasAndOpensOnAny() {
        LocationFilterPresenter presenter = new LocationFilterPresenter();
        // Labels in wheel order, with Any last at position 6, which is where the wheel opens.
        assertEquals(List.of("Central", "West", "East", "City", "North", "South", "Any"), presenter.getLocationLabels());
        assertEquals(6, presenter.getDefaultPosition());
        assertEquals(1, presenter.indexOfLocation(LondonLocation.WEST));
        // "Central" is the label of WEST_END, so label and enum name differ; a label not on the
        // list gives null.
        assertEquals(LondonLocation.WEST_END, LondonLocation.fromLabel("Central"));
        assertNull(LondonLocation.fromLabel("Mayfair"));
    }

    @Test
    public void partySizeLabelsReadBackAsCounts() {
        // "Any" reads back as 0 and "10+" as 10. indexOfCount maps a count to its wheel row: 4 to
        // row 3, 10 to row 9 and 0 to row 0.
        assertEquals(0, WeekDays.parseVisitCount("Any"));
        assertEquals(10, WeekDays.parseVisitCount("10+"));
        assertEquals(3, WeekDays.indexOfCount(4));
        assertEquals(9, WeekDays.indexOfCount(10));
        assertEquals(0, WeekDays.indexOfCount(0));
    }

    /**
     * tab picks the page to open; with 2 the party size filter is marked active, as
     * leavingWithoutAChoiceKeepsEveryFilter checks.
     */
    private static RestaurantBarFiltersActivity open(int tab, LondonLocation location, WeekDay day, int partySize) {
        ServerRule.enableClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantBarFiltersActivity.class)
                .putExtra(RestaurantBarFiltersActivity.OPENED_FILTER_KEY, tab)
                .putExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY, location)
                .putExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY, day)
                .putExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY, partySize);
        RestaurantBarFiltersActivity activity = Robolectric.buildActivity(RestaurantBarFiltersActivity.class, intent)
                .setup().get();
        // Runs posted main-looper work so the pages and wheels exist before use.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the wheelPicker of the first fragment of the given page class; fails with an
     * AssertionError if no such page is attached.
     */
    private static WheelPicker wheel(RestaurantBarFiltersActivity activity, Class<? extends AbstractFilterFragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((AbstractFilterFragment) fragment).wheelPicker;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Drags the wheel by whole rows (positive: towards later items). */
    private static void turn(WheelPicker wheel, int rows) {
        long now = SystemClock.uptimeMillis();
        // Target y after a drag of rows item heights from y 200. With item height 50, rows 1 ends
        // at 150 (upwards) and rows -1 ends at 250.
        float to = 200 - rows * wheel.getItemHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The move goes to the midpoint, and the up lands at the target, 10 ms apart.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, (200 + to) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static Intent leave(RestaurantBarFiltersActivity activity) {
        // Tapping the wheel area ends the screen with RESULT_OK; the result intent carries the
        // filters.
        activity.findViewById(R.id.viewWheelPickerClick).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void leavingWithoutAChoiceKeepsEveryFilter() {
        WeekDay day = WeekDays.weekDayForOption(R.string.tomorrow);
        // Party size 10 opens on the "10+" row and comes back unchanged along with the other
        // filters.
        RestaurantBarFiltersActivity activity = open(2, LondonLocation.EAST, day, 10);
        assertTrue(activity.findViewById(R.id.ivFilterPartySize).isActivated());
        assertEquals("10+", wheel(activity, PartySizeFilterFragment.class).getData()
                .get(wheel(activity, PartySizeFilterFragment.class).getCurrentItemPosition()));

        Intent result = leave(activity);
        assertEquals(LondonLocation.EAST, result.getSerializableExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY));
        assertEquals(day, result.getSerializableExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY));
        assertEquals(10, result.getIntExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY, 0));
    }

    @Test
    public void aTurnedWheelReplacesOnlyItsOwnFilterAndAllDaysClearsTheDay() {
        RestaurantBarFiltersActivity activity = open(2, LondonLocation.EAST, WeekDays.getToday(), 4);
        WheelPicker party = wheel(activity, PartySizeFilterFragment.class);
        assertEquals("4", party.getData().get(party.getCurrentItemPosition()));
        // One row back from "4" gives 3 in the result.
        turn(party, -1);

        WheelPicker days = wheel(activity, WeekDayFilterFragment.class);
        int today = days.getCurrentItemPosition();
        assertEquals(activity.getString(R.string.today), days.getData().get(today));
        // One row back from Today lands on All days, which removes the day extra from the result
        // instead of setting one.
        turn(days, -1);
        assertEquals(activity.getString(R.string.all_days), days.getData().get(days.getCurrentItemPosition()));

        Intent result = leave(activity);
        assertEquals(3, result.getIntExtra(RestaurantBarFiltersActivity.PARTY_SIZE_FILTER_KEY, 0));
        assertFalse(result.hasExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY));
        // The untouched location comes back as passed in.
        assertEquals(LondonLocation.EAST, result.getSerializableExtra(RestaurantBarFiltersActivity.LOCATION_FILTER_KEY));
    }
}
