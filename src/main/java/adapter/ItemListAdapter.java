package adapter;

import items.ItemSource;

import uk.co.zalroria.zalroria.gui.view.main.model.EventAdapterItem;

/**
 * The events of an Access tab.
 */
public class ItemListAdapter extends ItemSource<EventAdapterItem> {
}
