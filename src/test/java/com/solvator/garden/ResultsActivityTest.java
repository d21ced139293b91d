/*
 * Checks ResultsActivity through each way in: image bytes from an album pick, an image and target
 * URL pair, a stored history search, and a blank or unreadable image. Helpers build single-colour
 * images, write them to the cache directory as file URIs and pack them into a byte-search intent;
 * search then starts the activity and pumps the main looper until the loading view is gone.
 * Assertions read group titles from main_table in layout order, plus the history and favorite
 * singletons and counters kept by GardeningApplication. The class-wide qualifiers give every test
 * a 360 by 1800 dp screen.
 */
package com.solvator.garden;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.garden.service.UserHistoryService;
import com.solvator.garden.widget.HResultGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ResultsActivityTest {

    /**
     * Two opaque colours: a red query is expected to rank Rose first and a yellow one Sunflower
     * first.
     */
    private static final int RED = 0xffd32f2f;
    private static final int YELLOW = 0xfff5c000;

    /**
     * A 60 by 80 bitmap of one colour encoded at quality 90; PNG ignores quality and stays
     * lossless, while JPEG applies it.
     */
    private static byte[] image(int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private static String imageFile(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(image(color, Bitmap.CompressFormat.PNG));
        out.close();
        return Uri.fromFile(file).toString();
    }

    /**
     * Width 60 and height 80 match image(); uri may be null when the bytes come with no file.
     */
    private static Intent bytesSearch(byte[] bytes, String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class);
        intent.putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_KEY, bytes);
        intent.putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_URI_KEY, uri);
        intent.putExtra(ResultsActivity.SEARCH_IMAGE_WIDTH_KEY, 60);
        intent.putExtra(ResultsActivity.SEARCH_IMAGE_HEIGHT_KEY, 80);
        intent.putExtra(ResultsActivity.IS_ALBUM_SOURCE_KEY, true);
        return intent;
    }

    /** Starts the screen and waits for the search answer and the delayed render. */
    private static ResultsActivity search(Intent intent) throws Exception {
        return await(Robolectric.buildActivity(ResultsActivity.class, intent).setup().get());
    }

    /**
     * Up to 250 rounds of 20 ms real sleep and 3.5 s of looper time, so long delayed posts fire
     * too; the loading view must then be GONE or the test fails.
     */
    private static ResultsActivity await(ResultsActivity activity) throws Exception {
        View loading = activity.findViewById(R.id.loading_view);
        for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity;
    }

    /**
     * Polls for a drawable with 20 ms sleeps and runs of due tasks, for about 5 s at most, then
     * asserts one is set.
     */
    private static void waitForImage(ImageView view) throws Exception {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    /**
     * Adds views of the given type that carry the id; id 0 matches any view, since generated
     * resource ids are never 0.
     */
    private static <T extends View> void collect(View view, Class<T> type, int id, List<T> out) {
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, id, out);
            }
        }
    }

    /**
     * Titles come back in depth-first order, which the ranking assertions read as group order.
     */
    private static List<String> groupNames(ResultsActivity activity) {
        List<TextView> titles = new ArrayList<TextView>();
        collect(activity.findViewById(R.id.main_table), TextView.class, R.id.titleText, titles);
        List<String> names = new ArrayList<String>();
        for (TextView title : titles) {
            names.add(title.getText().toString());
        }
        return names;
    }

    @Test
    public void imageSearchShowsPlantGroupsRankedByTheImageAndSavesHistory() throws Exception {
        String uri = imageFile("red.png", RED);
        // The searched bytes are JPEG while the URI points to a PNG of the same colour; history
        // keeps that URI.
        ResultsActivity activity = search(bytesSearch(image(RED, Bitmap.CompressFormat.JPEG), uri));

        List<String> names = groupNames(activity);
        assertEquals("Rose", names.get(0));
        assertEquals("Sunflower", names.get(1));
        // Five groups, and the we_found text carries the count 5.
        assertEquals(5, names.size());
        assertTrue(((TextView) activity.findViewById(R.id.we_found)).getText().toString().contains("5"));
        assertEquals(View.GONE, activity.findViewById(R.id.null_message).getVisibility());
        assertEquals(ResultsActivity.mCurrentSearchId, UserHistoryService.getInstance().getHistory().get(0).searchId);
        assertEquals(uri, UserHistoryService.getInstance().getHistory().get(0).uri);
        // One successful search raises success_search_counter to 1.
        assertEquals(1, GardeningApplication.getCounter("success_search_counter"));
    }

    @Test
    public void firstVisitHoldsResultsBehindTutorialAndImageZoomsOnPullDown() throws Exception {
        // Built without await, so the tutorial can be checked while the search is still running.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class,
                bytesSearch(image(RED, Bitmap.CompressFormat.JPEG), null)).setup().get();
        View tutorial = activity.findViewById(R.id.tutorial_screen);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // About 1 s of real time with only due tasks run, so looper time does not advance and
        // loading is still visible afterwards.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        // await moves looper time forward, after which the results show and the tutorial is gone.
        await(activity);
        assertEquals(View.GONE, tutorial.getVisibility());

        View list = activity.findViewById(R.id.main_table);
        View image = activity.findViewById(R.id.image_relative);
        // Touch coordinates are in pixels, so each dp distance is multiplied by density.
        float dp = activity.getResources().getDisplayMetrics().density;
        // Down at y 10, then drags of 170 dp and 200 dp: while held, the header image height
        // follows the 200 dp drag, and on release it settles at 160 dp.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10 + 170 * dp},
                {MotionEvent.ACTION_MOVE, 10 + 200 * dp}};
        for (float[] move : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) move[0], 50, move[1], 0));
        }
        assertEquals(Math.round(200 * dp), image.getLayoutParams().height);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10 + 200 * dp, 0));
        assertEquals(Math.round(160 * dp), image.getLayoutParams().height);
    }

    @Test
    public void urlSearchSearchesTheTargetUrlAndShowsTheImageUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class);
        // The shown image is red and the target yellow; Sunflower leading shows the target URL was
        // the one searched.
        intent.putExtra(ResultsActivity.EXTRA_DATA_IMAGE_URL_KEY, imageFile("shown.png", RED));
        intent.putExtra(ResultsActivity.EXTRA_DATA_TARGET_URL_KEY, imageFile("target.png", YELLOW));
        ResultsActivity activity = search(intent);

        assertEquals("Sunflower", groupNames(activity).get(0));
        // This search counts as one non-camera search and writes no history entry.
        assertEquals(1, GardeningApplication.getCounter("non_camera_searches"));
        assertTrue(UserHistoryService.getInstance().getHistory().isEmpty());
        // The shown image URL is loaded into imageView asynchronously, hence the wait.
        waitForImage((ImageView) activity.findViewById(R.id.imageView));
    }

    @Test
    public void historySearchRendersTheStoredResultWithoutSearching() throws Exception {
        String uri = imageFile("red.png", RED);
        search(bytesSearch(image(RED, Bitmap.CompressFormat.JPEG), uri));
        String searchId = ResultsActivity.mCurrentSearchId;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class);
        intent.putExtra(ResultsActivity.HISTORY_SEARCH_KEY, true);
        intent.putExtra(ResultsActivity.HISTORY_SEARCH_ID_KEY, searchId);
        intent.putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_URI_KEY, uri);
        // History mode with only the id and URI, no image bytes.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        // 300 ms of looper time with no real sleeps is enough, since no search runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Rose", groupNames(activity).get(0));
        assertEquals(searchId, ResultsActivity.mCurrentSearchId);
        // History still holds only the first search's entry.
        assertEquals(1, UserHistoryService.getInstance().getHistory().size());
    }

    @Test
    public void blankImageShowsNullMessageAndUnreadableImageShowsServerError() throws Exception {
        // A plain white image gives no groups and the null message, not the server error.
        ResultsActivity blank = search(bytesSearch(image(0xffffffff, Bitmap.CompressFormat.JPEG), null));
        assertEquals(View.VISIBLE, blank.findViewById(R.id.null_message).getVisibility());
        assertTrue(groupNames(blank).isEmpty());
        assertEquals(View.GONE, blank.findViewById(R.id.server_error_message).getVisibility());

        // the host decodes any bytes unless told to refuse what is no image, as a device does
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Undecodable bytes show the server error in place of the null message and count no
        // successful search.
        ResultsActivity broken = search(bytesSearch("not an image".getBytes(), null));
        assertEquals(View.VISIBLE, broken.findViewById(R.id.server_error_message).getVisibility());
        assertEquals(View.GONE, broken.findViewById(R.id.null_message).getVisibility());
        assertEquals(0, GardeningApplication.getCounter("success_search_counter"));
    }

    @Test
    public void photoTapOpensClusterAndHeartTogglesFavorite() throws Exception {
        ResultsActivity activity = search(bytesSearch(image(RED, Bitmap.CompressFormat.JPEG), null));
        List<HResultGridView> grids = new ArrayList<HResultGridView>();
        collect(activity.findViewById(R.id.main_table), HResultGridView.class, 0, grids);
        // Grid, then row 0, then cell 1; child 0 of the cell is the photo and child 1 the heart.
        ViewGroup cell = (ViewGroup) ((ViewGroup) grids.get(0).getChildAt(0)).getChildAt(1);
        ImageView photo = (ImageView) cell.getChildAt(0);
        waitForImage(photo);

        photo.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlantClusterActivity.class.getName(), started.getComponent().getClassName());
        // The cluster opens at index 1 with the group's two photos; photos[1] is the tapped photo,
        // whose id the heart toggles below.
        assertEquals(1, started.getIntExtra("data.cluster.index", -1));
        Parcelable[] photos = started.getParcelableArrayExtra("data.photos");
        assertEquals(2, photos.length);
        String id = ((PhotoModel) photos[1]).getId();

        // The heart toggles: the first tap adds the favorite and the second removes it.
        cell.getChildAt(1).performClick();
        assertTrue(UserFavoriteService.getInstance().isFavorite(id));
        cell.getChildAt(1).performClick();
        assertFalse(UserFavoriteService.getInstance().isFavorite(id));
    }
}
