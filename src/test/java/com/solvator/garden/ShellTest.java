/*
 * Robolectric tests of the app's shell, covering the title bar, side drawer, bottom tab bar and
 * confirmed-count badge. Each test starts the launcher screen from the package's own launch
 * intent, clicks views, then checks the views and the intents queued by the shadow activity.
 * Clicks that open screens start nothing for real. getNextStartedActivity removes and returns the
 * oldest queued intent, so each call must follow the click it checks. A screen that should appear
 * is built separately from that intent. settle drives the drawer animation, and parcelOf builds a
 * PhotoModel.
 */
package com.solvator.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvator.garden.model.ConfirmedPlant;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserConfirmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Asks the package manager for the app package's launch intent, so the test breaks if the
     * launcher entry does not point at HomeActivity. It then builds that activity with setup(),
     * which takes it through create, start and resume.
     */
    private HomeActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvator.garden");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensHomeWithTitleBarSideMenuAndBottomBar() {
        HomeActivity home = startLauncher();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GardeningApplication);
        assertNotNull(home.findViewById(R.id.homelogo));
        assertEquals(View.GONE, home.findViewById(R.id.title_text).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.title_back_button).getVisibility());
        ListView menu = (ListView) home.findViewById(R.id.left_drawer);
        // Eight rows is the menu with no favorites stored; SideMenuTest shows it growing to nine
        // once a favorite exists.
        assertEquals(8, menu.getAdapter().getCount());
        // Home marks every tab selected
        assertTrue(home.findViewById(R.id.tab_camera_btn).isSelected());
        assertTrue(home.findViewById(R.id.tab_favorites_btn).isSelected());
        assertTrue(home.findViewById(R.id.tab_history_btn).isSelected());
    }

    @Test
    public void bottomBarTabsOpenTheirScreens() {
        HomeActivity home = startLauncher();
        // The camera tab only queues an intent; Home stays alive, which the isFinishing check
        // after the history tab asserts.
        home.findViewById(R.id.tab_camera_btn).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tab_history_btn).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertFalse(home.isFinishing());

        // from another tab screen the tab replaces the screen
        HistoryActivity historyScreen = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        assertTrue(historyScreen.findViewById(R.id.tab_history_btn).isSelected());
        assertFalse(historyScreen.findViewById(R.id.tab_favorites_btn).isSelected());
        historyScreen.findViewById(R.id.tab_favorites_btn).performClick();
        Intent favorites = shadowOf(historyScreen).getNextStartedActivity();
        assertEquals(ConfirmedMatchesActivity.class.getName(), favorites.getComponent().getClassName());
        // assertEquals on the whole flags value means CLEAR_TOP is the only flag set. Together
        // with the finishing check, it shows that a tab opened from a tab screen replaces that
        // screen rather than stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, favorites.getFlags());
        assertTrue(historyScreen.isFinishing());
    }

    @Test
    public void confirmedBadgeShowsCountAndHidesAtZero() {
        TextView badge = (TextView) startLauncher().findViewById(R.id.confirmed_badge);
        assertEquals(View.GONE, badge.getVisibility());

        // The photo comes from a hand-written parcel because this test needs only its id and plant
        // name.
        PhotoModel photo = PhotoModel.CREATOR.createFromParcel(parcelOf("p1", "Rose"));
        UserConfirmService.getInstance().add(new ConfirmedPlant(null, null, "s1", new PhotoModel[]{photo}, null));
        // A second HomeActivity is started so the badge is read from a screen set up after the
        // confirmed plant was added; one added plant must show as "1".
        badge = (TextView) startLauncher().findViewById(R.id.confirmed_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void titleBarBackFinishesAndHamburgerTogglesDrawer() {
        HomeActivity home = startLauncher();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.left_drawer);
        home.findViewById(R.id.title_hamburger_button).performClick();
        // isDrawerOpen turns true only once the drawer has finished sliding, so each toggle is
        // followed by settle before the check.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        home.findViewById(R.id.title_hamburger_button).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(menu));

        // About is built from an explicit intent; the back-button part needs only a screen whose
        // title is visible and reads ABOUT.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(home, AboutActivity.class)).setup().get();
        TextView title = (TextView) about.findViewById(R.id.title_text);
        assertEquals("ABOUT", title.getText().toString());
        about.findViewById(R.id.title_back_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void homeLogoOpensAboutWithImageScaledTo500Wide() throws Exception {
        HomeActivity home = startLauncher();
        home.findViewById(R.id.homelogo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ImageView image = (ImageView) about.findViewById(R.id.image_view);
        // The About image arrives after setup. The loop sleeps 50 ms and runs the main looper's
        // queued work until a drawable appears, giving up after 50 rounds, about 2.5 s.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        assertEquals(500, drawable.getBitmap().getWidth());
        assertEquals(300, drawable.getBitmap().getHeight());
    }

    /** Runs the drawer's slide animation: it advances on each frame drawn. */
    static void settle(View view) {
        // Drawing needs a canvas, and a fixed-size off-screen bitmap serves because only the draw
        // calls matter here.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        // Twenty rounds of 100 ms advance the looper clock by 2 s in all, with a full draw of the
        // root view after each, so the animation gets a frame per step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            view.getRootView().draw(canvas);
        }
    }

    /**
     * Writes id, plant name and two null strings, in the order PhotoModel.CREATOR must read them.
     */
    private static android.os.Parcel parcelOf(String id, String plant) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString(plant);
        parcel.writeString(null);
        parcel.writeString(null);
        // Rewinds to the start; without it, createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        return parcel;
    }
}
