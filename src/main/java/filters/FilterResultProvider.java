/*
 * A page writes its current choice into the Intent it is given.
 */
package filters;

import android.content.Intent;

/**
 * A filter page that writes its current choice into the screen's result.
 */
public interface FilterResultProvider {
    void applyToIntent(Intent targetIntent);
}
