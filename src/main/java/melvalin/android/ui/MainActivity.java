/*
 * Renders whatever the presenter asks for through IMainPresentation and sends user input back to
 * it. onCreate binds the views, reads the dealership from a raw JSON resource, builds the
 * presenter with its collaborators, and wires the listeners. Only after that does it call the
 * presenter's onCreate, so every view and listener exists before content is pushed. No drawer
 * state is kept in fields: a drawer counts as open exactly when its ListView is VISIBLE, and that
 * visibility is read again on every handle click and back press. Images load off the main thread
 * and are tracked, so destroying the activity cancels them.
 */
package melvalin.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import melvalin.android.R;
import melvalin.android.analytics.AnalyticsProvider;
import melvalin.android.model.domain.Account;
import melvalin.android.model.domain.Dealership;
import melvalin.android.model.domain.IMenuItem;
import melvalin.android.model.domain.IOffer;
import melvalin.android.model.domain.IProduct;
import melvalin.android.model.domain.Session;
import melvalin.android.model.service.DealershipService;
import melvalin.android.presenter.MainPresenter;
import melvalin.android.rx.providers.RxSchedulerProvider;
import melvalin.android.ui.interfaces.IMainPresentation;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import timber.log.Timber;

/** The main screen: two menu drawers (lists shown or gone) and the hero (logo and title) over a background. */
public class MainActivity extends Activity implements IMainPresentation {

    /**
     * Collects every image load. Disposing it in onDestroy means a load still running at that
     * point never calls setImageBitmap on a destroyed activity's views.
     */
    private final CompositeDisposable mImageLoads = new CompositeDisposable();
    /**
     * One provider serves both the presenter and loadImage, so both deliver their results through
     * the same main-thread scheduler.
     */
    private RxSchedulerProvider mSchedulers;
    private MainPresenter mPresenter;
    private ImageView mBackgroundImage;
    /**
     * Its gravity alone decides where the logo and title sit; moveHero changes nothing else.
     */
    private LinearLayout mHero;
    private View mLogo;
    private ImageView mLogoImage;
    private TextView mLogoText;
    private TextView mTitleText;
    private ListView mLeftMenu;
    private ListView mRightMenu;
    private View mBackChevron;
    private Button mLeftHandle;
    private Button mRightHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBackgroundImage = findViewById(R.id.background_image);
        mHero = findViewById(R.id.hero);
        mLogo = findViewById(R.id.logo);
        mLogoImage = findViewById(R.id.logo_image);
        mLogoText = findViewById(R.id.logo_text);
        mTitleText = findViewById(R.id.title_text);
        mLeftMenu = findViewById(R.id.left_menu);
        mRightMenu = findViewById(R.id.right_menu);
        mBackChevron = findViewById(R.id.back_chevron);
        mLeftHandle = findViewById(R.id.left_handle);
        mRightHandle = findViewById(R.id.right_handle);

