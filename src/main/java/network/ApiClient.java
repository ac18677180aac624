/*
 * Builds and caches the one Retrofit service the app reaches the backend through. getService
 * creates it lazily and rebuilds it whenever Constants reports a base URL different from the one
 * it was built with. An OkHttp interceptor reads AuthTokenHolder on every request, so a login or
 * logout takes effect without a rebuild.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import auth.AuthTokenHolder;
import config.Constants;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import uk.co.zalroria.zalroria.NightApp;

/**
 * Holds the Retrofit service. Every request carries the stored token in Authorization, and
 * callbacks run on the main looper.
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    private ApiService service;
    private String serviceUrl;

    private ApiClient() {
    }

    /** Built on first use, and again when the base URL setting has changed. */
    public synchronized ApiService getService() {
        String baseUrl = Constants.getBaseUrl();
        // Compares against the URL of the cached service: cached with A and now B gives a new
        // client and service, while callers still holding the old ApiService keep sending to A.
        if (service == null || !baseUrl.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        String token = AuthTokenHolder.INSTANCE.getToken();
                        Request request = chain.request();
                        if (token != null) {
                            request = request.newBuilder().header("Authorization", token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(JacksonConverterFactory.create(NightApp.getObjectMapper()))
                    .build()
                    .create(ApiService.class);
            serviceUrl = baseUrl;
        }
        return service;
    }
}
