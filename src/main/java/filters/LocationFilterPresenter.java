/*
 * Feeds the location wheel: labels are built in LondonLocation declaration order, so a location's
 * wheel position is its enum ordinal.
 */
package filters;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenter;

import uk.co.zalroria.zalroria.entity.enums.LondonLocation;

/**
 * The location page's wheel: one label per LondonLocation, in enum order.
 */
public class LocationFilterPresenter extends BasePresenter {

    public List<String> getLocationLabels() {
        List<String> labels = new ArrayList<>();
        for (LondonLocation location : LondonLocation.values()) {
            labels.add(location.getLabel());
        }
        return labels;
    }

    /**
     * The position of "Any".
     */
    public int getDefaultPosition() {
        return indexOfLocation(LondonLocation.ANY);
    }

    public int indexOfLocation(LondonLocation location) {
        // Ordinal and label index match only because getLocationLabels walks values() in the same
        // order; for example, the third constant is label 2.
        return location.ordinal();
    }
}
