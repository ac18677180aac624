/*
 * Static helpers that turn the current time into week days and day-picker options, and map
 * visit-count labels to numbers and list positions. Every method that reads the clock first moves
 * it back four hours, so the day rolls over at 4am rather than midnight and all of them agree on
 * which day is today. Calendar day numbers run from 1 for Sunday to 7 for Saturday, and tomorrow
 * wraps from 7 back to 1.
 */
package app.state;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.zalroria.zalroria.R;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;

public abstract class WeekDays {

    /**
     * Index 0 is Any and indices 1 to 9 hold 2 through 10+; parseVisitCount and indexOfCount
     * convert between these labels, their numbers and their positions.
     */
    public static final String[] visitCountLabels = {"Any", "2", "3", "4" , "5", "6", "7", "8", "9" , "10+"};

    /**
     * Converts a number to the day of the week
     * @param day
     * @return An object representing that day
     */
    public static WeekDay toWeekDay(int day){
        //Calendar starts at 1
        switch (day){
            case 1:return WeekDay.SUNDAY;
            case 2:return WeekDay.MONDAY;
            case 3:return WeekDay.TUESDAY;
            case 4:return WeekDay.WEDNESDAY;
            case 5:return WeekDay.THURSDAY;
            case 6:return WeekDay.FRIDAY;
            case 7:return WeekDay.SATURDAY;
            // Any number outside 1 to 7 falls back to Monday rather than failing.
            default: return WeekDay.MONDAY;
        }
    }

    /**
     * Returns string resource ids in WeekDay.values() order. Today's entry becomes all_days
     * followed by today, tomorrow's becomes tomorrow, and every other day keeps its own name, so
     * the list holds one more entry than there are days.
     */
    public static List getDayOptions(){
        List options = new ArrayList<>();

        //Adjustment hours to give 4am
        long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
        // Shifting back 14,400,000 ms makes 02:30 on a Saturday count as Friday.
        Date adjusted = new Date(ms);

        //Get the day of the week
        Calendar now = Calendar.getInstance();
        now.setTime(adjusted);
        int day = now.get(Calendar.DAY_OF_WEEK);
        //Get today's day of the week and tomorrow
        int tomorrow = day + 1 == 8 ? 1 : day + 1;
        int today = toWeekDay(day).getStringResId();
        tomorrow = toWeekDay(tomorrow).getStringResId();

        for(WeekDay weekDay : WeekDay.values()){
            if(today == weekDay.getStringResId()){
                options.add(R.string.all_days);
                options.add(R.string.today);
            } else if (tomorrow == weekDay.getStringResId()){
                options.add(R.string.tomorrow);
            }  else {
                options.add(weekDay.getStringResId());
            }
        }

        return options;
    }

    public static int parseVisitCount(String labelString){
        // Removing the plus turns 10+ into 10. Any maps to 0, and any other non-numeric label
        // throws NumberFormatException.
        labelString = labelString.replace("+", "");
        if ("Any".equals(labelString)) {
            return 0;
        } else {
            return Integer.parseInt(labelString);
        }
    }

    /**
     * For example, 12 becomes 10+ at index 9, 0 becomes Any at index 0, and 5 becomes 5 at index
     * 4.
     */
    public static int indexOfCount(int count){
        // 10 and more are all under the last label, "10+", and 0 is "Any".
        return indexOfLabel(count >= 10 ? visitCountLabels[visitCountLabels.length - 1]
                : count == 0 ? visitCountLabels[0] : String.valueOf(count));
    }

    public static int indexOfLabel(String label) {
        for (int i = 0; i < visitCountLabels.length; i++) {
            if (visitCountLabels[i].equals(label)) {
                return i;
            }
        }
        // Returned when no label matches exactly; the comparison is case-sensitive.
        return -1;
    }

    /**
     * Seven days starting with the shifted today, so a Friday (6) gives Friday, Saturday, Sunday
     * and so on through Thursday.
     */
    public static List<WeekDay> getNextWeekDays(){
        long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
        Date adjusted = new Date(ms);

        List weekDays = new ArrayList();

        //Get today's day of week
        Calendar now = Calendar.getInstance();
        now.setTime(adjusted);
        int day = now.get(Calendar.DAY_OF_WEEK);

        //Get the list of the next seven days of the week
        for(int i = 0; i < 7; i++) {
            int tomorrow = day + 1 == 8 ? 1 : day + 1;
            weekDays.add(WeekDays.toWeekDay(day));
            day = tomorrow;
        }

        return weekDays;
    }

    public static WeekDay getToday(){
        long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
        Date adjusted = new Date(ms);

        //Get today's day of week
        Calendar now = Calendar.getInstance();
        now.setTime(adjusted);
        int day = now.get(Calendar.DAY_OF_WEEK);

        return WeekDays.toWeekDay(day);
    }

    public static WeekDay weekDayForOption(int option){
        // Only today and tomorrow depend on the clock. Any other resource id, including all_days,
        // is left to WeekDay.fromStringResId.
        if(option == R.string.today || option == R.string.tomorrow){
            long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
            Date adjusted = new Date(ms);

            //Get today's day of week
            Calendar now = Calendar.getInstance();
            now.setTime(adjusted);
            int day = now.get(Calendar.DAY_OF_WEEK);

            if (option == R.string.today) {
                return WeekDays.toWeekDay(day);
            } else {
                return WeekDays.toWeekDay(day + 1 == 8 ? 1 : day + 1);
            }
        } else {
            return WeekDay.fromStringResId(option);
        }
    }

    public static boolean isToday(WeekDay day){
        long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
        Date adjusted = new Date(ms);

        //Get today's day of week
        Calendar now = Calendar.getInstance();
        now.setTime(adjusted);
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);

        return WeekDays.toWeekDay(dayOfWeek) == day;
    }

    public static boolean isTomorrow(WeekDay day){
        long ms = new Date().getTime() - (1000 * 60 * 60 * 4);
        Date adjusted = new Date(ms);

        //Get today's day of week
        Calendar now = Calendar.getInstance();
        now.setTime(adjusted);
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);

        // Compares against the shifted day plus one, so on a Saturday only Sunday returns true.
        return WeekDays.toWeekDay(dayOfWeek + 1 == 8 ? 1 : dayOfWeek + 1) == day;
    }

}
