/*
 * Checks that tapping a plant group header or a photo in the results opens the plant info or the
 * cluster screen, and that confirming there lands the plant in the confirmed list. openResults
 * seeds UserHistoryService with a fixed JSON result under search id s1 and opens ResultsActivity
 * in history mode with a small JPEG and a location, so the stored result renders without a search.
 * Each test then finds views by id and text, follows the started intent into the next activity,
 * and calls confirmAndCheckConfirmedScreen to confirm and check what was stored.
 */
package com.solvator.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvator.garden.model.ConfirmedPlant;
import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserHistoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlantScreensTest {

    /**
     * Four photos in two plants: three Rose photos sharing one page and one Tulip, with r2 the
     * second Rose; the Rose count of 3 and the cluster index "2 / 3" below follow from this order.
     */
    private static final String JSON = "{searchId:'s1',wtf:false,photos:["
            + "{id:'r1',plantNames:'Rose',pageUrl:'file:///rose.html',imageUrl:'file:///r1.jpg'},"
            + "{id:'t1',plantNames:'Tulip',pageUrl:'file:///tulip.html',imageUrl:'file:///t1.jpg'},"
            + "{id:'r2',plantNames:'Rose',pageUrl:'file:///rose.html',imageUrl:'file:///r2.jpg'},"
            + "{id:'r3',plantNames:'Rose',pageUrl:'file:///rose.html',imageUrl:'file:///r3.jpg'}]}";

    private ResultsActivity openResults() {
        // Seeds history under s1 with the JSON above; the intent below names s1, so the screen
        // renders this stored result.
        UserHistoryService.getInstance().add("content://img/1", "s1", 0, 0, JSON);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A 20 by 20 bitmap encoded as JPEG at quality 90 supplies the image bytes extra.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image);
        // Only latitude is set; confirmAndCheckConfirmedScreen expects 32.5 back on the confirmed
        // plant.
        Location where = new Location("gps");
        where.setLatitude(32.5);
        Intent intent = new Intent().putExtra(ResultsActivity.HISTORY_SEARCH_KEY, true)
                .putExtra(ResultsActivity.HISTORY_SEARCH_ID_KEY, "s1")
                .putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_KEY, image.toByteArray())
                .putExtra(ResultsActivity.SEARCH_IMAGE_LOCATION_KEY, where);
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        // 300 ms of looper time lets the delayed render of the stored result run before the test
        // reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return results;
    }

    /**
     * Adds each view with the id and, when text is non-null, whose TextView text equals it; with
     * non-null text, a matching id on a view that is not a TextView throws ClassCastException.
     */
    private static void find(View view, List<View> found, int id, String text) {
        if (view.getId() == id && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), found, id, text);
            }
        }
    }

    /**
     * Returns the first match in depth-first order; no match throws IndexOutOfBoundsException.
     */
    private static View find(View root, int id, String text) {
        List<View> found = new ArrayList<View>();
        find(root, found, id, text);
        return found.get(0);
    }

    /**
     * Confirms on the given screen, then checks that s1 marks plant confirmed, that the first
     * confirmed plant kept latitude 32.5, and that a new ConfirmedMatchesActivity holds a
     * plant_name with that text; that last check fails by exception, not by assertion.
     */
    private static void confirmAndCheckConfirmedScreen(View screen, String plant) {
        ((ToggleButton) screen.findViewById(R.id.confirm_btn)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserConfirmService.getInstance().isConfirmed("s1", plant));
        ConfirmedPlant confirmed = UserConfirmService.getInstance().getConfirmedPlants().get(0);
        assertEquals(32.5, confirmed.getLocation().getLatitude(), 0);
        ConfirmedMatchesActivity list = Robolectric.buildActivity(ConfirmedMatchesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        find(list.getWindow().getDecorView(), R.id.plant_name, plant);
    }

    @Test
    public void headerTapOpensPlantInfoWithTitlePageAndConfirm() {
        ResultsActivity results = openResults();
        ((View) find(results.findViewById(R.id.main_table), R.id.titleText, "Rose").getParent()).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(PlantInfoActivity.class.getName(), next.getComponent().getClassName());

        PlantInfoActivity info = Robolectric.buildActivity(PlantInfoActivity.class, next).setup().get();
        assertEquals("Rose", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.title_back_button).getVisibility());
        // The WebView is expected to load the Rose pageUrl from the JSON.
        assertEquals("file:///rose.html", shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
        confirmAndCheckConfirmedScreen(info.findViewById(R.id.content_frame), "Rose");
        // Confirming from the header stores all three Rose photos.
        assertEquals(3, UserConfirmService.getInstance().getConfirmedPlants().get(0).getPhotos().length);
    }

    @Test
    public void photoTapOpensClusterAtTappedPhotoWithArrowsIndexAndConfirm() {
        ResultsActivity results = openResults();
        // The first grid found belongs to Rose, as the cluster title check below shows.
        ViewGroup roseGrid = (ViewGroup) find(results.findViewById(R.id.main_table), R.id.resultGridView, null);
        ((ViewGroup) ((ViewGroup) roseGrid.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(PlantClusterActivity.class.getName(), next.getComponent().getClassName());

        PlantClusterActivity cluster = Robolectric.buildActivity(PlantClusterActivity.class, next).setup().get();
        TextView index = (TextView) cluster.findViewById(R.id.page_index);
        View left = cluster.findViewById(R.id.left_arrow);
        View right = cluster.findViewById(R.id.right_arrow);
        assertEquals("2 / 3", index.getText().toString());
        assertEquals("Rose", ((TextView) cluster.findViewById(R.id.plant_title)).getText().toString());
        assertEquals(View.VISIBLE, cluster.findViewById(R.id.title_back_button).getVisibility());
        // From 2 / 3 two left taps end at 1 / 3, so a left tap on the first photo keeps the index
        // there, and the left arrow becomes invisible.
        left.performClick();
        left.performClick();
        assertEquals("1 / 3", index.getText().toString());
        assertEquals(View.INVISIBLE, left.getVisibility());
        // Three right taps from 1 / 3 stop at 3 / 3; on the last photo the right arrow hides and
        // the left one shows again.
        right.performClick();
        right.performClick();
        right.performClick();
        assertEquals("3 / 3", index.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        confirmAndCheckConfirmedScreen(cluster.findViewById(R.id.content_frame), "Rose");
    }
}
