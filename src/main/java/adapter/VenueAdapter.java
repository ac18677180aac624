package adapter;

import items.ItemSource;

import uk.co.zalroria.zalroria.gui.view.main.model.VenueAdapterItem;

/**
 * The venue offers of the Restaurants and Bars pages.
 */
public class VenueAdapter extends ItemSource<VenueAdapterItem> {
}
