/*
 * Shows the presenter's results: a first page that replaces the list, a later page that extends
 * it, or an error text.
 */
package venuelist;

import mvp.BaseView;

import uk.co.zalroria.zalroria.entity.response.VenuesResponse;

/**
 * A list of venue offers: a first page, further pages, or the server's error.
 */
public interface VenuesView extends BaseView {
    void showVenues(VenuesResponse response);

    void showMoreVenues(VenuesResponse response);

    void showError(String message);
}
