/*
 * Fetches an account's offers over HTTP and parses the JSON array with Gson. getOffers returns a
 * cold Observable: nothing is sent until it is subscribed, and the whole blocking request runs on
 * the subscribing thread. It emits one list and completes, or it signals an error for any
 * connection, status or parse failure. Each new subscription makes a fresh request, so any caching
 * belongs to the caller.
 */
package melvalin.android.model.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import melvalin.android.model.domain.IAccount;
import melvalin.android.model.domain.IOffer;
import melvalin.android.model.domain.ISession;
import melvalin.android.model.domain.Offer;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DealershipService {

    private final String mBaseUrl;

    public DealershipService(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public Observable<List<IOffer>> getOffers(IAccount account, ISession session) {
        return Observable.fromCallable(() -> {
            // The base URL is joined by plain concatenation, so it must end with a slash. With an
            // account id of 42, the path becomes the base followed by accounts/42/offers.
            HttpURLConnection connection = (HttpURLConnection) new URL(mBaseUrl + "accounts/" + account.getId() + "/offers").openConnection();
            try {
                // The token is sent as the whole header value, with no scheme prefix added.
                connection.setRequestProperty("Authorization", session.getToken());
                // getResponseCode sends the request and reads the status. Any status other than
                // 200 becomes an IOException, and fromCallable passes it to the subscriber's error
                // handler.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("The dealership server answered " + connection.getResponseCode());
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // The TypeToken keeps the generic element type, so Gson builds Offer objects
                    // instead of maps.
                    List<Offer> offers = new Gson().fromJson(reader, new TypeToken<List<Offer>>() {}.getType());
                    // The list is copied because a List<Offer> is not a List<IOffer>.
                    return new ArrayList<IOffer>(offers);
                }
            } finally {
                // This runs on success and on failure alike, after the reader has been closed.
                connection.disconnect();
            }
        });
    }
}
