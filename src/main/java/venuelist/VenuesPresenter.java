/*
 * Loads offer pages for the view and records the paging state. Both refreshVenues and
 * loadMoreVenues build a GetOffersRequest in loadVenues and send it asynchronously, either to the
 * restaurant endpoint or to the bar endpoint. The result callback records the page number and
 * PageState's hasMore flag only when the request succeeds, and then either replaces the list or
 * appends to it.
 */
package venuelist;

import callback.ApiCallback;

import mainpager.PageState;

import retrofit2.Call;

import uk.co.zalroria.zalroria.entity.enums.LondonLocation;
import uk.co.zalroria.zalroria.entity.enums.WeekDay;
import uk.co.zalroria.zalroria.entity.request.GetOffersRequest;
import uk.co.zalroria.zalroria.entity.response.VenuesResponse;

import zalroria.api.ZalroriaApi;

/**
 * Pages the restaurant or bar offers. Pages count from 0; the page of the last answer and whether
 * the server has more (PageState's hasMore flag) are kept for loadMoreVenues.
 */
public class VenuesPresenter extends PageState<VenuesView> {
    /**
     * Chosen once at construction; it selects the endpoint for every request.
     */
    private final boolean restaurants;

    public VenuesPresenter(boolean restaurants) {
        this.restaurants = restaurants;
    }

    public boolean hasMoreVenues() {
        return hasMore();
    }

    /**
     * Asks for the first page again.
     */
    public void refreshVenues(String searchText, int partySize, LondonLocation location, WeekDay day) {
        loadVenues(searchText, partySize, location, day, 0);
    }

    /**
     * Asks for the page after the last one shown.
     */
    public void loadMoreVenues(String searchText, int partySize, LondonLocation location, WeekDay day) {
        // When the last page loaded was 2, this asks for page 3; after a failed request, getPage
        // is unchanged, so the same page is asked for again.
        loadVenues(searchText, partySize, location, day, getPage() + 1);
    }

    /**
     * Party size 0, a null or ANY location and a null day are left out of the request.
     */
    private void loadVenues(String searchText, int partySize, LondonLocation location, WeekDay day, final int page) {
        // Without a connection nothing is sent and locked is left as it was.
        if (!isConnected()) {
            getView().showNoConnection();
            return;
        }
        GetOffersRequest request = new GetOffersRequest();
        request.setSearchString(searchText);
        request.setPartySize(partySize);
        if (location != null && location != LondonLocation.ANY) {
            request.setLocation(location.getDisplayName());
        }
        if (day != null) {
            request.setDay(day.getFullName());
        }
        request.setPage(page);

        // Set before the call is sent and cleared in the callback on every outcome, including when
        // the view is detached or the request fails.
        this.locked = true;
        // The raw Call is passed straight to an ApiCallback that is typed for VenuesResponse.
        Call call = restaurants ? ZalroriaApi.getRestaurantOffers(request) : ZalroriaApi.getBarOffers(request);
        call.enqueue(new ApiCallback<VenuesResponse>() {
            @Override
            public void onResult(VenuesResponse response, boolean success, String error) {
                locked = false;
                // Dropped when the view has gone meanwhile.
                if (!isViewAttached()) {
                    return;
                }
                // On failure the page and hasMore keep their earlier values.
                if (!success) {
                    getView().showError(error);
                    return;
                }
                setPage(page);
                setHasMore(response.getHasMore());
                // Page 0 replaces the shown list and any later page is appended, so a refresh
                // starts the list over.
                if (page == 0) {
                    getView().showVenues(response);
                } else {
                    getView().showMoreVenues(response);
                }
            }
        });
    }
}
