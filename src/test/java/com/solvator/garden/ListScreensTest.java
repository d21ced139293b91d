/*
 * Runs Robolectric checks on the screens that list what a search leaves behind: confirmed matches,
 * favorites and history. Each test first runs a real search through search(), which writes a red
 * PNG to the app files directory, starts ResultsActivity with its bytes, file URI and a GPS
 * location, and pumps the main looper until the loading view leaves. The tests then click result
 * views found by id through collect and find, answer dialogs with answer, and open the list
 * activities to check that the state held by the UserConfirmService, UserFavoriteService and
 * UserHistoryService singletons shows there. All timing rests on idle, which advances the main
 * looper's clock by a given span.
 */
package com.solvator.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.garden.service.UserHistoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The size assertions, such as one history entry after one search, expect each test to start with
 * no stored confirmations, favorites or history.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** The row's image once the image loader has set it. */
    private static Drawable loadedImage(View row) throws InterruptedException {
        ImageView image = (ImageView) row.findViewById(R.id.image_view);
        // Polls up to 100 times, sleeping 20 ms and then running due main-looper tasks, so a load
        // finishing on another thread can post its drawable; after about 2 s it returns whatever
        // is there, possibly null, and the caller's assertion fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return image.getDrawable();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs
     * only tasks already due, which flushes the work a click posts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A real search with a red photo saved as a file, as a gallery pick sends it. */
    private static ResultsActivity search() throws Exception {
        // A 16 by 16 bitmap of one opaque red, encoded losslessly as PNG; the same bytes go into
        // the intent and into red.png, so the byte extra and the URI extra describe one image.
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffc62828);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes.toByteArray());
        out.close();
        // Latitude 32.1 and longitude 34.8 come back later as the "32.1000, 34.8000" address text
        // and as the longitude of the history reopen intent.
        Location where = new Location("gps");
        where.setLatitude(32.1);
        where.setLongitude(34.8);
        Intent intent = new Intent().putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_KEY, bytes.toByteArray())
                .putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_URI_KEY, Uri.fromFile(file).toString())
                .putExtra(ResultsActivity.SEARCH_IMAGE_LOCATION_KEY, where);
        // setup() runs create, start and resume, so the search is already under way when get()
        // returns.
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        // Each of up to 100 rounds sleeps 50 ms of real time for background work and moves looper
        // time 500 ms so delayed posts fire; after about 5 s it returns without asserting that
        // loading ended.
        for (int i = 0; i < 100 && results.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(500);
        }
        return results;
    }

    /**
     * Depth-first walk that adds the view itself before its descendants, so found keeps layout
     * order when an id repeats, such as one confirm_btn per plant group.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Searches only under content_frame and returns the index-th match; an index past the matches
     * throws IndexOutOfBoundsException, so a button that was not laid out fails the test.
     */
    private static View find(android.app.Activity activity, int id, int index) {
        List<View> found = new ArrayList<View>();
        collect(activity.findViewById(R.id.content_frame), id, found);
        return found.get(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * button is a DialogInterface.BUTTON_* constant for the most recent AlertDialog; running due
     * tasks afterwards lets the click's effects land before the caller checks them.
     */
    private static void answer(int button) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(button).performClick();
        idle(0);
    }

    /**
     * The h2000dp qualifier makes the screen 2000 dp tall, giving the results layout room for the
     * second confirm button this test clicks.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void confirmShareReplaceAndUnconfirmOnResults() throws Exception {
        ResultsActivity results = search();
        // The static search id read right after the search is the key under which confirmations
        // for this search are stored and looked up.
        String searchId = ResultsActivity.mCurrentSearchId;
        UserConfirmService confirms = UserConfirmService.getInstance();

        // With nothing yet confirmed for the search, the first group's confirm stores Rose without
        // a question, raises the confirmed badge to 1 and opens a share dialog.
        find(results, R.id.confirm_btn, 0).performClick();
        idle(0);
        assertEquals("Rose", confirms.getConfirmedBySearchId(searchId));
        assertEquals("1", ((TextView) results.findViewById(R.id.confirmed_badge)).getText().toString());
        // The latest dialog is the share dialog opened by the confirm; its title and base image
        // are checked before sharing.
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("Rose", text(share.getWindow().getDecorView(), R.id.shareImageMatchedImageTitle));
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareImageBasedImageView))
                .getDrawable()).getBitmap());
        // Share starts a chooser whose EXTRA_INTENT is the real ACTION_SEND; that intent's
        // EXTRA_STREAM must name a non-empty file.
        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(results).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        share.findViewById(R.id.close).performClick();
        assertFalse(share.isShowing());

        // another plant of the same search asks, then replaces
        find(results, R.id.confirm_btn, 1).performClick();
        // The positive answer to the replace question switches the search's confirmation to the
        // second group's plant, and getSize stays 1 because a replace swaps rather than adds.
        answer(DialogInterface.BUTTON_POSITIVE);
        String second = confirms.getConfirmedBySearchId(searchId);
        assertFalse("Rose".equals(second));
        assertEquals(1, confirms.getSize());

        // A fresh ConfirmedMatchesActivity reads the stored confirmation: the first row shows the
        // replacing plant, a "Matched on " date and the search location with four decimals.
        ConfirmedMatchesActivity screen = Robolectric.buildActivity(ConfirmedMatchesActivity.class).setup().get();
        View row = ((ListView) screen.findViewById(R.id.list_view)).getChildAt(0);
        assertEquals(second, text(row, R.id.plant_name));
        assertTrue(text(row, R.id.matched_date).startsWith("Matched on "));
        assertEquals("32.1000, 34.8000", text(row, R.id.plant_address));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_message).getVisibility());
        assertEquals("1", ((TextView) screen.findViewById(R.id.confirmed_badge)).getText().toString());

        // unconfirming asks; "no" keeps it, "yes" removes it
        ToggleButton checked = (ToggleButton) find(results, R.id.confirm_btn, 1);
        checked.performClick();
        // After "no" the toggle ends checked and the confirmation stays, even though the click
        // itself flipped the toggle.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked.isChecked());
        assertEquals(1, confirms.getSize());
        checked.performClick();
        // "Yes" removes the only confirmation, so the results badge hides and a newly built
        // confirmed screen shows its empty message.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, confirms.getSize());
        assertEquals(View.GONE, results.findViewById(R.id.confirmed_badge).getVisibility());
        screen = Robolectric.buildActivity(ConfirmedMatchesActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void heartSavesPhotoToFavoritesScreenWhereItIsRemoved() throws Exception {
        ResultsActivity results = search();
        // Goes grid, then its first row, then that row's first cell; child 1 of the cell is the
        // heart button.
        ViewGroup cell = (ViewGroup) ((ViewGroup) ((ViewGroup) find(results, R.id.resultGridView, 0))
                .getChildAt(0)).getChildAt(0);
        cell.getChildAt(1).performClick();
        assertEquals(1, UserFavoriteService.getInstance().getFavorites().size());

        // The favorites screen is built after the heart click; idle(0) runs posted list work
        // before the first row is read.
        LikeThatsActivity favorites = Robolectric.buildActivity(LikeThatsActivity.class).setup().get();
        idle(0);
        View row = ((ListView) favorites.findViewById(R.id.list_view)).getChildAt(0);
        assertEquals("Rose", text(row, R.id.plant_name));
        // The thumbnail is set by the asynchronous image loader, so loadedImage polls for it.
        assertTrue(loadedImage(row) instanceof BitmapDrawable);

        // Dismiss removes the favorite from the service at once, and the screen shows its empty
        // message in place of the list.
        row.findViewById(R.id.dismiss_btn).performClick();
        assertTrue(UserFavoriteService.getInstance().getFavorites().isEmpty());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void searchShowsOnHistoryAndReopensWithoutNewSearch() throws Exception {
        search();
        String searchId = ResultsActivity.mCurrentSearchId;
        UserHistoryService history = UserHistoryService.getInstance();
        // One search adds exactly one history entry.
        assertEquals(1, history.getHistory().size());

        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        View row = list.getChildAt(0);
        assertFalse(text(row, R.id.matched_date).isEmpty());
        assertNotNull(((BitmapDrawable) loadedImage(row)).getBitmap());

        // Tapping the row starts ResultsActivity in history mode, carrying the search id, the
        // stored URI and the saved location in the intent.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertTrue(open.getBooleanExtra(ResultsActivity.HISTORY_SEARCH_KEY, false));
        assertEquals(searchId, open.getStringExtra(ResultsActivity.HISTORY_SEARCH_ID_KEY));
        assertEquals(history.getHistory().get(0).uri,
                open.getStringExtra(ResultsActivity.IMAGE_BYTE_ARRAY_URI_KEY));
        assertEquals(34.8, ((Location) open.getParcelableExtra(ResultsActivity.SEARCH_IMAGE_LOCATION_KEY))
                .getLongitude(), 0);
        // the stored result renders after the 200 ms hold; a new search would bring a new id
        ResultsActivity reopened = Robolectric.buildActivity(ResultsActivity.class, open).setup().get();
        // 300 ms of looper time passes the 200 ms hold, so no real-time sleeping loop like
        // search() is needed here.
        idle(300);
        assertEquals(View.GONE, reopened.findViewById(R.id.loading_view).getVisibility());
        assertEquals(searchId, ResultsActivity.mCurrentSearchId);
        assertEquals("Rose", ((TextView) find(reopened, R.id.titleText, 0)).getText().toString());
        // History still has one entry: reopening neither searched again nor added the search a
        // second time.
        assertEquals(1, history.getHistory().size());

        // row belongs to the HistoryActivity opened earlier; dismissing it empties history and
        // that screen shows its empty message.
        row.findViewById(R.id.dismiss_btn).performClick();
        assertTrue(history.getHistory().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message).getVisibility());
    }
}
