/*
 * Declares what a presenter can ask the main screen's view to do: set the logo, title and both
 * drawer menus, show a background image or an error, and open offer, web, dialer or product
 * screens, on top of what IDualDrawer declares.
 */
package melvalin.android.ui.interfaces;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import melvalin.android.model.domain.IMenuItem;
import melvalin.android.model.domain.IOffer;
import melvalin.android.model.domain.IProduct;

import java.util.List;

public interface IMainPresentation extends IDualDrawer {

    void setLogoText(String logoText);
    void showLogoText(boolean shouldShowLogoText);
    /**
     * The annotation lets lint check that callers pass a drawable resource id rather than an
     * arbitrary int.
     */
    void showLogoBackground(@DrawableRes int resDrawableId);
    void showLogoImage(String logoUrl);

    void setRightMenuTitle(String rightMenuTitle);
    void showRightDrawerHandle(boolean shouldShowHandle);
    void showRightMenuItems(List<IMenuItem> rightMenuItems, boolean animate);
    void showLeftSubMenuItems(List<IMenuItem> leftMenuItems, boolean animate);

    void setLeftMenuTitle(String leftMenuTitle);
    void showLeftDrawerHandle(boolean shouldShowHandle);
    void showLeftMenuItems(List<IMenuItem> leftMenuItems, boolean animate);
    void showTitleText(boolean shouldShowTitleText);
    void showBackChevron(boolean shouldShowBackChevron);

    void setTitleText(String titleText);

    void showBackgroundImage(String imageUrl, boolean animate);

    void showError(String error);

    /**
     * Both arguments are nullable, so implementations must handle a call with no offer or no tag.
     */
    void navigateToOffer(@Nullable IOffer offer,@Nullable String tag);

    /**
     * Unlike navigateToWebUrl, the URL here must not be null, and no title is passed.
     */
    void navigateToExternalWebUrl(@NonNull String webUrl);

    void navigateToWebUrl(String webUrl, String title);

    void navigateToDialer(String number);

    void navigateToProductShowcase(IProduct product);
}
