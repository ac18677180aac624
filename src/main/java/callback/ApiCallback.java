/*
 * Turns Retrofit's two callbacks into a single onResult(result, success, error). A 2xx answer
 * passes its body and no error. Any other answer passes null and a message, tried in this order:
 * the error body parsed as ApiErrorResponse, then the HTTP status text, then a fixed generic text.
 */
package callback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.zalroria.zalroria.NightApp;
import uk.co.zalroria.zalroria.entity.response.ApiErrorResponse;

/**
 * Hands a Retrofit answer on as one call: the body and true on a 2xx answer, otherwise null,
 * false and the server's {"message"} (or the transport's error).
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private static final String GENERIC_ERROR = "Something went wrong. Please try again.";

    public abstract void onResult(T result, boolean success, String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResult(response.body(), true, null);
            return;
        }
        String message = null;
        try {
            if (response.errorBody() != null) {
                message = NightApp.getObjectMapper()
                        .readValue(response.errorBody().string(), ApiErrorResponse.class)
                        .getMessage();
            }
        } catch (IOException | RuntimeException e) {
            message = null;
        }
        if (message == null || message.isEmpty()) {
            message = response.message() == null || response.message().isEmpty()
                    ? GENERIC_ERROR : response.message();
        }
        onResult(null, false, message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A transport failure without a message still reports the generic text, so error is never
        // null when success is false.
        onResult(null, false, t.getMessage() == null ? GENERIC_ERROR : t.getMessage());
    }
}
