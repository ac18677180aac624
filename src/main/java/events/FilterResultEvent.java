/*
 * Wraps the filter screen's result code and data Intent exactly as given, so every page subscribed
 * on the bus reads the same result.
 */
package events;

import android.content.Intent;

/**
 * Posted on the bus with the filter screen's result, so every page that filters takes it.
 */
public class FilterResultEvent {
    private final int resultCode;
    private final Intent data;

    public FilterResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
