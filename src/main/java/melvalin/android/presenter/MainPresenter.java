/*
 * Drives a dealership home screen with two side drawers. It decides which menu items each drawer
 * lists and keeps, for each drawer, a stack of the menus the user has drilled into. It also turns
 * menu item taps into view calls such as opening a web page, the dialer, an offer or a product
 * showcase. onCreate binds the view and either restores the stacks and drawer positions from a
 * saved Bundle or starts from the dealership's root menus, and onSaveInstanceState writes the same
 * keys back. Clicks push items that have children, and back presses pop them and re-render the new
 * top or the root. Offers are fetched through DealershipService only when none are cached, stored
 * by mAllOffersObserver, and onDestroy disposes that subscription and detaches the view.
 */
package melvalin.android.presenter;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import melvalin.android.R;
import melvalin.android.analytics.AnalyticsProvider;
import melvalin.android.analytics.BranchUtility;
import melvalin.android.model.domain.IAccount;
import melvalin.android.model.domain.IBrand;
import melvalin.android.model.domain.IDealership;
import melvalin.android.model.domain.IMenuItem;
import melvalin.android.model.domain.IOffer;
import melvalin.android.model.domain.IProduct;
import melvalin.android.model.domain.ISession;
import melvalin.android.model.domain.MenuItemType;
import melvalin.android.model.domain.OfferType;
import melvalin.android.model.service.DealershipService;
import melvalin.android.presenter.helper.MenuItemStack;
import melvalin.android.rx.providers.RxSchedulerProvider;
import melvalin.android.ui.interfaces.IDualDrawer;
import melvalin.android.ui.interfaces.IMainPresentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import zeta.android.utils.annotation.ExistsForTesting;

public class MainPresenter implements ActivityLifeCyclePresenter<IMainPresentation>, SavedStateDelegate {

    /**
     * Zero is never a valid Android resource id, so passing it to showLogoBackground means no logo
     * background; root and brand screens use it, while product screens use the gradient.
     */
    @DrawableRes private static final int LOGO_BACKGROUND_NONE = 0;
    @DrawableRes private static final int LOGO_BACKGROUND_PRODUCT = R.drawable.bg_gradient_white;

    /**
     * Keys are prefixed with the presentation interface's canonical name so they are unlikely to
     * clash with other entries in the same saved state Bundle.
     */
    private static final String SAVED_STATE_LEFT_MENU_STACK = IMainPresentation.class.getCanonicalName() + "_left_menu";
    private static final String SAVED_STATE_RIGHT_MENU_STACK = IMainPresentation.class.getCanonicalName() + "_right_menu";
    private static final String SAVED_STATE_DRAWER_LEFT = IMainPresentation.class.getCanonicalName() + "_drawer_left";
    private static final String SAVED_STATE_DRAWER_RIGHT = IMainPresentation.class.getCanonicalName() + "_drawer_right";

    /**
     * Used only when there is no saved state: a fresh screen starts with the left drawer open and
     * the right one closed.
     */
    private static final IDualDrawer.DrawerPosition DRAWER_POSITION_DEFAULT_LEFT = IDualDrawer.DrawerPosition.OPEN;
    private static final IDualDrawer.DrawerPosition DRAWER_POSITION_DEFAULT_RIGHT = IDualDrawer.DrawerPosition.CLOSED;

    /**
     * Timber format for presentLeftSubMenuItemsInternal when it gets a type other than BRAND,
     * PRODUCT or MENU; %s receives the enum name.
     */
    private static final String ERROR_UNSUPPORTED_SUBMENU_ITEM_FORMAT = "Tried to show a sub-menu but the menu item was not a supported type: %s";

    private ISession mSession;
    private IAccount mAccount;
    private IDealership mDealership;
    private DealershipService mDealershipService;
    private AnalyticsProvider mAnalyticsProvider;
    private RxSchedulerProvider mSchedulers;
    /**
     * Each stack holds the path of menu items drilled into in one drawer; the top is the menu
     * shown now, and an empty stack means the dealership's root menu.
     */
    private MenuItemStack mLeftMenuItemStack;
    private MenuItemStack mRightMenuItemStack;

