/*
 * Read side of a brand: its display name and the URL of its logo.
 */
package melvalin.android.model.domain;

public interface IBrand {
    String getName();
    String getLogoUrl();
}
