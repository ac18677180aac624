/*
 * Maps a WeekDay to its position on the day wheel by finding a string resource id in the option
 * list fetched when the presenter is made.
 */
package filters;

import java.util.List;

import app.state.WeekDays;

import mvp.BasePresenter;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;

/**
 * The day page's wheel: the string ids of WeekDays.getDayOptions, taken once when made.
 */
public class WeekDayFilterPresenter extends BasePresenter {
    private final List dayOptionIds = WeekDays.getDayOptions();

    public List getDayOptionIds() {
        return dayOptionIds;
    }

    /**
     * Today and tomorrow sit under their own labels; any other day under its name.
     */
    public int indexOfDay(WeekDay day) {
        // Today and tomorrow are checked first, so a day that is today is found under
        // R.string.today and not under its name.
        if (WeekDays.isToday(day)) {
            return indexOfOption(R.string.today);
        }
        if (WeekDays.isTomorrow(day)) {
            return indexOfOption(R.string.tomorrow);
        }
        return indexOfOption(day.getStringResId());
    }

    public int indexOfOption(int stringId) {
        // The raw list's indexOf boxes the int and compares Integer ids; an id not in the list
        // gives -1.
        return dayOptionIds.indexOf(stringId);
    }
}
