/*
 * These Robolectric tests drive MainActivity end to end. Each test first starts a local
 * DealershipServer on the host and port of the dealership_service_url resource, then builds the
 * activity through its full setup. The tests click views or list rows and check adapter contents,
 * visibility, started intents, dialogs, toasts and log lines. Downloads and offer requests run on
 * background threads, so list clicks idle the main looper afterwards, and image or network results
 * are polled with idleUntil. A few tests build a MainPresenter straight from inline JSON, to reach
 * cases that the bundled dealership does not contain.
 */
package melvalin.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import dealershipserver.DealershipServer;

import melvalin.android.R;
import melvalin.android.analytics.AnalyticsProvider;
import melvalin.android.model.domain.Dealership;
import melvalin.android.model.domain.IMenuItem;
import melvalin.android.model.domain.MenuItem;
import melvalin.android.presenter.MainPresenter;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The root titles of the bundled dealership, in adapter order. They are compared as whole
     * lists, so both order and count matter.
     */
    private static final List<String> LEFT_ROOT = Arrays.asList("Aster Roadster", "More", "Specials", "Inventory",
            "Call sales", "Service offers", "Shop offers", "Showcase");
    private static final List<String> RIGHT_ROOT = Arrays.asList("Call service", "Directions", "About us", "Aster", "Hours");

    private DealershipServer mServer;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The server listens where the app is configured to send requests, so the app needs no
        // test-only setting.
        URI server = URI.create(RuntimeEnvironment.getApplication().getString(R.string.dealership_service_url));
        mServer = new DealershipServer(server.getHost(), server.getPort());
        // Runs the activity through creation to a resumed, visible state, so the first images and
        // menus are requested during setUp.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next test can bind the same port.
        mServer.stop();
    }

    @Test
    public void mainScreenOpensWithBothMenus() {
        assertEquals(LEFT_ROOT, titles(R.id.left_menu));
        assertEquals(RIGHT_ROOT, titles(R.id.right_menu));
        // At start, the left drawer is open, the right drawer is closed, and the hero sits at END,
        // away from the open drawer.
        assertEquals(View.VISIBLE, view(R.id.left_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.right_menu).getVisibility());
        assertEquals(Gravity.END, heroGravity());
        assertEquals("Vehicles", text(R.id.left_handle));
        assertEquals("Dealership", text(R.id.right_handle));
        // The images arrive asynchronously, so the test polls until the top-left pixel of each one
        // matches the colour the server is expected to serve.
        idleUntil(() -> pixel(R.id.background_image) == Color.rgb(40, 70, 120) && pixel(R.id.logo_image) == Color.rgb(230, 180, 30));
    }

    @Test
    public void drawerHandlesOpenOneDrawerAndMoveTheHero() {
        // Opening the right drawer closes the left one and moves the hero to START. Closing it
        // again leaves both drawers closed and centres the hero.
        click(R.id.right_handle);
        assertEquals(View.VISIBLE, view(R.id.right_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.left_menu).getVisibility());
        assertEquals(Gravity.START, heroGravity());
        click(R.id.right_handle);
        assertEquals(View.GONE, view(R.id.right_menu).getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL, heroGravity());
    }

    @Test
    public void leftSubMenusShowProductBrandAndMenu() {
        // A product item replaces the left list with its children. It sets the title and logo text
        // from the item, gives the logo a white gradient background, hides the left handle, shows
        // the back chevron and changes the background image.
        click(R.id.left_menu, "Aster Roadster");
        assertEquals(Arrays.asList("Roadster brochure"), titles(R.id.left_menu));
        assertEquals("Aster Roadster", text(R.id.title_text));
        assertEquals("Aster Roadster", text(R.id.logo_text));
        assertEquals(R.drawable.bg_gradient_white, shadowOf(view(R.id.logo).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.left_handle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.back_chevron).getVisibility());
        idleUntil(() -> pixel(R.id.background_image) == Color.rgb(140, 60, 170));

        // The chevron pops back to the root. A brand item reached through "More" then shows its
        // children with its name as title, but with no logo text and no logo background.
        click(R.id.back_chevron);
        click(R.id.left_menu, "More");
        assertEquals(Arrays.asList("Borealis", "Careers"), titles(R.id.left_menu));
        click(R.id.left_menu, "Borealis");
        assertEquals(Arrays.asList("Borealis Van"), titles(R.id.left_menu));
        assertEquals("Borealis", text(R.id.title_text));
        assertEquals(View.GONE, view(R.id.logo_text).getVisibility());
        assertNull(view(R.id.logo).getBackground());
    }

    @Test
    public void rightSubMenusListVisibleChildren() {
        click(R.id.right_handle);
        // Opening a right submenu lists only the children that are not hidden and loads a new logo
        // image.
        click(R.id.right_menu, "Aster");
        assertEquals(Arrays.asList("Aster news"), titles(R.id.right_menu));
        idleUntil(() -> pixel(R.id.logo_image) == Color.rgb(200, 40, 40));
    }

    @Test
    public void backPopsLeftBeforeRightThenFinishes() {
        click(R.id.left_menu, "More");
        click(R.id.left_menu, "Borealis");
        click(R.id.right_handle);
        click(R.id.right_menu, "Hours");
        mActivity.openLeft();

        mActivity.onBackPressed();
        assertEquals(Arrays.asList("Borealis", "Careers"), titles(R.id.left_menu));
        mActivity.onBackPressed();
        assertEquals(LEFT_ROOT, titles(R.id.left_menu));
        assertEquals(View.GONE, view(R.id.back_chevron).getVisibility());
        assertEquals(Arrays.asList("Sales hours", "Service offers"), titles(R.id.right_menu));
        mActivity.onBackPressed();
        assertEquals(RIGHT_ROOT, titles(R.id.right_menu));
        assertFalse(mActivity.isFinishing());
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void webLinksOpenInAppExceptMapsOnTheRight() {
        click(R.id.left_menu, "Specials");
        Intent intent = started();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8089/specials", intent.getDataString());
        assertEquals("Specials", intent.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(logged("Clicked webview link"));

        click(R.id.right_handle);
        click(R.id.right_menu, "Directions");
        intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.google.com/maps/place/Melvalin+Motors", intent.getDataString());
        click(R.id.right_menu, "About us");
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void phoneOpensTheDialer() {
        // A phone item starts ACTION_DIAL with a tel: URI built from the item's number.
        click(R.id.left_menu, "Call sales");
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:5550100", intent.getDataString());
    }

    @Test
    public void offersLoadOnceThenComeFromTheCache() {
        click(R.id.left_menu, "Service offers");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Winter check", dialog().getTitle());
        assertEquals("A 20-point check for 49.00.", dialog().getMessage());
        mServer.stop();
        click(R.id.left_menu, "Shop offers");
        assertEquals(mActivity.getString(R.string.no_current_offer), dialog().getMessage());
    }

    @Test
    public void failedOffersLoadShowsTheError() {
        mServer.stop();
        click(R.id.left_menu, "Service offers");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void productShowcaseShowsTheProduct() {
        // The dialog holds one image view per image URL, so one child means the showcased product
        // has one image.
        click(R.id.left_menu, "Showcase");
        assertEquals("Aster Roadster", dialog().getTitle());
        assertEquals(1, ((ViewGroup) dialog().getView()).getChildCount());
    }

    @Test
    public void everyMenuClickSendsABranchViewEvent() {
        click(R.id.left_menu, "Call sales");
        assertTrue(logged("Melvalin Motors") && logged("Call sales") && logged("PHONE"));
    }

    @Test
    public void recreationRestoresStacksAndDrawersThroughAParcel() {
        click(R.id.left_menu, "More");
        click(R.id.right_handle);
        click(R.id.right_menu, "Hours");
        Bundle saved = new Bundle();
        mController.saveInstanceState(saved).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        byte[] bytes = parcel.marshall();
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the start, because unmarshall leaves the read position at the end of the
        // data.
        parcel.setDataPosition(0);

        // The test's class loader lets the unparcelled stack and menu item classes resolve. After
        // restore, both stacks keep their submenus, and only the right drawer is open, since
        // opening it had closed the left one. Back therefore pops the right stack.
        mController = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        mActivity = mController.get();
        assertEquals(Arrays.asList("Borealis", "Careers"), titles(R.id.left_menu));
        assertEquals(Arrays.asList("Sales hours", "Service offers"), titles(R.id.right_menu));
        assertEquals(View.GONE, view(R.id.left_menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.right_menu).getVisibility());
        mActivity.onBackPressed();
        assertEquals(RIGHT_ROOT, titles(R.id.right_menu));
    }

    @Test
    public void destroyDisposesTheOffersLoad() {
        click(R.id.left_menu, "Service offers");
        // The offer request is still in flight when the activity is destroyed.
        mController.pause().stop().destroy();
        // Waits 300 ms of real time for the request to finish, then runs everything posted to the
        // main looper. Finding neither a dialog nor a toast shows that the result was dropped.
        LockSupport.parkNanos(300_000_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootKeepsSeveralVisibleBrandsAndDropsHiddenItems() {
        // Inline dealership JSON: both visible brands stay at the root, and the hidden menu item
        // is left out of the list.
        presenterFor("{\"leftMenuItems\": [{\"title\": \"A\", \"menuItemType\": \"BRAND\"},"
                + " {\"title\": \"B\", \"menuItemType\": \"BRAND\"}, {\"title\": \"C\", \"menuItemType\": \"MENU\", \"hidden\": true}]}");
        assertEquals(Arrays.asList("A", "B"), titles(R.id.left_menu));
    }

    @Test
    public void nullPhoneNumberAndNullProductAreLoggedAndOpenNothing() {
        MainPresenter presenter = presenterFor("{}");
        // Items parsed with only a type lack their phone number or product. These clicks must log
        // a message and must not open a dialer or a dialog.
        presenter.onLeftMenuItemClicked(new Gson().fromJson("{\"menuItemType\": \"PHONE\"}", MenuItem.class));
        presenter.onRightMenuItemClicked(new Gson().fromJson("{\"menuItemType\": \"PRODUCT_SHOWCASE\"}", MenuItem.class));
        assertNull(started());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("the phone number was null") && logged("the product model object was null"));
    }

    private MainPresenter presenterFor(String dealershipJson) {
        // Session, account, service and schedulers are null, so this presenter works only for
        // paths that draw local data. It draws into the activity already built in setUp.
        MainPresenter presenter = new MainPresenter(null, null, new Gson().fromJson(dealershipJson, Dealership.class),
                null, null, new AnalyticsProvider());
        presenter.onCreate(mActivity, null);
        return presenter;
    }

    private Intent started() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int heroGravity() {
        // Masks off the vertical gravity bits, which moveHero always sets, leaving only the
        // horizontal placement.
        return ((LinearLayout) view(R.id.hero)).getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK;
    }

    private int pixel(int imageId) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view(imageId)).getDrawable();
        // Returns 0, which is transparent black, while no bitmap is set. Every expected colour is
        // opaque, so idleUntil keeps waiting until an image arrives.
        return drawable == null ? 0 : drawable.getBitmap().getPixel(0, 0);
    }

    private static ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private List<String> titles(int listId) {
        ListView list = (ListView) view(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the IMenuItem objects from the adapter, so the check covers the data behind
            // the rows rather than rendered text.
            titles.add(((IMenuItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private void click(int listId, String title) {
        int position = titles(listId).indexOf(title);
        // Fails with the missing title as its message when no row carries that title.
        assertTrue(title, position >= 0);
        ((ListView) view(listId)).performItemClick(null, position, position);
        // performItemClick calls the list's OnItemClickListener with a null view. Idling the main
        // looper afterwards runs anything the click posted there before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        // Timber's DebugTree writes through android.util.Log, and ShadowLog records those messages
        // for the test to search.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private static void idleUntil(BooleanSupplier condition) {
        // Gives the condition five seconds. Each round runs results posted to the main looper,
        // then parks 10 ms so background threads can progress; the assertion fails once the
        // deadline has passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
    }
}
