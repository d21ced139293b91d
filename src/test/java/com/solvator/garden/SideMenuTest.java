/*
 * Robolectric tests of the side menu and the base-screen features it reaches: row clicks by
 * position, the long-press development settings dialog, the similar-apps dialog and the server
 * error popup. Each test starts the launcher screen, clicks rows through tap, and reads the intent
 * each click queues, or null when a row starts nothing. Dialogs are read back through
 * ShadowDialog. Row positions shift with the menu's contents, so the indexes asserted hold for the
 * eight-row menu and, in the favorites test, for the nine-row one.
 */
package com.solvator.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvator.garden.dialog.SimilarAppsDialog;
import com.solvator.garden.dialog.TutorialDialog;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.services.api.SFApi;
import com.solvator.services.api.SearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private static HomeActivity startLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvator.garden");
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /**
     * Clicks the row at the given position and returns the oldest unconsumed started intent, or
     * null when none was started; getNextStartedActivity consumes it, so each tap sees only its
     * own.
     */
    private static Intent tap(Activity screen, int row) {
        ListView menu = (ListView) screen.findViewById(R.id.left_drawer);
        shadowOf(menu).performItemClick(row);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachMenuRowDoesItsAction() {
        // the pets app is installed, the decor app is not
        ComponentName pets = new ComponentName("com.solvator.petmatchapp", "com.solvator.petmatchapp.Main");
        // Registering the component with a MAIN/LAUNCHER filter makes the package manager report
        // the pets app as installed and launchable. The decor app is left unregistered, so its row
        // must fall back to a store page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pets);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pets, main);

        HomeActivity home = startLauncher();
        assertEquals(8, ((ListView) home.findViewById(R.id.left_drawer)).getCount());
        // Row 0 is Home, which starts nothing when tapped on Home itself.
        assertNull(tap(home, 0));
        // Row 1 shares: the chooser wraps the real send intent as EXTRA_INTENT, whose text ends
        // with the app's store id.
        Intent share = tap(home, 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solvator.garden"));
        // Row 2 opens the tutorial as a dialog, not a screen, so no intent is queued.
        assertNull(tap(home, 2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TutorialDialog);
        assertEquals("market://details?id=com.solvator.garden", tap(home, 3).getDataString());
        // Row 4 sends feedback by SENDTO, and its body is expected to carry the app version, 1.0
        // here.
        Intent mail = tap(home, 4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Send feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.0"));
        // Row 5 starts no activity.
        assertNull(tap(home, 5));
        // Rows 6 and 7 are the two other apps. The missing one gives a store page, and the
        // installed one gives a launch intent with the registered component.
        assertEquals("market://details?id=com.solvator.decormatch", tap(home, 6).getDataString());
        assertEquals(pets, tap(home, 7).getComponent());

        // Home row from a screen opened by a tab replaces that screen
        home.findViewById(R.id.tab_history_btn).performClick();
        Activity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Intent backHome = tap(history, 0);
        assertEquals(HomeActivity.class.getName(), backHome.getComponent().getClassName());
        // CLEAR_TOP as the only flag, plus the history screen finishing, mirrors the tab behaviour
        // checked in ShellTest.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, backHome.getFlags());
        assertTrue(history.isFinishing());
    }

    @Test
    public void favoritesRowAppearsOnceThereIsAFavorite() {
        // A favorite needs only an id here; Gson leaves the other fields at their defaults.
        UserFavoriteService.getInstance().add(new Gson().fromJson("{\"id\":\"p1\"}", PhotoModel.class));
        HomeActivity home = startLauncher();
        // One stored favorite adds a row, making nine.
        assertEquals(9, ((ListView) home.findViewById(R.id.left_drawer)).getCount());
        Intent favorites = tap(home, 2);
        assertEquals(LikeThatsActivity.class.getName(), favorites.getComponent().getClassName());
        // Unlike the tab screens, Home itself finishes when it opens favorites from the menu.
        assertTrue(home.isFinishing());
        // The favorites row at 2 pushes later rows down by one, so the pets row moves from 7 to 8.
        // No pets app is registered in this test, so it yields a store page.
        assertEquals("market://details?id=com.solvator.petmatchapp", tap(home, 8).getDataString());
    }

    @Test
    public void longPressOnHomeSavesDevelopmentSettingsForTheNextStart() throws Exception {
        // SFApi.getInstance returns one shared object, so this search service is the one that the
        // dialog and the restarted application read and write.
        SearchService search = SFApi.getInstance().getSearchService();
        search.setScope("plants");
        search.setServerDomain("search.example");
        HomeActivity home = startLauncher();
        ListView menu = (ListView) home.findViewById(R.id.left_drawer);
        // The long-click listener is called directly with no view and position 0; true means the
        // press was consumed.
        assertTrue(menu.getOnItemLongClickListener().onItemLongClick(menu, null, 0, 0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText scope = (EditText) dialog.findViewById(R.id.scope_text);
        EditText server = (EditText) dialog.findViewById(R.id.server_text);
        // The dialog's fields start from the service's current values.
        assertEquals("plants", scope.getText().toString());
        assertEquals("search.example", server.getText().toString());
        scope.setText("garden-test");
        server.setText("staging.example");
        // Saving closes the dialog, writes both values to the service and confirms with a toast.
        dialog.findViewById(R.id.save_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("garden-test", search.getScope());
        assertEquals("staging.example", search.getServerDomain());
        assertEquals("Development settings saved", ShadowToast.getTextOfLatestToast());

        // the next start applies the saved settings again
        search.setScope(null);
        search.setServerDomain(null);
        // A fresh application object has no base context until attachBaseContext is called. That
        // method is protected, so it is called through reflection; onCreate then runs with the
        // test app's context and must reapply the saved settings.
        GardeningApplication next = new GardeningApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        next.onCreate();
        assertEquals("garden-test", search.getScope());
        assertEquals("staging.example", search.getServerDomain());
    }

    @Test
    public void similarAppsDialogShowsOncePerProcess() {
        // a new process: the flags are static
        ReflectionHelpers.setStaticField(GardeningBaseActivity.class, "mOpenSimilarAppsDialogViewed", false);
        ReflectionHelpers.setStaticField(GardeningBaseActivity.class, "mOpenSimilarAppsDialogOnNextActivity", false);
        HomeActivity home = startLauncher();
        // Arming the flag on Home makes the next screen that is set up show the dialog; History,
        // opened by the tab, is that screen.
        home.openSimilarAppsDialogOnNextActivity();
        home.findViewById(R.id.tab_history_btn).performClick();
        Robolectric.buildActivity(HistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SimilarAppsDialog dialog = (SimilarAppsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View pets = dialog.findViewById(R.id.ltp_item);
        assertEquals("LikeThat Pets", ((TextView) pets.findViewById(R.id.title)).getText().toString());
        // Picking an app closes the dialog. The store intent is queued on the application, not on
        // an activity, so it is read from the application's shadow.
        pets.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.solvator.petmatchapp", store.getDataString());

        // Once the dialog has been seen, neither a direct open nor arming the flag shows another,
        // so the latest dialog is still the same instance after a new Home starts.
        home.openSimilarAppsDialog();
        home.openSimilarAppsDialogOnNextActivity();
        startLauncher();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverErrorPopupAndRtl() {
        HomeActivity home = startLauncher();
        home.showServerError();
        assertEquals(View.VISIBLE, home.findViewById(R.id.server_error_message).getVisibility());
        // Bucket ids are expected to ignore letter case.
        assertEquals(GardeningBaseActivity.getBucketId("Garden/Roses"), GardeningBaseActivity.getBucketId("garden/roses"));

        Locale locale = Locale.getDefault();
        // Arabic is written right to left, so isRTL must report true. The default locale is
        // JVM-wide, so it is restored in finally even when the assertion throws.
        Locale.setDefault(new Locale("ar"));
        try {
            assertTrue(GardeningBaseActivity.isRTL());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
