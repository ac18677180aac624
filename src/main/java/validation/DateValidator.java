/*
 * Checks the date form in two steps: a pattern test for the exact shape, then a strict parse that
 * refuses impossible days.
 */
package validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks that a text is a real calendar date written as dd/MM/yyyy (31/02/1990 is refused).
 */
public class DateValidator {

    private static final String DATE_FORMAT = "dd/MM/yyyy";

    public boolean isValid(String date) {
        // The pattern is needed because the parse alone accepts single digits such as "1/2/1990"
        // and ignores trailing text such as "01/02/1990x".
        if (date == null || !date.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Non-lenient parsing refuses "31/02/1990" instead of rolling it forward into March.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
