/*
 * A menu entry whose type decides how a click is handled. The optional fields carry the data that
 * action needs and are absent when the JSON omits them; nested items form the entry's submenu.
 */
package melvalin.android.model.domain;

import com.google.common.base.Optional;

import java.util.List;

public interface IMenuItem {
    String getTitle();
    MenuItemType getMenuItemType();
    List<IMenuItem> getMenuItems();
    boolean isHidden();
    Optional<String> getActionUrl();
    Optional<String> getPhoneNumber();
    Optional<IBrand> getBrand();
    Optional<IProduct> getProduct();
}
