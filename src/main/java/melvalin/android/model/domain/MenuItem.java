/*
 * Holds a menu entry as Gson parses it, with nested entries for its submenu. Plain nullable fields
 * keep the JSON mapping direct. The getters then wrap them in Guava Optionals, so callers test for
 * presence instead of comparing with null. Because this class, Brand and Product are all
 * Serializable, a stack of menu items can be written into a Parcel and restored after the activity
 * is recreated.
 */
package melvalin.android.model.domain;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Read with Gson, as are Dealership, Brand, Product and Offer: fields are named as the JSON keys. */
public class MenuItem implements IMenuItem, Serializable {

    private String title;
    private MenuItemType menuItemType;
    /**
     * A missing "menuItems" key leaves this empty list, because Gson runs the implicit
     * constructor.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private boolean hidden;
    private String actionUrl;
    private String phoneNumber;
    private Brand brand;
    private Product product;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public MenuItemType getMenuItemType() {
        return menuItemType;
    }

    @Override
    public List<IMenuItem> getMenuItems() {
        // Returns a read-only view typed as the interface; a leaf item returns an empty list.
        return Collections.unmodifiableList(menuItems);
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public Optional<String> getActionUrl() {
        // fromNullable gives absent when the key was missing from the JSON, and never throws.
        return Optional.fromNullable(actionUrl);
    }

    @Override
    public Optional<String> getPhoneNumber() {
        return Optional.fromNullable(phoneNumber);
    }

    @Override
    public Optional<IBrand> getBrand() {
        return Optional.fromNullable(brand);
    }

    @Override
    public Optional<IProduct> getProduct() {
        return Optional.fromNullable(product);
    }
}
