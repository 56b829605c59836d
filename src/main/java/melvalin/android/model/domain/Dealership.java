/*
 * Holds a dealership as Gson reads it from JSON: its name, the labels of the two navigation
 * handles, two background image URLs, and the root items of the left and right menus. Nested
 * submenus hang off those items.
 */
package melvalin.android.model.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dealership implements IDealership {

    private String name;
    private String leftNavLabel;
    private String rightNavLabel;
    private String backgroundImageUrl;
    private String backgroundImageLogoUrl;
    /**
     * Gson builds this class through its implicit no-argument constructor, so these initializers
     * run. A JSON with no menu key leaves the list empty rather than null.
     */
    private List<MenuItem> leftMenuItems = new ArrayList<>();
    private List<MenuItem> rightMenuItems = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLeftNavLabel() {
        return leftNavLabel;
    }

    @Override
    public String getRightNavLabel() {
        return rightNavLabel;
    }

    @Override
    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    @Override
    public String getBackgroundImageLogoUrl() {
        return backgroundImageLogoUrl;
    }

    @Override
    public List<IMenuItem> getLeftMenuItems() {
        // unmodifiableList accepts a list of a subtype and returns a read-only List<IMenuItem>.
        // Callers get the interface type without a copy, and they cannot change the menu.
        return Collections.unmodifiableList(leftMenuItems);
    }

    @Override
    public List<IMenuItem> getRightMenuItems() {
        return Collections.unmodifiableList(rightMenuItems);
    }
}
