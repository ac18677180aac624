/*
 * Exercises `DateValidator.isValid`, which accepts only real calendar dates written as two-digit
 * day, two-digit month and four-digit year, separated by slashes.
 */
package uk.co.zalroria.zalroria.gui.view.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.util.DateUtils;
import validation.DateValidator;

public class DateValidatorTest {
    private final DateValidator validator = new DateValidator();

    @Test
    public void acceptsRealDatesWrittenDayMonthFullYear() {
        assertTrue(validator.isValid("14/05/1990"));
        assertTrue(validator.isValid("29/02/2000"));
        // A two-digit year is refused on its own (see "14/05/90" below), so this short date passes
        // only after `DateUtils.toFullYearDate` widens its year.
        assertTrue(validator.isValid(DateUtils.toFullYearDate("01/12/07")));
    }

    @Test
    public void refusesDatesThatDoNotExistOrAreWrittenOtherwise() {
        // Both strings match the pattern but are not real days, since 1990 is not a leap year.
        // This shows the check consults the calendar, while 29/02/2000 above is accepted.
        assertFalse(validator.isValid("31/02/1991"));
        assertFalse(validator.isValid("29/02/1990"));
        assertFalse(validator.isValid("12/13/1990"));
        assertFalse(validator.isValid("1/5/1990"));
        assertFalse(validator.isValid("14/05/90"));
        assertFalse(validator.isValid("1990-05-14"));
        assertFalse(validator.isValid(""));
    }
}
