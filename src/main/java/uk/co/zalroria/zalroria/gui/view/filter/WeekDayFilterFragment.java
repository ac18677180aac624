/*
 * Day page: string resource ids from the presenter are kept in dayIds and turned into labels for
 * the wheel, so one position indexes both lists. applyToIntent maps the id under the wheel to a
 * WeekDay, and the "all days" option is written as no day extra at all. The wheel starts at the
 * caller's day, or at the "all days" option when the fragment was made without a day.
 */
package uk.co.zalroria.zalroria.gui.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;

import app.state.WeekDays;

import mvp.BaseView;

import filters.WeekDayFilterPresenter;

public class WeekDayFilterFragment extends AbstractFilterFragment<WeekDayFilterPresenter> implements BaseView {

    /**
     * Set in createItems, which runs during super.onCreateView; applyToIntent needs it filled.
     */
    private List dayIds;

    public static WeekDayFilterFragment newInstance(WeekDay defaultValue) {
        WeekDayFilterFragment result = new WeekDayFilterFragment();
        // Without a day no arguments are set, which onCreateView reads as "all days".
        if (defaultValue != null) {
            Bundle args = new Bundle();
            args.putSerializable("defaultDayOfWeekKey", defaultValue);
            result.setArguments(args);
        }

        return result;
    }

    @Override
    protected List createItems() {
        List items = new ArrayList();
        dayIds = getPresenter().getDayOptionIds();
        for (Object id : dayIds) {
            items.add(getString(((Integer) id).intValue()));
        }
        return items;
    }


    @Override
    protected WeekDayFilterPresenter createPresenter() {
        return new WeekDayFilterPresenter();
    }

    @Override
    public void applyToIntent(Intent targetIntent) {
        int dayId = (int) dayIds.get(wheelPicker.getCurrentItemPosition());
        // Removing first clears an earlier day when the user moves to "all days".
        targetIntent.removeExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY);
        if (dayId != R.string.all_days) {
            targetIntent.putExtra(RestaurantBarFiltersActivity.CHOSEN_DAY_FILTER_KEY, WeekDays.weekDayForOption(dayId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Stays 0 only if arguments exist but hold no day.
        int dayIndexPosition = 0;
        if (getArguments() != null) {
            final WeekDay defaultValue = (WeekDay) getArguments().getSerializable("defaultDayOfWeekKey");
            if (defaultValue != null) {
                dayIndexPosition = getPresenter().indexOfDay(defaultValue);
            }
        } else {
            dayIndexPosition = getPresenter().indexOfOption(R.string.all_days);
        }
        wheelPicker.setSelectedItemPosition(dayIndexPosition);
        return rootView;
    }
}
