package melvalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import melvalin.android.R;
import melvalin.android.analytics.AnalyticsProvider;
import melvalin.android.model.domain.Dealership;
import melvalin.android.model.domain.IMenuItem;
import melvalin.android.model.domain.MenuItem;
import melvalin.android.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> LEFT_ROOT = Arrays.asList("Aster Roadster", "More", "Specials", "Inventory",
            "Call sales", "Service offers", "Shop offers", "Showcase");
    private static final List<String> RIGHT_ROOT = Arrays.asList("Call service", "Directions", "About us", "Aster", "Hours");

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    @Test
    public void mainScreenOpensWithBothMenus() {
        assertEquals(LEFT_ROOT, titles(R.id.left_menu));
        assertEquals(RIGHT_ROOT, titles(R.id.right_menu));
        assertEquals(View.VISIBLE, view(R.id.left_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.right_menu).getVisibility());
        assertEquals(Gravity.END, heroGravity());
        assertEquals("Vehicles", text(R.id.left_handle));
        assertEquals("Dealership", text(R.id.right_handle));
    }

    @Test
    public void drawerHandlesOpenOneDrawerAndMoveTheHero() {
        view(R.id.right_handle).performClick();
        assertEquals(View.VISIBLE, view(R.id.right_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.left_menu).getVisibility());
        assertEquals(Gravity.START, heroGravity());
        view(R.id.right_handle).performClick();
        assertEquals(View.GONE, view(R.id.right_menu).getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL, heroGravity());
    }

    @Test
    public void leftSubMenusShowProductBrandAndMenu() {
        click(R.id.left_menu, "Aster Roadster");
        assertEquals(Arrays.asList("Roadster brochure"), titles(R.id.left_menu));
        assertEquals("Aster Roadster", text(R.id.title_text));
        assertEquals("Aster Roadster", text(R.id.logo_text));
        assertEquals(View.VISIBLE, view(R.id.logo_text).getVisibility());
        assertEquals(R.drawable.bg_gradient_white, shadowOf(view(R.id.logo).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.left_handle).getVisibility());
        assertEquals(View.GONE, view(R.id.right_handle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.back_chevron).getVisibility());

        view(R.id.back_chevron).performClick();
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
        view(R.id.right_handle).performClick();
        click(R.id.right_menu, "Aster");
        assertEquals(Arrays.asList("Aster news"), titles(R.id.right_menu));
        mActivity.onBackPressed();
        click(R.id.right_menu, "Hours");
        assertEquals(Arrays.asList("Sales hours", "Service offers"), titles(R.id.right_menu));
    }

    @Test
    public void backPopsLeftBeforeRightThenFinishes() {
        click(R.id.left_menu, "More");
        click(R.id.left_menu, "Borealis");
        view(R.id.right_handle).performClick();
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
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8089/specials", intent.getDataString());
        assertEquals("Specials", intent.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(logged("Clicked webview link"));

        view(R.id.right_handle).performClick();
        click(R.id.right_menu, "Directions");
        intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.google.com/maps/place/Melvalin+Motors", intent.getDataString());
        click(R.id.right_menu, "About us");
        assertEquals(WebViewActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneOpensTheDialer() {
        click(R.id.left_menu, "Call sales");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:5550100", intent.getDataString());
    }

    @Test
    public void productShowcaseShowsTheProduct() {
        click(R.id.left_menu, "Showcase");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aster Roadster", shadowOf(dialog).getTitle());
        assertEquals(1, ((LinearLayout) shadowOf(dialog).getView()).getChildCount());
    }

    @Test
    public void everyMenuClickSendsABranchViewEvent() {
        click(R.id.left_menu, "Call sales");
        assertTrue(logged("Melvalin Motors") && logged("Call sales") && logged("PHONE"));
    }

    @Test
    public void recreationRestoresStacksAndDrawersThroughAParcel() {
        click(R.id.left_menu, "More");
        view(R.id.right_handle).performClick();
        click(R.id.right_menu, "Hours");
        Bundle saved = new Bundle();
        mController.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        mController.pause().stop().destroy();

        mController = Robolectric.buildActivity(MainActivity.class).setup(restored);
        mActivity = mController.get();
        assertEquals(Arrays.asList("Borealis", "Careers"), titles(R.id.left_menu));
        assertEquals(Arrays.asList("Sales hours", "Service offers"), titles(R.id.right_menu));
        assertEquals(View.GONE, view(R.id.left_menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.right_menu).getVisibility());
        mActivity.onBackPressed();
        assertEquals(RIGHT_ROOT, titles(R.id.right_menu));
    }

    @Test
    public void destroyDetachesTheView() {
        click(R.id.left_menu, "Service offers");
        mController.pause().stop().destroy();
        idleUntil(200);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rootKeepsSeveralVisibleBrandsAndDropsHiddenItems() {
        MainPresenter presenter = presenterFor("{\"leftMenuItems\": [{\"title\": \"A\", \"menuItemType\": \"BRAND\"},"
                + " {\"title\": \"B\", \"menuItemType\": \"BRAND\"}, {\"title\": \"C\", \"menuItemType\": \"MENU\", \"hidden\": true}]}");
        presenter.onCreate(mActivity, null);
        assertEquals(Arrays.asList("A", "B"), titles(R.id.left_menu));
    }

    @Test
    public void nullPhoneNumberAndNullProductAreLoggedAndOpenNothing() {
        MainPresenter presenter = presenterFor("{}");
        presenter.onCreate(mActivity, null);
        presenter.onLeftMenuItemClicked(new Gson().fromJson("{\"menuItemType\": \"PHONE\"}", MenuItem.class));
        presenter.onRightMenuItemClicked(new Gson().fromJson("{\"menuItemType\": \"PRODUCT_SHOWCASE\"}", MenuItem.class));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("the phone number was null"));
        assertTrue(logged("the product model object was null"));
    }

    private MainPresenter presenterFor(String dealershipJson) {
        return new MainPresenter(null, null, new Gson().fromJson(dealershipJson, Dealership.class), null, null, new AnalyticsProvider());
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int heroGravity() {
        return ((LinearLayout) view(R.id.hero)).getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK;
    }

    private List<String> titles(int listId) {
        ListView list = (ListView) view(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((IMenuItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private void click(int listId, String title) {
        ListView list = (ListView) view(listId);
        int position = titles(listId).indexOf(title);
        assertTrue(title, position >= 0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void idleUntil(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
