/*
 * An offer parsed by Gson from the offers response. In the JSON, offerType must spell SERVICE or
 * SHOP, because Gson sets any other name to null.
 */
package melvalin.android.model.domain;

public class Offer implements IOffer {

    private OfferType offerType;
    private String title;
    private String description;

    @Override
    public OfferType getOfferType() {
        return offerType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
