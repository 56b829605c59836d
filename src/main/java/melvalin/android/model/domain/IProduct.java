/*
 * A product of one brand, with the URLs of its images in list order.
 */
package melvalin.android.model.domain;

import java.util.List;

public interface IProduct {
    String getName();
    IBrand getBrand();
    List<String> getImageUrls();
}
