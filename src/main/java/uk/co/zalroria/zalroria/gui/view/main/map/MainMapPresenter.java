/*
 * Turns the three map filters into an offers request, checks the network, and sends the request
 * asynchronously. The result goes to the attached view's showVenues on success or showError on
 * failure.
 */
package uk.co.zalroria.zalroria.gui.view.main.map;

import zalroria.api.ZalroriaApi;

import callback.ApiCallback;

import java.util.List;

import mainpager.PageBase;

import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.entity.request.GetOffersRequest;
import uk.co.zalroria.zalroria.entity.response.SimpleVenueItem;

public class MainMapPresenter extends PageBase<MainMapPresenter.MainMapView> {

    public interface MainMapView extends BaseView {

        void showVenues(List venueList);

        void showError(String errorMessage);
    }

    /**
     * A null location leaves the request's location unset, ANY sends an empty string, and any
     * other area sends its display name. A null day leaves the day unset. The request is built
     * before the network check, so with no network nothing is sent and the view is told to show
     * its no-internet state.
     */
    public void loadOffers(int partySizeFilter,
                           LondonLocation locationFilter,
                           WeekDay dayFilter) {
        GetOffersRequest offersRequest = new GetOffersRequest();
        offersRequest.setPartySize(partySizeFilter);
        if (locationFilter != null && locationFilter != LondonLocation.ANY) {
            offersRequest.setLocation(locationFilter.getDisplayName());
        } else if (locationFilter == LondonLocation.ANY) {
            offersRequest.setLocation("");
        }
        if (dayFilter != null) {
            offersRequest.setDay(dayFilter.getFullName());
        }
        if (!isNetworkAvailable()) {
            getView().showNoInternet();
            return;
        }

        ZalroriaApi.getOffers(offersRequest).enqueue(new ApiCallback<List<SimpleVenueItem>>() {
            @Override
            public void onResult(List<SimpleVenueItem> response,
                                 boolean success,
                                 String errorMessage) {
                // A response that arrives after the view has detached is dropped, so neither
                // showVenues nor showError is called on a screen that is gone.
                if (!MainMapPresenter.this.isViewAttached()) {
                    return;
                }
                if (success) {
                    ((MainMapView) MainMapPresenter.this.getView()).showVenues(response);
                } else {
                    ((MainMapView) MainMapPresenter.this.getView()).showError(errorMessage);
                }
            }
        });
    }
}