        mSchedulers = new RxSchedulerProvider();
        // The dealership is parsed from the bundled raw resource on every creation, so the menus
        // come from local data. Only offers are fetched from the network service.
        Dealership dealership = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.dealership),
                StandardCharsets.UTF_8), Dealership.class);
        // The session token, account id and service base URL all come from string resources. The
        // service URL must end with a slash, because the service appends its path to it.
        mPresenter = new MainPresenter(new Session(getString(R.string.session_token)), new Account(getString(R.string.account_id)),
                dealership, new DealershipService(getString(R.string.dealership_service_url)), mSchedulers, new AnalyticsProvider());

        // The adapter holds the IMenuItem objects themselves, so the item read back at the clicked
        // position is the one showMenuItems put there.
        mLeftMenu.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.onLeftMenuItemClicked((IMenuItem) parent.getItemAtPosition(position)));
        mRightMenu.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.onRightMenuItemClicked((IMenuItem) parent.getItemAtPosition(position)));
        // The drawer position is read from visibility at the moment of the click and passed along,
        // so the presenter acts on what is actually on screen.
        mLeftHandle.setOnClickListener(view -> mPresenter.onLeftDrawerClicked(getLeftPosition()));
        mRightHandle.setOnClickListener(view -> mPresenter.onRightDrawerClicked(getRightPosition()));
        // The chevron goes through onBackPressed, so it follows the same pop-or-finish rule as the
        // system back key.
        mBackChevron.setOnClickListener(view -> onBackPressed());
        // This is called last, so that views, presenter collaborators and listeners all exist
        // before the presenter draws, whether from scratch or from savedInstanceState.
        mPresenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own state to the same bundle, after the framework has written the
        // view hierarchy state.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, and the image loads are disposed next; both happen before
        // super.onDestroy, so no load result reaches the views afterwards.
        mPresenter.onDestroy();
        mImageLoads.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets both drawer positions and returns whether it handled back itself.
        // Only a false result lets the default behavior run, which finishes the activity.
        if (!mPresenter.onBackPressed(getLeftPosition(), getRightPosition())) {
            super.onBackPressed();
        }
    }

    @Override
    public void openLeft() {
        // Opening a drawer only shows its list; this VISIBLE state is exactly what getLeftPosition
        // reports.
        mLeftMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLeft() {
        mLeftMenu.setVisibility(View.GONE);
    }

    @Override
    public void openRight() {
        mRightMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeRight() {
        mRightMenu.setVisibility(View.GONE);
    }

    @Override
    public void moveHero(HeroPlacement heroPlacement) {
        // LEFT maps to START, CENTER to CENTER_HORIZONTAL, and any other value, RIGHT, to END.
        int gravity = heroPlacement == HeroPlacement.LEFT ? Gravity.START
                : heroPlacement == HeroPlacement.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.END;
        // CENTER_VERTICAL is always ORed in, so reading back the horizontal placement means
        // masking off the vertical gravity bits.
        mHero.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    @Override
    public DrawerPosition getLeftPosition() {
        // Any value other than VISIBLE, whether GONE or INVISIBLE, counts as CLOSED.
        return mLeftMenu.getVisibility() == View.VISIBLE ? DrawerPosition.OPEN : DrawerPosition.CLOSED;
    }

    @Override
    public DrawerPosition getRightPosition() {
        return mRightMenu.getVisibility() == View.VISIBLE ? DrawerPosition.OPEN : DrawerPosition.CLOSED;
    }

    @Override
    public void setLogoText(String logoText) {
        mLogoText.setText(logoText);
    }

    @Override
    public void showLogoText(boolean shouldShowLogoText) {
        showView(mLogoText, shouldShowLogoText);
    }

    @Override
    public void showLogoBackground(@DrawableRes int resDrawableId) {
        // Takes a drawable resource id. An id of 0 removes the background, which is how a logo
        // ends up with no background at all.
        mLogo.setBackgroundResource(resDrawableId);
    }

    @Override
    public void showLogoImage(String logoUrl) {
        // The load is asynchronous, so the logo keeps its previous bitmap until the new one
        // arrives; a failed load leaves the old one in place.
        loadImage(mLogoImage, logoUrl);
    }

    @Override
    public void setRightMenuTitle(String rightMenuTitle) {
        mRightHandle.setText(rightMenuTitle);
    }

    @Override
    public void showRightDrawerHandle(boolean shouldShowHandle) {
        showView(mRightHandle, shouldShowHandle);
    }

    @Override
    public void showRightMenuItems(List<IMenuItem> rightMenuItems, boolean animate) {
        // Each call installs a new adapter, so the list is replaced as a whole rather than updated
        // in place.
        showMenuItems(mRightMenu, rightMenuItems, animate);
    }

    @Override
    public void showLeftSubMenuItems(List<IMenuItem> leftMenuItems, boolean animate) {
        showMenuItems(mLeftMenu, leftMenuItems, animate);
    }

    @Override
    public void setLeftMenuTitle(String leftMenuTitle) {
        mLeftHandle.setText(leftMenuTitle);
    }

    @Override
    public void showLeftDrawerHandle(boolean shouldShowHandle) {
        showView(mLeftHandle, shouldShowHandle);
    }

    @Override
    public void showLeftMenuItems(List<IMenuItem> leftMenuItems, boolean animate) {
        showMenuItems(mLeftMenu, leftMenuItems, animate);
    }

    @Override
    public void showTitleText(boolean shouldShowTitleText) {
        showView(mTitleText, shouldShowTitleText);
    }

    @Override
    public void showBackChevron(boolean shouldShowBackChevron) {
        showView(mBackChevron, shouldShowBackChevron);
    }

    @Override
    public void setTitleText(String titleText) {
        mTitleText.setText(titleText);
    }

    @Override
    public void showBackgroundImage(String imageUrl, boolean animate) {
        // Uses the same asynchronous loader as the logo, so a slow background download never
        // blocks the screen.
        loadImage(mBackgroundImage, imageUrl);
    }

    @Override
    public void showError(String error) {
        // Errors appear only as a long toast; the screen itself is left unchanged.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToOffer(@Nullable IOffer offer, @Nullable String tag) {
        // With no offer, the tag becomes the dialog title and the message is the no_current_offer
        // string. With an offer, its own title and description are shown.
        new AlertDialog.Builder(this)
                .setTitle(offer == null ? tag : offer.getTitle())
                .setMessage(offer == null ? getString(R.string.no_current_offer) : offer.getDescription())
                .show();
    }

    @Override
    public void navigateToExternalWebUrl(@NonNull String webUrl) {
        // ACTION_VIEW hands the URL to whichever app handles it, outside this app, unlike
        // navigateToWebUrl.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
    }

    @Override
    public void navigateToWebUrl(String webUrl, String title) {
        // The URL travels as the intent data and the title as EXTRA_TITLE, which are the two
        // values WebViewActivity reads.
        startActivity(new Intent(this, WebViewActivity.class).setData(Uri.parse(webUrl)).putExtra(Intent.EXTRA_TITLE, title));
    }

    @Override
    public void navigateToDialer(String number) {
        // ACTION_DIAL only pre-fills the dialer, so no call is placed and no call permission is
        // needed. For example, the number 5550100 becomes the URI tel:5550100.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public void navigateToProductShowcase(IProduct product) {
        // A new LinearLayout lays out horizontally by default, so the product images sit side by
        // side. An empty URL list gives an empty dialog body.
        LinearLayout images = new LinearLayout(this);
        for (String imageUrl : product.getImageUrls()) {
            ImageView image = new ImageView(this);
            images.addView(image);
            // Each image fills in asynchronously, so the dialog can appear before its pictures
            // arrive.
            loadImage(image, imageUrl);
        }
        new AlertDialog.Builder(this).setTitle(product.getName()).setView(images).show();
    }

    private static void showView(View view, boolean shouldShow) {
        // GONE rather than INVISIBLE, so hidden views take no layout space and a hidden drawer
        // reads as CLOSED.
        view.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void showMenuItems(ListView menu, List<IMenuItem> menuItems, boolean animate) {
        // simple_list_item_1 has a TextView as its root, so the cast below holds. The getView
        // override shows each item's title, since ArrayAdapter would otherwise show the item's
        // toString().
        menu.setAdapter(new ArrayAdapter<IMenuItem>(this, android.R.layout.simple_list_item_1, menuItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        });
        if (animate) {
            // Starts the list fully transparent and fades it in. Without animate, the list appears
            // at once at whatever alpha it already has.
            menu.setAlpha(0f);
            menu.animate().alpha(1f);
        }
    }

    private void loadImage(ImageView view, String imageUrl) {
        // fromCallable defers the download until subscription. subscribeOn runs the blocking read
        // on the io scheduler, and observeOn delivers the bitmap on the main thread, where views
        // may be touched. Any failure is logged as a warning and the view keeps its current image.
        mImageLoads.add(Observable.fromCallable(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                // decodeStream returns null when the bytes are not an image. RxJava 2 does not
                // allow null from fromCallable, so that case ends in the error handler as well.
                return BitmapFactory.decodeStream(in);
            }
        }).subscribeOn(mSchedulers.io()).observeOn(mSchedulers.mainThread())
                .subscribe(view::setImageBitmap, e -> Timber.w(e, "Could not load the image %s", imageUrl)));
    }
}
