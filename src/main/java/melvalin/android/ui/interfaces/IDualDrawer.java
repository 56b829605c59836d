/*
 * View contract for two drawers, each either OPEN or CLOSED, and a hero that sits left, center or
 * right. Drawer positions are queried from the view, not tracked elsewhere.
 */
package melvalin.android.ui.interfaces;

public interface IDualDrawer {

    enum DrawerPosition {OPEN, CLOSED}

    enum HeroPlacement {LEFT, CENTER, RIGHT}

    void openLeft();
    void closeLeft();
    void openRight();
    void closeRight();
    void moveHero(HeroPlacement heroPlacement);
    DrawerPosition getLeftPosition();
    DrawerPosition getRightPosition();
}
