/*
 * The kinds of offer the server returns, matched to the JSON by constant name.
 */
package melvalin.android.model.domain;

public enum OfferType {
    SERVICE, SHOP
}