    /**
     * Null after onDestroy; the asynchronous offer callbacks check for null before touching it.
     */
    private IMainPresentation mPresentation;
    /**
     * Captured in the observer's onSubscribe so that onDestroy can cancel an offers load that is
     * still running.
     */
    private Disposable mDisposable;
    /**
     * Null until the first offers load delivers a list; while null, navigateToOfferInternal starts
     * a load instead of navigating.
     */
    private List<IOffer> mAllOffers;

    public MainPresenter(ISession session, IAccount account, IDealership dealership, DealershipService dealershipService,
                         RxSchedulerProvider schedulers, @NonNull AnalyticsProvider analyticsProvider) {
        mSession = session;
        mAccount = account;
        mDealership = dealership;
        mDealershipService = dealershipService;
        mAnalyticsProvider = analyticsProvider;
        mSchedulers = schedulers;
        // onCreate replaces both stacks in every case, so these instances matter only for calls
        // made before onCreate.
        mLeftMenuItemStack = new MenuItemStack();
        mRightMenuItemStack = new MenuItemStack();
    }

    @Override
    public void onCreate(IMainPresentation mainPresentation, @Nullable Bundle savedInstanceState) {
        mPresentation = mainPresentation;
        IDualDrawer.DrawerPosition leftDrawerPosition = DRAWER_POSITION_DEFAULT_LEFT;
        IDualDrawer.DrawerPosition rightDrawerPosition = DRAWER_POSITION_DEFAULT_RIGHT;
        if (savedInstanceState != null) {
            mLeftMenuItemStack = savedInstanceState.getParcelable(SAVED_STATE_LEFT_MENU_STACK);
            mRightMenuItemStack = savedInstanceState.getParcelable(SAVED_STATE_RIGHT_MENU_STACK);
            leftDrawerPosition = IDualDrawer.DrawerPosition.values()[savedInstanceState.getInt(SAVED_STATE_DRAWER_LEFT, DRAWER_POSITION_DEFAULT_RIGHT.ordinal())];
            rightDrawerPosition = IDualDrawer.DrawerPosition.values()[savedInstanceState.getInt(SAVED_STATE_DRAWER_RIGHT, DRAWER_POSITION_DEFAULT_RIGHT.ordinal())];
        } else {
            mLeftMenuItemStack = new MenuItemStack();
            mRightMenuItemStack = new MenuItemStack();
        }
        // Re-renders the top of each restored stack without animation, so after recreation the
        // user sees the same submenu as before.
        if (!mLeftMenuItemStack.isEmpty()) {
            presentLeftMenuItemInternal(mLeftMenuItemStack.peek().get(), false);
        } else {
            presentRootLeftMenuItemsInternal(mDealership, false);
        }
        if (!mRightMenuItemStack.isEmpty()) {
            presentRightMenuItemInternal(mRightMenuItemStack.peek().get(), false);
        } else {
            mPresentation.showRightMenuItems(mDealership.getRightMenuItems(), false);
        }
        // Right is handled before left, so if both saved positions are OPEN, the left drawer's
        // openLeft and RIGHT hero placement are applied last.
        if (rightDrawerPosition == IDualDrawer.DrawerPosition.OPEN) {
            mPresentation.openRight();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.LEFT);
        }
        if (leftDrawerPosition == IDualDrawer.DrawerPosition.OPEN) {
            mPresentation.openLeft();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.RIGHT);
        }
        // Runs after the menus are rendered, so the view ends with the dealership's background,
        // logo and drawer titles.
        mPresentation.showBackgroundImage(mDealership.getBackgroundImageUrl(), false);
        mPresentation.showLogoImage(mDealership.getBackgroundImageLogoUrl());
        mPresentation.setLeftMenuTitle(mDealership.getLeftNavLabel());
        mPresentation.setRightMenuTitle(mDealership.getRightNavLabel());
    }

    @Override
    public void onDestroy() {
        // Cancels an offers load still in flight; clearing mPresentation also makes the
        // doOnComplete step and onError skip the view.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mPresentation = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drawer positions are read from the view at save time rather than tracked here, and
        // stored as enum ordinals that onCreate indexes back into DrawerPosition.values(), so the
        // constant order must not change.
        outState.putParcelable(SAVED_STATE_LEFT_MENU_STACK, mLeftMenuItemStack);
        outState.putParcelable(SAVED_STATE_RIGHT_MENU_STACK, mRightMenuItemStack);
        outState.putInt(SAVED_STATE_DRAWER_LEFT, mPresentation.getLeftPosition().ordinal());
        outState.putInt(SAVED_STATE_DRAWER_RIGHT, mPresentation.getRightPosition().ordinal());
    }

    /**
     * Moves up one menu level in an open drawer that has history, with the left drawer checked
     * first. It returns false when neither drawer qualifies, so the caller can handle back itself.
     * Example: with the left drawer open and stack [Brand A, Product X], the pop leaves Brand A,
     * and the brand screen is shown again with animation.
     */
    public boolean onBackPressed(IDualDrawer.DrawerPosition leftDrawerPosition, IDualDrawer.DrawerPosition rightDrawerPosition) {
        if (leftDrawerPosition == IDualDrawer.DrawerPosition.OPEN && !mLeftMenuItemStack.isEmpty()) {
            mLeftMenuItemStack.pop();
            if (!mLeftMenuItemStack.isEmpty()) {
                IMenuItem menuItem = mLeftMenuItemStack.peek().get();
                // Calls the submenu renderer directly, so going back does not send the
                // BranchUtility view event that presentLeftMenuItemInternal sends.
                presentLeftSubMenuItemsInternal(menuItem, true);
            } else {
                presentRootLeftMenuItemsInternal(mDealership, true);
            }
            return true;
        } else if (rightDrawerPosition == IDualDrawer.DrawerPosition.OPEN && !mRightMenuItemStack.isEmpty()) {
            mRightMenuItemStack.pop();
            if (!mRightMenuItemStack.isEmpty()) {
                IMenuItem menuItem = mRightMenuItemStack.peek().get();
                presentRightMenuItemInternal(menuItem, true);
            } else {
                mPresentation.showRightMenuItems(mDealership.getRightMenuItems(), true);
            }
            return true;
        }
        return false;
    }

    /**
     * Opening one drawer closes the other and moves the hero to the opposite side; closing the
     * open drawer recentres the hero.
     */
    public void onLeftDrawerClicked(IDualDrawer.DrawerPosition currentPosition) {
        if (currentPosition == IDualDrawer.DrawerPosition.OPEN) {
            mPresentation.closeLeft();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.CENTER);
        } else {
            mPresentation.openLeft();
            mPresentation.closeRight();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.RIGHT);
        }
    }

    public void onRightDrawerClicked(IDualDrawer.DrawerPosition currentPosition) {
        if (currentPosition == IDualDrawer.DrawerPosition.OPEN) {
            mPresentation.closeRight();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.CENTER);
        } else {
            mPresentation.openRight();
            mPresentation.closeLeft();
            mPresentation.moveHero(IDualDrawer.HeroPlacement.LEFT);
        }
    }

    /**
     * Only items with children are pushed, so leaf actions such as links or phone numbers never
     * need a back press to undo. The child check includes hidden children, so an item whose
     * children are all hidden is still pushed.
     */
    public void onLeftMenuItemClicked(IMenuItem menuItem) {
        if (!menuItem.getMenuItems().isEmpty()) {
            mLeftMenuItemStack.push(menuItem);
        }
        presentLeftMenuItemInternal(menuItem, true);
    }

    public void onRightMenuItemClicked(IMenuItem menuItem) {
        if (!menuItem.getMenuItems().isEmpty()) {
            mRightMenuItemStack.push(menuItem);
        }
        presentRightMenuItemInternal(menuItem, true);
    }

    /**
     * Null values are logged and dropped rather than passed to the view; the other navigate
     * helpers below follow the same pattern.
     */
    private void navigateToDialerInternal(@Nullable String phoneNumber) {
        if (phoneNumber == null) {
            Timber.d("Tried to open the dialer, but the phone number was null");
        } else {
            mPresentation.navigateToDialer(phoneNumber);
        }
    }

    /**
     * The first request loads offers and navigates when the load completes, and later requests use
     * the cached list. If no offer has the type, navigateToOffer receives null.
     */
    private void navigateToOfferInternal(@NonNull OfferType offerType) {
        if (mAllOffers == null) {
            loadOffers(offerType);
        } else {
            mPresentation.navigateToOffer(getOfferForType(offerType), mDealership.getName());
        }
    }

    private void navigateToProductShowcaseInternal(@Nullable IProduct product) {
        if (product == null) {
            Timber.d("Trued to open a product showcase, but the product model object was null.");
        } else {
            mPresentation.navigateToProductShowcase(product);
        }
    }

    private void navigateToUrlInternal(@Nullable String webUrl, String title) {
        if (webUrl == null) {
            Timber.d("Tried to navigate to a web URL but the URL was null");
        } else {
            mPresentation.navigateToWebUrl(webUrl, title);
        }
    }

    private void navigateToUrlExternal(@Nullable String webUrl) {
        if (webUrl == null) {
            Timber.d("Tried to navigate to a web URL but the URL was null");
        } else {
            mPresentation.navigateToExternalWebUrl(webUrl);
        }
    }

    /**
     * The request runs on the io scheduler and its callbacks run on the main thread. onNext
     * reaches the observer before completion is signalled, so by the time doOnComplete runs,
     * mAllOffers already holds the new list that getOfferForType searches.
     */
    private void loadOffers(@Nullable OfferType navigationOnComplete) {
        mDealershipService.getOffers(mAccount, mSession).subscribeOn(mSchedulers.io()).observeOn(mSchedulers.mainThread()).doOnComplete(() -> {
            if (navigationOnComplete != null && mPresentation != null) {
                mPresentation.navigateToOffer(getOfferForType(navigationOnComplete), mDealership.getName());
            }
        }).subscribe(mAllOffersObserver);
    }

    /**
     * Returns the first offer whose type matches, or null when offers are not loaded yet or none
     * match.
     */
    @Nullable
    private IOffer getOfferForType(@NonNull OfferType offerType) {
        if (mAllOffers != null) {
            for (IOffer offer : mAllOffers) {
                if (offer.getOfferType() == offerType) {
                    return offer;
                }
            }
        }
        return null;
    }

    /**
     * Records the item's type name, title and action URL; an absent URL is stored as a null value
     * through orNull.
     */
    private void trackInternalWebViewClick(@NonNull IMenuItem menuItem) {
        Map<String, Object> data = new HashMap<>();
        data.put("menu_item_type", menuItem.getMenuItemType().name());
        data.put("menu_item_display_name", menuItem.getTitle());
        data.put("url_of_webview", menuItem.getActionUrl().orNull());
        data.put("url_of_link_clicked", menuItem.getActionUrl().orNull());
        mAnalyticsProvider.trackEvent("Clicked webview link", data);
    }

    /**
     * Puts the header in its root state: dealership background and logo, no logo background, no
     * title, logo text or back chevron, and the right handle visible. The left list is passed
     * through filterMenuItems.
     */
    private void presentRootLeftMenuItemsInternal(IDealership dealership, boolean animate) {
        mPresentation.showBackgroundImage(dealership.getBackgroundImageUrl(), false);
        mPresentation.showLogoImage(dealership.getBackgroundImageLogoUrl());
        mPresentation.showLogoBackground(LOGO_BACKGROUND_NONE);
        mPresentation.showLeftMenuItems(filterMenuItems(dealership.getLeftMenuItems()), animate);
        mPresentation.showRightDrawerHandle(true);
        mPresentation.showBackChevron(false);
        mPresentation.showTitleText(false);
        mPresentation.showLogoText(false);
    }

    /**
     * Shows the item's visible children. MENU hides both handles and shows the back chevron but
     * leaves the title and images as they are, and unsupported types are only logged.
     */
    private void presentLeftSubMenuItemsInternal(IMenuItem menuItem, boolean animate) {
        switch (menuItem.getMenuItemType()) {
            case BRAND:
                presentBrandInternal(menuItem.getBrand().orNull(), mDealership, getUnhiddenItems(menuItem.getMenuItems()), animate);
                break;
            case PRODUCT:
                presentProductInternal(menuItem.getProduct().orNull(), getUnhiddenItems(menuItem.getMenuItems()), animate);
                break;
            case MENU:
                mPresentation.showLeftDrawerHandle(false);
                mPresentation.showRightDrawerHandle(false);
                mPresentation.showBackChevron(true);
                mPresentation.showLeftSubMenuItems(getUnhiddenItems(menuItem.getMenuItems()), animate);
                break;
            default:
                Timber.e(ERROR_UNSUPPORTED_SUBMENU_ITEM_FORMAT, menuItem.getMenuItemType().name());
                break;
        }
    }

    /**
     * Shows the brand name as the title over the dealership's logo and background, with the drawer
     * handles hidden and the back chevron shown.
     */
    private void presentBrandInternal(@Nullable IBrand brand, @NonNull IDealership dealership, @NonNull List<IMenuItem> products, boolean animate) {
        if (brand == null) {
            Timber.e("Tried to show a brand, but it was null");
        } else {
            mPresentation.showLeftDrawerHandle(false);
            mPresentation.showRightDrawerHandle(false);
            mPresentation.showBackChevron(true);
            mPresentation.setTitleText(brand.getName());
            mPresentation.showTitleText(true);
            mPresentation.showLogoText(false);
            mPresentation.showLogoImage(mDealership.getBackgroundImageLogoUrl());
            mPresentation.showLogoBackground(LOGO_BACKGROUND_NONE);
            mPresentation.showBackgroundImage(mDealership.getBackgroundImageUrl(), false);
            mPresentation.showLeftSubMenuItems(products, animate);
        }
    }

    /**
     * Shows the product name as both the title and the logo text, with the brand logo on the
     * gradient background. The first product image becomes the background with animation, and a
     * product without images keeps the current background.
     */
    private void presentProductInternal(@Nullable IProduct product, @NonNull List<IMenuItem> menuItems, boolean animate) {
        if (product == null) {
            Timber.e("Tried to show a product, but it was null");
        } else {
            mPresentation.showLeftDrawerHandle(false);
            mPresentation.showRightDrawerHandle(false);
            mPresentation.showBackChevron(true);
            mPresentation.setTitleText(product.getName());
            mPresentation.showTitleText(true);
            mPresentation.setLogoText(product.getName());
            mPresentation.showLogoText(true);
            mPresentation.showLogoImage(product.getBrand().getLogoUrl());
            mPresentation.showLogoBackground(LOGO_BACKGROUND_PRODUCT);
            if (!product.getImageUrls().isEmpty()) {
                mPresentation.showBackgroundImage(product.getImageUrls().get(0), true);
            }
            mPresentation.showLeftSubMenuItems(menuItems, animate);
        }
    }

    /**
     * Every item presented here, including ones restored in onCreate, is tracked through
     * BranchUtility before dispatch. Container types render a submenu and the others navigate; the
     * switch has no default, so unlisted types do nothing.
     */
    private void presentLeftMenuItemInternal(IMenuItem menuItem, boolean animate) {
        BranchUtility.trackBranchViewEvent(mDealership.getName(), menuItem);

        switch (menuItem.getMenuItemType()) {
            case BRAND:
                // Fall through
            case PRODUCT:
                // Fall through
            case MENU:
                presentLeftSubMenuItemsInternal(menuItem, animate);
                break;
            case HYPERLINK:
                //Fall through
            case INVENTORY_ITEM:
                trackInternalWebViewClick(menuItem);
                navigateToUrlInternal(menuItem.getActionUrl().orNull(), menuItem.getTitle());
                break;
            case PHONE:
                navigateToDialerInternal(menuItem.getPhoneNumber().orNull());
                break;
            case SERVICE_NOTIFICATION:
                navigateToOfferInternal(OfferType.SERVICE);
                break;
            case SHOP_NOTIFICATION:
                navigateToOfferInternal(OfferType.SHOP);
                break;
            case PRODUCT_SHOWCASE:
                navigateToProductShowcaseInternal(menuItem.getProduct().orNull());
                break;
        }
    }

    /**
     * Unlike the left drawer, container types only replace the right list with their visible
     * children, and maps links open outside the app.
     */
    private void presentRightMenuItemInternal(IMenuItem menuItem, boolean animate) {
        BranchUtility.trackBranchViewEvent(mDealership.getName(), menuItem);

        switch (menuItem.getMenuItemType()) {
            case BRAND:
                // A brand also swaps the header logo before falling through to list its children.
                mPresentation.showLogoImage(menuItem.getBrand().get().getLogoUrl());
                // Fall through
            case PRODUCT:
                // Fall through
            case MENU:
                mPresentation.showRightMenuItems(getUnhiddenItems(menuItem.getMenuItems()), animate);
                break;
            case HYPERLINK:
                // Fall through
            case INVENTORY_ITEM:
                trackInternalWebViewClick(menuItem);
                // Google Maps links go to an external browser or app, and every other link opens
                // in the in-app web view.
                if (isMapsUrl(menuItem.getActionUrl().orNull())) {
                    navigateToUrlExternal(menuItem.getActionUrl().orNull());
                } else {
                    navigateToUrlInternal(menuItem.getActionUrl().orNull(), menuItem.getTitle());
                }
                break;
            case PHONE:
                navigateToDialerInternal(menuItem.getPhoneNumber().orNull());
                break;
            case SERVICE_NOTIFICATION:
                navigateToOfferInternal(OfferType.SERVICE);
                break;
            case SHOP_NOTIFICATION:
                navigateToOfferInternal(OfferType.SHOP);
                break;
            case PRODUCT_SHOWCASE:
                navigateToProductShowcaseInternal(menuItem.getProduct().orNull());
                break;
        }
    }

    private boolean isMapsUrl(@Nullable String url) {
        return url != null && url.contains("google.com/maps");
    }

    /**
     * Flattens the list when it has exactly one visible brand, putting that brand's visible
     * children in its place. Example: [Brand A with children P1 and hidden P2, Service] becomes
     * [P1, Service]. With zero or several visible brands, only hidden items are dropped, and
     * hidden brands are dropped either way.
     */
    private static List<IMenuItem> filterMenuItems(@NonNull List<IMenuItem> menuItems) {
        List<IMenuItem> list, brandList = getBrands(menuItems);
        if (brandList.size() == 1){
            list = new ArrayList<>();
            for (IMenuItem item : menuItems) {
                if (item.getMenuItemType()== MenuItemType.BRAND && !item.isHidden()) {
                    list.addAll(getUnhiddenItems(item.getMenuItems()));
                } else if (!item.isHidden()){
                    list.add(item);
                }
            }
        } else  {
            list = getUnhiddenItems(menuItems);
        }
        return list;
    }

    /**
     * Collects the visible BRAND items; filterMenuItems uses only their count.
     */
    private static List<IMenuItem> getBrands(@NonNull List<IMenuItem> menuItems) {
        List<IMenuItem> filteredList = new ArrayList<>();
        for (IMenuItem item : menuItems) {
            if (item.getMenuItemType() == MenuItemType.BRAND && !item.isHidden()) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Builds a new list in the original order and leaves the input unchanged.
     */
    private static List<IMenuItem> getUnhiddenItems(@NonNull List<IMenuItem> menuItems) {
        List<IMenuItem> filteredList = new ArrayList<>();
        for (IMenuItem item : menuItems) {
            if (!item.isHidden()) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * onComplete is empty because loadOffers does the follow-up navigation in doOnComplete;
     * onError shows the message only while a view is attached.
     */
    @VisibleForTesting final Observer<List<IOffer>> mAllOffersObserver = new Observer<List<IOffer>>() {
        @Override
        public void onSubscribe(Disposable d) {
            mDisposable = d;
        }

        @Override
        public void onNext(List<IOffer> iOffers) {
            mAllOffers = iOffers;
        }

        @Override
        public void onError(Throwable e) {
            if (mPresentation != null) {
                mPresentation.showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public IMainPresentation getPresentation() {
        return mPresentation;
    }

    /**
     * Lets the view be rebound or cleared without running onCreate's restore logic.
     */
    @Override
    public void setPresentation(IMainPresentation mainPresentation) {
        mPresentation = mainPresentation;
    }

    /**
     * Lets tests inject a prepared stack; onCreate would replace it.
     */
    @ExistsForTesting
    void setLeftMenuItemStack(MenuItemStack itemStack) {
        mLeftMenuItemStack = itemStack;
    }

    @ExistsForTesting
    void setRightMenuItemStack(MenuItemStack itemStack) {
        mRightMenuItemStack = itemStack;
    }
}
