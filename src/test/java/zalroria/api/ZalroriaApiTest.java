/*
 * Checks the request bodies built by ZalroriaApi's offer calls, by converting the same
 * GetOffersRequest into JSON with NightApp's ObjectMapper after each call. The calls change the
 * request that is passed in. The bar and restaurant calls set its type, getOffers empties it,
 * "Central" becomes "WestEnd", and other locations pass through unchanged.
 */
package zalroria.api;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.request.GetOffersRequest;

@RunWith(RobolectricTestRunner.class)
public class ZalroriaApiTest {

    private static JsonNode sent(GetOffersRequest request) {
        // Builds the JSON tree the mapper would write for the request, so field names and values
        // match what is sent.
        return NightApp.getObjectMapper().valueToTree(request);
    }

    private static GetOffersRequest in(String location) {
        GetOffersRequest request = new GetOffersRequest();
        request.setLocation(location);
        return request;
    }

    @Test
    public void offerCallsSetTheVenueTypeAndSendCentralAsWestEnd() {
        GetOffersRequest bars = in("Central");
        // The returned call is ignored; only the change the method makes to the request is
        // checked.
        ZalroriaApi.getBarOffers(bars);
        assertEquals("Bar", sent(bars).get("type").asText());
        assertEquals("WestEnd", sent(bars).get("location").asText());

        GetOffersRequest restaurants = in("Soho");
        ZalroriaApi.getRestaurantOffers(restaurants);
        assertEquals("Restaurant", sent(restaurants).get("type").asText());
        assertEquals("Soho", sent(restaurants).get("location").asText());

        GetOffersRequest map = in("Central");
        map.setType("Bar");
        ZalroriaApi.getOffers(map);
        // getOffers replaces the preset "Bar" with an empty type.
        assertEquals("", sent(map).get("type").asText());
        assertEquals("WestEnd", sent(map).get("location").asText());
    }
}
