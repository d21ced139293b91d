/*
 * Provides a shared base screen that later screens extend, assembling one fixed frame around each
 * screen's own layout: an optional title bar, an optional bottom tab bar, a side drawer menu and a
 * server-error popup. A subclass's onCreate calls onCreateBaseActivity instead of super.onCreate,
 * and the subclass reference passed in (mActivity) drives every "which screen am I" decision
 * through instanceof checks. Gallery picking runs as selectPhotoFromGallery, then
 * onActivityResult, then photoFromGallerySelected, which rotates and scales the image and hands it
 * to ResultsActivity. Two static flags are shared by every screen in the process and control when
 * the promo dialog appears.
 */
package com.solvator.garden;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.garden.dialog.DevelopmentDialog;
import com.solvator.garden.dialog.DevelopmentDialog.OnDevelopmentDialogListener;
import com.solvator.garden.dialog.SimilarAppsDialog;
import com.solvator.garden.dialog.TutorialDialog;
import com.solvator.garden.dialog.TutorialDialog.TutorialDialogCallback;
import com.solvator.garden.service.ReportService;
import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.garden.widget.ObservableScrollView;
import com.solvator.garden.widget.ObservableScrollView.ScrollViewListener;
import com.solvator.garden.widget.PopupImageView;
import com.solvator.garden.widget.TabButton;
import com.solvator.services.api.SFApi;
import com.solvator.services.utils.ImageUtils;
import com.solvator.services.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the title-bar choices through the three abstract methods, which createTitleBar
 * calls during onCreateBaseActivity, so they must not depend on fields the subclass sets later in
 * its own onCreate.
 */
