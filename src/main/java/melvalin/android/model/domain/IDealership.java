/*
 * Read-only view of a dealership: navigation labels, background image URLs, and the top-level
 * items of each of the two menus.
 */
package melvalin.android.model.domain;

import java.util.List;

public interface IDealership {
    String getName();
    String getLeftNavLabel();
    String getRightNavLabel();
    String getBackgroundImageUrl();
    String getBackgroundImageLogoUrl();
    List<IMenuItem> getLeftMenuItems();
    List<IMenuItem> getRightMenuItems();
}
