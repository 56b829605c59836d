/*
 * An offer of a given type, service or shop, with its title and description for display.
 */
package melvalin.android.model.domain;

public interface IOffer {
    OfferType getOfferType();
    String getTitle();
    String getDescription();
}