public abstract class GardeningBaseActivity extends FragmentActivity implements OnScrollListener,
        ScrollViewListener {

    /**
     * Request code that links the picker intent started in selectPhotoFromGallery to the branch in
     * onActivityResult that reads the picked image; subclasses can compare against it as well.
     */
    protected static final int PICK_IMAGE_REQUEST = 500;

    /**
     * Static, so a request made on one screen is consumed by the next screen of any subclass that
     * reaches onResume, which clears it before showing the dialog.
     */
    private static boolean mOpenSimilarAppsDialogOnNextActivity = false;
    /**
     * Static and never reset here, so the promo dialog opens at most once per process, however
     * many screens ask for it.
     */
    private static boolean mOpenSimilarAppsDialogViewed = false;

    /**
     * Adapter position of the first visible row at the last scroll-state change; starts at 0 and
     * is compared with the new position to find the direction.
     */
    private int mLastFirstVisibleItem;
    /**
     * True after the first visible row moved to a smaller position; it keeps its previous value
     * when the position did not change.
     */
    private boolean mIsScrollingUp;
    /**
     * Stays null when the screen's layout has no tabbarContainer, because createBottomBar only
     * inflates the bar inside that container.
     */
    private RelativeLayout mBottomBarLayout;

    /**
     * The concrete subclass instance; the tab actions, side menu and bottom bar compare it with
     * instanceof to skip navigation to the current screen and to decide whether to finish it.
     */
    private Activity mActivity;

    // Side menu fields
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    private static final int REQUEST_STYLE_CODE = 123;

    /**
     * Decides which of the two side-menu layouts is used: with favorites an extra entry sits at
     * position 2 and every later entry moves down by one, so the adapter and SideMenuListener must
     * both read this same field.
     */
    private boolean mIsUserHasFavorites = false;

    /**
     * Popup shown by showServerError; looked up from the base layout, so it exists on every screen
     * built through onCreateBaseActivity.
     */
    private PopupImageView mServerErrorMessage;

    /**
     * Subclasses call this in place of super.onCreate, because it calls the framework's onCreate
     * itself; calling both would run the base onCreate twice.
     */
    public void onCreateBaseActivity(Activity activity, Bundle savedInstanceState,
                                     int inflatedLayout) {
        super.onCreate(savedInstanceState);

        mActivity = activity;

        // The base layout has to be set first, since content_frame, drawer_layout, left_drawer and
        // server_error_message are all looked up in it below.
        setContentView(R.layout.base_activity_layout);

        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the view only gets params when added to content_frame.
        ViewGroup mainInflatedLayout = (ViewGroup) getLayoutInflater().inflate(inflatedLayout,
                null);

        // content_frame is defined in base_activity_layout.xml
        RelativeLayout contentFrameLayout = (RelativeLayout) findViewById(R.id.content_frame);
        // The bars are built only after the screen layout is attached, and they are looked up
        // inside that layout, so a screen opts out of a bar simply by leaving its container out.
        contentFrameLayout.addView(mainInflatedLayout);

        // inflate bottom bar layout
        createBottomBar(mainInflatedLayout);

        // inflate title bar layout
        createTitleBar(mainInflatedLayout);

        // side menu creation
        createSideMenu();

        // The RTL check below flips the whole window's layout direction from the default locale,
        // on devices that support it.
        mServerErrorMessage = (PopupImageView) findViewById(R.id.server_error_message);


        // RTL
        if (isRTL())
            forceRTLIfSupported();
        else
            forceLTRIfSupported();

        // True when the favorites service holds at least one entry; this decides between the 8-row
        // and 9-row side menu.
        mIsUserHasFavorites = UserFavoriteService.getInstance().getFavorites().size() > 0;
    }

    /**
     * Builds the drawer: an adapter that draws the menu rows by position, click and long-click
     * listeners that act on the same positions, and a listener that reports each time the drawer
     * opens.
     */
    public void createSideMenu() {

        // get app version
        final String appVersion = SFApi.getInstance().getAppVersion(this);


        // Both views come from base_activity_layout; the drawer open and close calls elsewhere use
        // mDrawerList as the drawer view.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Set the adapter for the list view
        mDrawerList.setAdapter(new BaseAdapter() {

            // Six regular rows, one promo header and two promo app rows; with favorites there is
            // one more regular row, so 8 becomes 9.
            @Override
            public int getCount() {
                // Main items and XPromo items
                return 8 + (mIsUserHasFavorites ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Rows after the promo header use the promo layout: with favorites the header is
                // position 6, so positions 7 and 8 are type 1; without favorites the header is 5,
                // so 6 and 7 are type 1.
                if (position > (mIsUserHasFavorites ? 6 : 5)) // Items after the XPromo title are promo apps
                    return 1;
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Two view types let ListView hand back only a recycled view of the same kind, so
                // the layout inflated for a type always matches what is bound below.
                View view = convertView;
                int type = getItemViewType(position);

                // A recycled view is reused as it is; only a fresh view is inflated, picking the
                // layout from the row type.
                if (view == null) { // if it's not recycled, inflate the layout for its type
                    if (type == 0) {
                        LayoutInflater inflater = getLayoutInflater();
                        view = inflater.inflate(R.layout.sidemenu_list_item, null);
                    } else if (type == 1) {
                        LayoutInflater inflater = getLayoutInflater();
                        view = inflater.inflate(R.layout.sidemenu_promo_app_item, null);
                    }

                }
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                TextView titleTextView = (TextView) view.findViewById(R.id.title);
                TextView subTitleTextView = (TextView) view.findViewById(R.id.subtitle);

                // Hide all fields by default
                subTitleTextView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // Every styling property is reset before the switch, because a recycled view may
                // still carry the header's white background and bold text or a promo row's visible
                // image and subtitle.
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                titleTextView.setTextSize(16);
                titleTextView.setTypeface(null, Typeface.NORMAL);
                titleTextView.setTextColor(Color.parseColor("#ffffff"));

                // Both branches draw the same rows; the favorites branch adds "Favorites" at
                // position 2 and shifts the rest by one.
                if (mIsUserHasFavorites) {
                    switch (position) {
                        case 0:
                            titleTextView.setText(R.string.home);
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(appVersion);
                            break;
                        case 1:
                            titleTextView.setText(R.string.share);
                            break;
                        case 2:
                            titleTextView.setText("Favorites");
                            break;
                        case 3:
                            titleTextView.setText(R.string.photo_tips);
                            break;
                        case 4:
                            titleTextView.setText(R.string.rate_this_app);
                            break;
                        case 5:
                            titleTextView.setText(R.string.send_feedback);
                            break;
                        // The promo header row has no case in SideMenuListener, so tapping it does
                        // nothing.
                        case 6:
                            view.setBackgroundColor(Color.parseColor("#ffffff"));
                            titleTextView.setText(R.string.xpromo_title);
                            titleTextView.setTextColor(Color.parseColor("#000000"));
                            titleTextView.setTextSize(14);
                            titleTextView.setTypeface(null, Typeface.BOLD);
                            break;
                        case 7:
                            titleTextView.setText("LikeThat D\u00e9cor");
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(R.string.xpromo_ltd);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ltdecor);
                            break;
                        case 8:
                            titleTextView.setText("LikeThat Pets");
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(R.string.xpromo_ltp);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ltpets);
                            break;

                    }
                } else {
                    // Layout without favorites: Home, Share, Photo tips, Rate, Feedback, promo
                    // header, then two promo app rows.
                    switch (position) {
                        case 0:
                            titleTextView.setText(R.string.home);
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(appVersion);
                            break;
                        case 1:
                            titleTextView.setText(R.string.share);
                            break;
                        case 2:
                            titleTextView.setText(R.string.photo_tips);
                            break;
                        case 3:
                            titleTextView.setText(R.string.rate_this_app);
                            break;
                        case 4:
                            titleTextView.setText(R.string.send_feedback);
                            break;
                        case 5:
                            view.setBackgroundColor(Color.parseColor("#ffffff"));
                            titleTextView.setText(R.string.xpromo_title);
                            titleTextView.setTextColor(Color.parseColor("#000000"));
                            titleTextView.setTextSize(14);
                            titleTextView.setTypeface(null, Typeface.BOLD);
                            break;
                        case 6:
                            titleTextView.setText("LikeThat D\u00e9cor");
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(R.string.xpromo_ltd);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ltdecor);
                            break;
                        case 7:
                            titleTextView.setText("LikeThat Pets");
                            subTitleTextView.setVisibility(View.VISIBLE);
                            subTitleTextView.setText(R.string.xpromo_ltp);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ltpets);
                            break;
                    }
                }

                return view;
            }
        });
        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new SideMenuListener());

        // Set the list's long click listener
        mDrawerList.setOnItemLongClickListener(new SideMenuLongClickListener());

        // Only the opened event is used, to send a tracking report each time the drawer finishes
        // opening.
        final DrawerListener drawerListener = new DrawerListener() {

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }

            @Override
            public void onDrawerOpened(View arg0) {
                // Tracking
                ReportService.getInstance().report(
                        1039,
                        "hamburger_menu_opened", null, null, null, null);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }

            @Override
            public void onDrawerStateChanged(int arg0) {

            }
        };
        mDrawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Chooses between the transparent and the normal title bar layout.
     */
    public abstract boolean isTransparentTitleBar();

    /**
     * A null title hides the title text view entirely.
     */
    public abstract String getViewTitle();

    /**
     * Controls the back button only when the chosen title bar layout contains one.
     */
    public abstract boolean showBackButton();

    /**
     * Shows the promo dialog at most once per process, and not at all when the screen is already
     * finishing, where a dialog could not be attached to a live window.
     */
    public void openSimilarAppsDialog() {

        // The static flag is set right after show, so a second call from any screen in the same
        // process is ignored.
        if (!mOpenSimilarAppsDialogViewed && !this.isFinishing()) {
            SimilarAppsDialog dialog = new SimilarAppsDialog(this);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Report Msg.ID : xPromo_popup_closed
                    ReportService.getInstance().report(
                            1080,
                            "xPromo_popup_closed", null, null, null, null);

                }
            });
            // Set even if the dialog is later dismissed at once; the dismiss listener only reports
            // the close.
            mOpenSimilarAppsDialogViewed = true;
        }
    }

    /**
     * Only records a request; the next onResume of a subclass screen consumes it and opens the
     * dialog there.
     */
    public void openSimilarAppsDialogOnNextActivity() {

        mOpenSimilarAppsDialogOnNextActivity = true;

    }

    /**
     * Inflates the title bar chosen by isTransparentTitleBar, applies the subclass's back-button
     * and title choices, wires back (finish) and hamburger (toggle drawer), then inserts it into
     * titlebarContainer if the layout has one.
     */
    public void createTitleBar(ViewGroup mainInflatedLayout) {

        AnimationUtils.loadAnimation(this, R.anim.header_in_anim);
        LinearLayout titleBarLayout = null;

        // inflate specific layout of title bar
        if (isTransparentTitleBar())
            titleBarLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.transparent_title_bar_layout, null);
        else
            titleBarLayout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.title_bar_layout, null);

        // check for back button visibility
        View backButtonView = titleBarLayout.findViewById(R.id.title_back_button);
        // Only the visibility is guarded for a layout without a back button; the click wiring
        // below looks the button up again.
        if (backButtonView != null)
            if (showBackButton()) {
                backButtonView.setVisibility(View.VISIBLE);
            } else
                backButtonView.setVisibility(View.GONE);

        // set title if exist
        String title = getViewTitle();
        // Example: getViewTitle returning "Results" shows that text, while returning null hides
        // the view so it takes no space.
        if (title != null) {
            ((TextView) titleBarLayout.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
            ((TextView) titleBarLayout.findViewById(R.id.title_text)).setText(title);
        } else
            ((TextView) titleBarLayout.findViewById(R.id.title_text)).setVisibility(View.GONE);

        // apply inflated layout parameters
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Full width and wrap-content height, since the bar was inflated without a parent and has
        // no params of its own.
        titleBarLayout.setLayoutParams(param);

        // set back button action
        titleBarLayout.findViewById(R.id.title_back_button).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // set hamburger button action
        titleBarLayout.findViewById(R.id.title_hamburger_button).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onPressingHamburgerButton();
                    }
                });

        // find view by id for title bar container in layout
        RelativeLayout titleBarContainer = (RelativeLayout) mainInflatedLayout
                .findViewById(R.id.titlebarContainer);

        // insert title bar in layout
        if (titleBarContainer != null) {
            // Without a container the bar is built but never shown, and its listeners are never
            // reachable.
            titleBarContainer.addView(titleBarLayout);
        }
    }

    /**
     * Builds the bottom tab bar only when the screen's layout has a tabbarContainer; the tab
     * buttons, badge view and mBottomBarLayout are set only in that case.
     */
    public void createBottomBar(ViewGroup mainInflatedLayout) {

        // find view by id for bottom bar container in layout
        RelativeLayout bottomBarContainer = (RelativeLayout) mainInflatedLayout
                .findViewById(R.id.tabbarContainer);

        // insert bottom bar in layout
        if (bottomBarContainer != null) {

            // Inflated without a parent, so the params are applied by hand before adding it.
            mBottomBarLayout = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.bottom_bar_layout, null);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mBottomBarLayout.setLayoutParams(param);
            bottomBarContainer.addView(mBottomBarLayout);

            // These fields are also read by updateConfirmedBadge, so that method needs this branch
            // to have run first.
            mTabCamButton = (TabButton) mBottomBarLayout.findViewById(R.id.tab_camera_btn);
            mTabFavButton = (TabButton) mBottomBarLayout.findViewById(R.id.tab_favorites_btn);
            mTabHistButton = (TabButton) mBottomBarLayout.findViewById(R.id.tab_history_btn);
            mConfirmedBadgeView = (TextView) mBottomBarLayout.findViewById(R.id.confirmed_badge);

            mTabCamButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tabButtonCameraAction();
                }
            });

            mTabHistButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tabButtonHistoryAction();
                }
            });

            mTabFavButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tabButtonFavoritesAction();
                }
            });

            // Marks the tab for the current screen as selected; HomeActivity marks all three tabs,
            // and any other screen leaves all unselected.
            if (mActivity instanceof ConfirmedMatchesActivity) {
                mTabFavButton.setSelected(true);
            } else if (mActivity instanceof HistoryActivity) {
                mTabHistButton.setSelected(true);
            } else if (mActivity instanceof HomeActivity) {
                mTabFavButton.setSelected(true);
                mTabHistButton.setSelected(true);
                mTabCamButton.setSelected(true);
            }

            // The badge shows the current confirmed count as soon as the bar is built.
            updateConfirmedBadge();
        }
    }

    private TabButton mTabCamButton;
    private TabButton mTabFavButton;
    private TabButton mTabHistButton;

    /**
     * Does nothing on the confirmed-matches screen itself; from HomeActivity it stacks the new
     * screen on top and keeps home, and from any other screen it clears the stack down to an
     * existing instance and finishes the current screen.
     */
    public void tabButtonFavoritesAction() {
        if (!(mActivity instanceof ConfirmedMatchesActivity)) {
            Intent intent = new Intent(mActivity, ConfirmedMatchesActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an instance already on the back stack forward and
            // removes screens above it instead of adding another copy.
            if (!(mActivity instanceof HomeActivity))
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (!(mActivity instanceof HomeActivity)) {
                finish();
            }
        }
    }

    /**
     * Same rules as tabButtonFavoritesAction, aimed at HistoryActivity, and skipped when already
     * there.
     */
    public void tabButtonHistoryAction() {
        if (!(mActivity instanceof HistoryActivity)) {
            Intent intent = new Intent(mActivity, HistoryActivity.class);
            if (!(mActivity instanceof HomeActivity))
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (!(mActivity instanceof HomeActivity)) {
                finish();
            }
        }
    }

    /**
     * Unlike the other tabs it has no same-screen check, so the camera screen is started from any
     * screen; only HomeActivity stays open under it.
     */
    public void tabButtonCameraAction() {
        Intent intent = new Intent(mActivity, CameraActivity.class);
        if (!(mActivity instanceof HomeActivity))
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (!(mActivity instanceof HomeActivity)) {
            finish();
        }
    }

    /**
     * Reports the library screen, then launches the system image picker; the choice returns
     * through onActivityResult with PICK_IMAGE_REQUEST.
     */
    public void selectPhotoFromGallery() {

        // Report Msg.ID : photolibrary_screen_opened
        ReportService.getInstance().report(
                30,
                "photolibrary_screen_opened", null, null, null, null);

        // Below API level 19 ACTION_OPEN_DOCUMENT does not exist, so the older ACTION_GET_CONTENT
        // picker is used.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } else {
            // CATEGORY_OPENABLE restricts results to content that can be opened as a stream, which
            // ImageUtils later reads through the returned URI.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
    }

    /**
     * Handles only the picker result: reads orientation and coordinates from the returned URI's
     * row, then passes the URI string on; the result code is not checked, only that data and its
     * URI are present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker normally returns no data, so this branch is skipped and only the
        // super call runs.
        if (requestCode == PICK_IMAGE_REQUEST && null != data && null != data.getData()) {
            Uri selectedImage = data.getData();
            int orientation = 0;
            double latitude = 0;
            double longitude = 0;
            String[] filePathColumn = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE
            };

            Cursor imageCursor = getContentResolver().query(selectedImage, filePathColumn, null,
                    null,
                    null);
            // Moves to the single row for the picked URI before the column reads.
            imageCursor.moveToFirst();

            try {
                int nameIndex = imageCursor.getColumnIndexOrThrow(filePathColumn[0]);
                imageCursor.getString(nameIndex);
            } catch (IllegalArgumentException e) {
            }

            // Each column is read in its own try, so a provider lacking one column
            // (getColumnIndexOrThrow throws IllegalArgumentException) leaves just that value at
            // its default: an image with no orientation column keeps orientation 0 and is not
            // rotated.
            try {
                int orientationIndex = imageCursor.getColumnIndexOrThrow(filePathColumn[1]);
                orientation = imageCursor.getInt(orientationIndex);
            } catch (IllegalArgumentException e) {
            }

            try {
                int latIndex = imageCursor.getColumnIndexOrThrow(filePathColumn[2]);
                latitude = imageCursor.getDouble(latIndex);
            } catch (IllegalArgumentException e) {
            }

            try {
                int lonIndex = imageCursor.getColumnIndexOrThrow(filePathColumn[3]);
                longitude = imageCursor.getDouble(lonIndex);
            } catch (IllegalArgumentException e) {
            }

            // The cursor is closed before the image work, which may be slow.
            imageCursor.close();
            // The URI string, not a file path, is passed on; photoFromGallerySelected parses it
            // back into a Uri.
            try {
                photoFromGallerySelected(selectedImage.toString(), orientation, latitude, longitude);
            } catch (Exception e) {
            }
        }

        // Called for every request code, so other result handling in the framework and fragments
        // still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the picked image, rotates it by orientation, scales it with a 600 limit, re-encodes it
     * and starts ResultsActivity with the image bytes, its size, the source URI and a location;
     * any failure shows the server-error popup and keeps this screen open.
     */
    public void photoFromGallerySelected(final String path, int orientation, double latitude,
                                         double longitude) {
        // saving location
        Location location = new Location("");
        // When the picker gave no coordinates both stay 0, so the location sent is 0,0 rather than
        // absent.
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        // Report Msg.ID : photo_uploaded
        ReportService.getInstance().report(
                1005, "photo_uploaded", null,
                null, null, null);


        // ResultsActivity reads these extras by their string keys, so renaming a key here must be
        // matched there.
        Intent intent = new Intent(mActivity, ResultsActivity.class);
        Uri imageUri = Uri.parse(path);
        try {
            // The bytes are read through the content URI, which works for picker results that have
            // no file path.
            byte[] imageByteArray = ImageUtils.getImageByteArray(this, imageUri);
            Bitmap img = ImageUtils.getBitmap(ImageUtils.decodeAndRotateImageData(
                    imageByteArray, orientation, true));
            // The width and height extras describe the scaled bitmap, not the original image.
            img = ImageUtils.scaleMaxBitmap(img, 600);
            intent.putExtra("searchImageWidthKey", img.getWidth());
            intent.putExtra("searchImageHeightKey", img.getHeight());
            intent.putExtra("mImageByteArray",
                    ImageUtils.getImageByteArray(img, 80));
            intent.putExtra("mImageByteArrayUriKey", path);
            intent.putExtra("isAlbumSourceKey", true);
            intent.putExtra("mImageLocationKey", location);
            startActivity(intent);
            // This screen finishes only when the whole image pipeline succeeded. On any exception
            // nothing is started and the user stays here, shown the error.
            finish();
        } catch (Exception ex) {
            // Covers failures in reading, decoding, scaling and encoding; no results screen is
            // started for them.
            showServerError();
        }

    }

    /**
     * Toggles the drawer: closes it when open, opens it otherwise.
     */
    public void onPressingHamburgerButton() {

        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    /**
     * Opens the drawer without checking its current state.
     */
    public void openSidemenu() {
        mDrawerLayout.openDrawer(mDrawerList);
    }

    /**
     * Shows the single-page photo tips tutorial; isHelpScreen chooses which event is reported on
     * opening and whether a close event is reported on skip.
     */
    public void showPhotoTipPopup(boolean isHelpScreen) {

        // Report Msg.ID : help_screen_opened || photo_tips_opened
        if (isHelpScreen)
            ReportService.getInstance().report(
                    120,
                    "help_screen_opened", null, null, null, null);
        else
            ReportService.getInstance().report(
                    133, "photo_tips_opened",
                    null, null, null, null);

        // One layout means one page; only skip dismisses the dialog, screenView and accept do
        // nothing.
        TutorialDialog.show(this, new int[]{R.layout.photo_tip_layout},
                new TutorialDialogCallback() {
                    @Override
                    public void screenView(int screenIndex) {
                    }

                    @Override
                    public void skip(TutorialDialog dialog) {

                        // The close event is reported only for the help-screen variant; the
                        // photo-tips variant is dismissed silently.
                        if (isHelpScreen)
                            // Report Msg.ID : help_screen_closed
                            ReportService.getInstance().report(
                                    133,
                                    "help_screen_closed", null, null, null, null);

                        dialog.dismiss();
                    }

                    @Override
                    public void accept(TutorialDialog dialog) {
                    }
                });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * Scroll direction is computed only when the scroll state changes, not on every onScroll call;
     * example: last first row 3, now 5 gives scrolling down (false), now 1 gives up (true).
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final int currentFirstVisibleItem = view.getFirstVisiblePosition();
        // Equal positions leave mIsScrollingUp unchanged, so a small scroll within the same row
        // keeps the previous direction.
        if (currentFirstVisibleItem > mLastFirstVisibleItem) {
            mIsScrollingUp = false;
        } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
            mIsScrollingUp = true;
        }
        // Stored for the next comparison.
        mLastFirstVisibleItem = currentFirstVisibleItem;
    }

    /**
     * Needs mBottomBarLayout, which exists only on screens whose layout had a tabbarContainer.
     */
    protected void showBar() {
        mBottomBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when it hides
     * and shows.
     */
    protected void hideBar() {
        mBottomBarLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the popup with the false argument of PopupImageView.show.
     */
    protected void showServerError() {
        mServerErrorMessage.show(false);
    }

    /**
     * Lower-cases the path and returns its String hash code as decimal text, so paths differing
     * only in letter case map to the same id; example: "A" becomes "a", hash 97, result "97". Hash
     * codes can be negative, so the text may start with "-".
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Long press on the first drawer row opens development settings; every other row is left
     * unhandled.
     */
    public class SideMenuLongClickListener implements OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            boolean isConsumed = false;

            // Position 0 is the Home row in both menu layouts, so this check does not depend on
            // mIsUserHasFavorites.
            switch (position) {
                case 0:
                    // Development mode
                    DevelopmentDialog.show(GardeningBaseActivity.this,
                            new OnDevelopmentDialogListener() {

                                @Override
                                public void onDevelopmentSettingsSaved(String scope, String server) {
                                    // The new scope and server take effect on the search service
                                    // at once and are also saved by the application for later
                                    // launches.
                                    SFApi.getInstance().getSearchService().setScope(scope);
                                    SFApi.getInstance().getSearchService().setServerDomain(server);
                                    GardeningApplication.saveDeveloperModeSettings(server, scope);
                                    mDrawerLayout.closeDrawer(mDrawerList);
                                    Toast.makeText(mActivity, "Development settings saved",
                                            Toast.LENGTH_LONG).show();

                                }
                            });
                    // Returning true consumes the long press; for other positions false lets the
                    // list fall back to its normal handling.
                    isConsumed = true;

                    break;

                default:
                    break;
            }

            return isConsumed;
        }

    }

    /**
     * Maps a tapped drawer row to its action by position; the positions follow the same two
     * layouts the adapter draws, so both switches must change together with the adapter.
     */
    public class SideMenuListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With favorites, rows 0 to 5 are Home, Share, Favorites, Photo tips, Rate and
            // Feedback, row 6 is the header with no action, and rows 7 and 8 open the promo apps.
            if (mIsUserHasFavorites) {
                switch (position) {
                    case 0:
                        // Home
                        if (!(mActivity instanceof HomeActivity)) {

                            // Report Msg.ID : home_hamburger_opened
                            ReportService.getInstance().report(
                                    1042,
                                    "home_hamburger_opened", null, null, null, null);

                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            if (!(mActivity instanceof HomeActivity))
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            GardeningBaseActivity.this.finish();
                        }
                        break;

                    // Opens the system chooser with a share-text intent; no MIME type is set on
                    // it.
                    case 1:
                        // Share

                        // Report Msg.ID : share_hamburger_opened
                        ReportService.getInstance().report(
                                1041,
                                "share_hamburger_opened", null, null, null, null);

                        Intent email = new Intent(Intent.ACTION_SEND);

                        email.putExtra(Intent.EXTRA_SUBJECT,
                                "Identify plants with the LikeThat Garden");
                        email.putExtra(
                                Intent.EXTRA_TEXT,
                                "http://play.google.com/store/apps/details?id="
                                        + mActivity.getPackageName());

                        GardeningBaseActivity.this.startActivity(Intent.createChooser(email,
                                "Share..."));
                        break;

                    // Opens the favorites list screen unless it is already shown, clearing the
                    // stack down to an existing instance and finishing the current screen.
                    case 2:
                        // Favorites
                        if (!(mActivity instanceof LikeThatsActivity)) {
                            Intent intent = new Intent(mActivity, LikeThatsActivity.class);
                            if (!(mActivity instanceof LikeThatsActivity))
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            GardeningBaseActivity.this.finish();
                        }
                        break;

                    case 3:
                        // Photo tips
                        // Report Msg.ID : photo_tips_opened
                        ReportService.getInstance().report(
                                1043,
                                "photo_tips_opened", null, null, null, null);
                        showPhotoTipPopup(false);
                        break;
                    case 4:
                        // Rate this app

                        // Report Msg.ID : rate_hamburger_opened
                        ReportService.getInstance().report(
                                1065,
                                "rate_hamburger_opened", null, null, null, null);

                        GardeningApplication.startRate(mActivity);
                        break;

                    case 5:
                        // Send feedback

                        // Report Msg.ID : feedback_sent_from_hamburger
                        ReportService.getInstance().report(
                                1038,
                                "feedback_sent_from_hamburger", null, null, null, null);

                        GardeningApplication.sendFeedback(mActivity, false);

                        break;

                    // Both promo rows report the same event, told apart by the AppName parameter,
                    // then ask Utils to open the app by its package name.
                    case 7:
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("AppName", "LikeThatDecor");

                        ReportService.getInstance()
                                .report(1037,
                                        "xPromo_app_clicked", null, null, null, params);

                        Utils.openAppByPackageName(mActivity, "com.solvator.decormatch");

                        break;

                    case 8:
                        Map<String, String> params_2 = new HashMap<String, String>();
                        params_2.put("AppName", "LikeThatPets");

                        ReportService.getInstance()
                                .report(1037,
                                        "xPromo_app_clicked", null, null, null, params_2);

                        Utils.openAppByPackageName(mActivity, "com.solvator.petmatchapp");
                        break;
                }
            } else {
                // Without favorites every row after Share moves up by one: Photo tips is 2, the
                // header is 5 and the promo apps are 6 and 7.
                switch (position) {
                    case 0:
                        // Home
                        if (!(mActivity instanceof HomeActivity)) {

                            // Report Msg.ID : home_hamburger_opened
                            ReportService.getInstance().report(
                                    1042,
                                    "home_hamburger_opened", null, null, null, null);

                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            if (!(mActivity instanceof HomeActivity))
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            GardeningBaseActivity.this.finish();
                        }
                        break;

                    case 1:
                        // Share

                        // Report Msg.ID : share_hamburger_opened
                        ReportService.getInstance().report(
                                1041,
                                "share_hamburger_opened", null, null, null, null);

                        Intent email = new Intent(Intent.ACTION_SEND);

                        email.putExtra(Intent.EXTRA_SUBJECT,
                                "Identify plants with the LikeThat Garden");
                        email.putExtra(
                                Intent.EXTRA_TEXT,
                                "http://play.google.com/store/apps/details?id="
                                        + mActivity.getPackageName());

                        GardeningBaseActivity.this.startActivity(Intent.createChooser(email,
                                "Share..."));
                        break;

                    case 2:
                        // Photo tips
                        // Report Msg.ID : photo_tips_opened
                        ReportService.getInstance().report(
                                1043,
                                "photo_tips_opened", null, null, null, null);
                        showPhotoTipPopup(false);
                        break;
                    case 3:
                        // Rate this app

                        // Report Msg.ID : rate_hamburger_opened
                        ReportService.getInstance().report(
                                1065,
                                "rate_hamburger_opened", null, null, null, null);

                        GardeningApplication.startRate(mActivity);
                        break;

                    case 4:
                        // Send feedback

                        // Report Msg.ID : feedback_sent_from_hamburger
                        ReportService.getInstance().report(
                                1038,
                                "feedback_sent_from_hamburger", null, null, null, null);

                        GardeningApplication.sendFeedback(mActivity, false);

                        break;

                    // Same promo action as positions 7 and 8 in the favorites layout.
                    case 6:
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("AppName", "LikeThatDecor");

                        ReportService.getInstance()
                                .report(1037,
                                        "xPromo_app_clicked", null, null, null, params);

                        Utils.openAppByPackageName(mActivity, "com.solvator.decormatch");

                        break;

                    case 7:
                        Map<String, String> params_2 = new HashMap<String, String>();
                        params_2.put("AppName", "LikeThatPets");

                        ReportService.getInstance()
                                .report(1037,
                                        "xPromo_app_clicked", null, null, null, params_2);

                        Utils.openAppByPackageName(mActivity, "com.solvator.petmatchapp");
                        break;
                }
            }
        }
    }

    /**
     * Loads a thumbnail of the newest gallery image off the main thread and puts it into the given
     * ImageView; it is started by renderGalleryPhotoButton.
     */
    public class FirstGalleryImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        ImageView image;
        Context context;

        public FirstGalleryImageAsyncTask(Context context, ImageView image) {
            this.image = image;
            this.context = context;
        }

        /**
         * Takes the first row of all external images sorted by DATE_TAKEN descending, reads its
         * DATA path, checks the file exists, decodes the bytes and scales them to a square;
         * returns null at any step that fails.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {

            String imagePath = null;
            Bitmap bitmap = null;

            // Query the most recent gallery image off the main thread
            String[] FILE_PATH_COLUMN = {
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE
            };
            // Uses the outer activity's content resolver; only the DATA column is read, the other
            // columns are requested but unused here.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILE_PATH_COLUMN,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // An empty gallery skips straight to the null return.
            if (cursor.moveToFirst()) {
                imagePath = cursor
                        .getString(cursor
                                .getColumnIndex(FILE_PATH_COLUMN[1]));
                cursor.close();

                // A row can point to a file that no longer exists, and then no thumbnail is
                // produced.
                File file = new File(imagePath);
                if (!file.exists()) {
                    return null;
                }

                try {
                    byte[] bytes = ImageUtils.getImageByteArray(this.context,
                            Uri.fromFile(file));

                    bytes = ImageUtils.decodeImageData(bytes);

                    if (bytes == null)
                        return null;

                    // Size is given in density-independent units: 45 times the density, rounded;
                    // at density 2.0 the bitmap is scaled to 90 by 90 pixels, at 1.5 to 68 by 68.
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    bitmap = ImageUtils.getBitmap(bytes);
                    bitmap = ImageUtils.scaleBitmap(bitmap, Math.round(45 * metrics.density),
                            Math.round(45 * metrics.density));
                    return bitmap;
                } catch (IOException e) {
                }
            }
            cursor.close();
            return null;
        }

        /**
         * Runs on the main thread, and a null result leaves whatever image the view already
         * showed.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null)
                image.setImageBitmap(result);
        }

    }

    /**
     * Starts a new task on each call; the ImageView is updated when its background work finishes.
     */
    public void renderGalleryPhotoButton(ImageView image) {
        FirstGalleryImageAsyncTask galleryTask = new FirstGalleryImageAsyncTask(this, image);
        galleryTask.execute();
    }

    /**
     * Set only in createBottomBar, inside its tabbarContainer branch.
     */
    private TextView mConfirmedBadgeView;

    /**
     * Shows the confirmed-matches count on the bottom bar: for example, 3 shows "3", while 0 or
     * less hides the badge entirely.
     */
    protected void updateConfirmedBadge() {
        // append badge on bottom bar
        int size = UserConfirmService.getInstance().getSize();
        // GONE rather than INVISIBLE, so the hidden badge takes no space on the bar.
        if (size > 0) {
            mConfirmedBadgeView.setVisibility(View.VISIBLE);
            mConfirmedBadgeView.setText(size + "");
        } else {
            mConfirmedBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes a pending promo-dialog request, then asks the location service for a fresh fix on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before opening, so the request is used by exactly one resume even if
        // the dialog is not shown because it was already seen.
        if (mOpenSimilarAppsDialogOnNextActivity) {
            mOpenSimilarAppsDialogOnNextActivity = false;
            openSimilarAppsDialog();
        }

        // Request a location update on each page to update location-specific data.
        SFApi.getInstance().getLocationService().requestLocation();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Judges the default locale.
     */
    public static boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    /**
     * Decides direction from the first character of the locale's display name (shown in the
     * default display language); a name starting with a Hebrew or Arabic letter gives true, and
     * any other first character gives false.
     */
    public static boolean isRTL(Locale locale) {
        // Expects a non-empty display name, since it reads character 0 directly.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
            directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
}
