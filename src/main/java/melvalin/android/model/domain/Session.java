/*
 * Immutable session that holds the token given to its constructor, for use in request
 * authorization.
 */
package melvalin.android.model.domain;

public class Session implements ISession {

    private final String mToken;

    public Session(String token) {
        mToken = token;
    }

    @Override
    public String getToken() {
        return mToken;
    }
}
