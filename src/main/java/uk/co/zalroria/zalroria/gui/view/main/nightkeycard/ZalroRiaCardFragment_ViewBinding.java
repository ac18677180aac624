/*
 * Connects ZalroRiaCardFragment's views to its fields by resource id and routes clicks to its
 * handlers. Both a label and its surrounding row call the same handler for venue, area and party
 * size, and a separate view triggers the card request. unbind reverses all of this, clearing the
 * fragment's view fields and detaching every listener; it may be called only once per binding.
 */
package uk.co.zalroria.zalroria.gui.view.main.nightkeycard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.zalroria.zalroria.R;

public class ZalroRiaCardFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private ZalroRiaCardFragment target;

    private View venueView;

    private View areaView;

    private View partySizeView;

    private View selectVenueView;

    private View selectAreaView;

    private View selectPartySizeView;

    private View showZalroRiaView;

    /**
     * Each lookup fails if its id is missing from the inflated layout, so the layout must contain
     * every view bound here.
     */
    public ZalroRiaCardFragment_ViewBinding(final ZalroRiaCardFragment target, View view) {
        this.target = target;

        target.rvVenueList = Utils.findRequiredViewAsType(view, R.id.rvVenueList, "field 'rvVenueList'", RecyclerView.class);
        target.rvAreaList = Utils.findRequiredViewAsType(view, R.id.rvAreaList, "field 'rvAreaList'", RecyclerView.class);
        target.rvPartySizeList = Utils.findRequiredViewAsType(view, R.id.rvPartySizeList, "field 'rvPartySizeList'", RecyclerView.class);
        // Each label is found as a plain View and kept in a field, so the same reference can be
        // cast into the fragment's field and later have its listener removed.
        venueView = Utils.findRequiredView(view, R.id.tvVenue, "field 'tvVenue' and method 'onClickSelectVenue'");
        target.tvVenue = Utils.castView(venueView, R.id.tvVenue, "field 'tvVenue'", TextView.class);
        // DebouncingOnClickListener suppresses a rapid second tap, so a double tap does not toggle
        // a list open and then closed again.
        venueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectVenue();
            }
        });
        areaView = Utils.findRequiredView(view, R.id.tvArea, "field 'tvArea' and method 'onClickSelectArea'");
        target.tvArea = Utils.castView(areaView, R.id.tvArea, "field 'tvArea'", TextView.class);
        areaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectArea();
            }
        });
        partySizeView = Utils.findRequiredView(view, R.id.tvPartySize, "field 'tvPartySize' and method 'onClickSelectPartySize'");
        target.tvPartySize = Utils.castView(partySizeView, R.id.tvPartySize, "field 'tvPartySize'", TextView.class);
        partySizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectPartySize();
            }
        });
        // Each click-only view is kept in its own field so unbind can detach its listener.
        selectVenueView = Utils.findRequiredView(view, R.id.rlSelectVenue, "method 'onClickSelectVenue'");
        selectVenueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectVenue();
            }
        });
        selectAreaView = Utils.findRequiredView(view, R.id.rlSelectArea, "method 'onClickSelectArea'");
        selectAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectArea();
            }
        });
        selectPartySizeView = Utils.findRequiredView(view, R.id.rlSelectPartySize, "method 'onClickSelectPartySize'");
        selectPartySizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickSelectPartySize();
            }
        });
        showZalroRiaView = Utils.findRequiredView(view, R.id.tvShowZalroRia, "method 'onClickShowZalroRia'");
        showZalroRiaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickShowZalroRia();
            }
        });
    }

    @Override
    public void unbind() {
        ZalroRiaCardFragment target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVenueList = null;
        target.rvAreaList = null;
        target.rvPartySizeList = null;
        target.tvVenue = null;
        target.tvArea = null;
        target.tvPartySize = null;

        // Removing the listeners stops the views from holding the fragment through the listener
        // objects, which capture it.
        venueView.setOnClickListener(null);
        venueView = null;
        areaView.setOnClickListener(null);
        areaView = null;
        partySizeView.setOnClickListener(null);
        partySizeView = null;
        selectVenueView.setOnClickListener(null);
        selectVenueView = null;
        selectAreaView.setOnClickListener(null);
        selectAreaView = null;
        selectPartySizeView.setOnClickListener(null);
        selectPartySizeView = null;
        showZalroRiaView.setOnClickListener(null);
        showZalroRiaView = null;
    }
}
