/*
 * A session token, which is sent as the Authorization header of offer requests.
 */
package melvalin.android.model.domain;

public interface ISession {
    String getToken();
}
