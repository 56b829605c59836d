/*
 * Brand name and logo URL, filled by Gson from JSON. It is Serializable so that a menu item
 * holding it can be written into a parcel.
 */
package melvalin.android.model.domain;

import java.io.Serializable;

public class Brand implements IBrand, Serializable {

    private String name;
    private String logoUrl;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }
}
