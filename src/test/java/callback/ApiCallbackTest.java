/*
 * Exercises ApiCallback's translation of Retrofit outcomes into one onResult(value, ok, message)
 * call: a successful body, an error body with a JSON "message" field, an error body that is not
 * JSON, and a transport failure. The anonymous subclass records the three arguments in fields that
 * each test reads back.
 */
package callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    private Object result;
    /**
     * A Boolean rather than boolean, so a test that never got a callback fails on unboxing null
     * instead of reading false.
     */
    private Boolean success;
    private String error;

    private final ApiCallback<String> callback = new ApiCallback<String>() {
        @Override
        public void onResult(String value, boolean ok, String message) {
            result = value;
            success = ok;
            error = message;
        }
    };

    private static ResponseBody json(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    @Test
    public void successHandsOnTheBody() {
        // No Call is passed; only the Response decides the outcome.
        callback.onResponse(null, Response.success("body"));
        assertEquals("body", result);
        assertTrue(success);
        assertNull(error);
    }

    @Test
    public void errorHandsOnTheServersMessage() {
        // The 401 status is not what is shown; the text comes from the body's "message" field.
        callback.onResponse(null, Response.error(401, json("{\"message\":\"Wrong password\"}")));
        assertNull(result);
        assertFalse(success);
        assertEquals("Wrong password", error);
    }

    @Test
    public void errorWithoutAMessageStillGivesText() {
        // The body cannot be parsed, so there is no message field; the callback must still supply
        // some non-empty text.
        callback.onResponse(null, Response.error(500, json("not json")));
        assertFalse(success);
        assertFalse(error.isEmpty());
    }

    @Test
    public void transportFailureGivesItsMessage() {
        // The exception's own message is handed through unchanged as the error.
        callback.onFailure(null, new IOException("Connection refused"));
        assertFalse(success);
        assertEquals("Connection refused", error);
    }
}
