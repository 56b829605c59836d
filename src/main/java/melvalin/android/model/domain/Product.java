/*
 * Holds a product as Gson parses it: a name, the brand that makes it, and its image URLs. It is
 * Serializable so that a menu item holding it can be parcelled. imageUrls stays an empty list when
 * the JSON omits the key.
 */
package melvalin.android.model.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements IProduct, Serializable {

    private String name;
    private Brand brand;
    private List<String> imageUrls = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IBrand getBrand() {
        return brand;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
