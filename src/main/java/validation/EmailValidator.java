/*
 * Checks an address against a single anchored pattern; null is refused.
 */
package validation;

import java.util.regex.Pattern;

/**
 * Checks that a text has the shape of an email address: name@domain.tld.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public boolean isValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
