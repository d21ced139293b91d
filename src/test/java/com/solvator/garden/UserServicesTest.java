/*
 * Robolectric tests of the three per-user stores (search history, favorites and confirmed plants),
 * each reached as a singleton. Each test changes a store through its public methods, calls init
 * with the application context to reload it from what was saved, and checks that order, limits and
 * fields survive. The history reload also runs a clean task that drops entries whose image file is
 * missing or is over a month old. setUp makes that task run inline, so its result can be read
 * right after init and one main-looper idle.
 */
package com.solvator.garden;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.solvator.garden.model.ConfirmedPlant;
import com.solvator.garden.model.HistoryModel;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserFavoriteService;
import com.solvator.garden.service.UserHistoryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {

    private Context context;
    /**
     * The same singleton is used throughout; each reload in these tests goes through init on this
     * object.
     */
    private final UserHistoryService history = UserHistoryService.getInstance();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the clean task of a restart runs at once
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    static PhotoModel photo(String id, String plant) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"plantNames\":\"" + plant
                + "\",\"imageUrl\":\"file:///" + id + ".png\"}", PhotoModel.class);
    }

    /**
     * Creates an empty file under the app's files dir and returns its file: URI. The file must
     * exist, since a reload drops entries whose image is gone.
     */
    private String imageUri(String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        new FileOutputStream(file).close();
        return Uri.fromFile(file).toString();
    }

    @Test
    public void historyIsNewestFirstBoundedAndKeptAcrossRestart() throws IOException {
        // 55 searches go in, s0 first and s54 last, each with its own image file and the same two
        // coordinates, the second of which is later read back as lon.
        for (int i = 0; i < 55; i++) {
            history.add(imageUri("img" + i), "s" + i, 1.5, 2.5, "{\"n\":" + i + "}");
        }
        List<HistoryModel> list = history.getHistory();
        // The list is capped at 50 and kept newest first, so the oldest entry, s0, must have been
        // dropped.
        assertTrue(list.size() <= 50);
        assertEquals("s54", list.get(0).searchId);
        assertEquals("s53", list.get(1).searchId);
        for (HistoryModel m : list) {
            assertFalse("s0".equals(m.searchId));
        }
        int size = list.size();

        // update replaces the saved search JSON for one search id; its entry keeps first place, as
        // the check after reload shows.
        history.update("s54", "{\"n\":\"new\"}");
        assertEquals("{\"n\":\"new\"}", history.getHistorySearchFile("s54"));
        // Removing by the image URI of s53, the second entry, moves s52 into second place.
        history.remove(list.get(1).uri);
        assertEquals(size - 1, history.getHistory().size());
        assertEquals("s52", history.getHistory().get(1).searchId);

        // The reload must keep the shortened list, its order, the coordinates and each entry's
        // saved JSON.
        history.init(context);
        assertEquals(size - 1, history.getHistory().size());
        assertEquals("s54", history.getHistory().get(0).searchId);
        assertEquals(2.5, history.getHistory().get(0).lon, 0);
        assertEquals("{\"n\":52}", history.getHistorySearchFile("s52"));

        // Clearing results removes the saved search JSON but leaves the history entries
        // themselves.
        history.clearHistoryResults();
        assertNull(history.getHistorySearchFile("s52"));
        assertEquals(size - 1, history.getHistory().size());
    }

    @Test
    public void loadDropsEntriesWhoseImageIsGoneOrMonthOld() throws IOException {
        // Entries are newest first, so after these three adds old is at 0 and kept is at 2;
        // missing never gets a file.
        history.add(imageUri("kept"), "kept", 0, 0, "{}");
        history.add(Uri.fromFile(new File(context.getFilesDir(), "missing")).toString(), "gone",
                0, 0, "{}");
        history.add(imageUri("old"), "old", 0, 0, "{}");
        // 31 days in milliseconds is 2,678,400,000, beyond the int range, so the L on 31 makes the
        // whole product a long. The date is changed on the in-memory model.
        history.getHistory().get(0).date = new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // The reload reads what was saved, not this list, so this update for the same search is
        // relied on to store the backdated date.
        history.update("old", "{}");
        assertEquals(3, history.getHistory().size());

        // a search is added while the clean task is reading the kept photo
        final String added = imageUri("added");
        // When the clean task opens kept's image, the supplier first adds a new search, so the
        // test checks that an add made during cleaning survives the clean.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                Uri.parse(history.getHistory().get(2).uri), () -> {
                    history.add(added, "added", 0, 0, "{}");
                    return null;
                });
        history.init(context);
        // Runs what the clean task posted back to the main thread. Afterwards, gone and old are
        // dropped and the mid-clean add is the newest entry.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, history.getHistory().size());
        assertEquals("added", history.getHistory().get(0).searchId);
        assertEquals("kept", history.getHistory().get(1).searchId);
    }

    @Test
    public void favoritesAddRemoveAndRestart() {
        UserFavoriteService favorites = UserFavoriteService.getInstance();
        favorites.add(photo("p1", "Rose"));
        favorites.add(photo("p2", "Tulip"));
        assertTrue(favorites.isFavorite("p1"));
        favorites.remove("p1");
        // Removing an id that was never added is expected to change nothing.
        favorites.remove("unknown");
        assertFalse(favorites.isFavorite("p1"));

        favorites.init(context);
        assertEquals(1, favorites.getFavorites().size());
        // getFavorites needs a cast here; the reloaded entry keeps its plant name.
        assertEquals("Tulip", ((PhotoModel) favorites.getFavorites().get(0)).getPlantNames());
    }

    @Test
    public void confirmIsKeyedBySearchAndKeptAcrossRestart() {
        UserConfirmService confirms = UserConfirmService.getInstance();
        Location location = new Location("");
        location.setLatitude(32.1);
        location.setLongitude(34.8);
        // A confirmation ties a search id to the plant picked for it, with an optional image,
        // location and location name.
        confirms.add(new ConfirmedPlant("file:///a.png", location, "s1",
                new PhotoModel[]{photo("p1", "Rose")}, "Haifa"));
        confirms.add(new ConfirmedPlant(null, null, "s2", new PhotoModel[]{photo("p2", "Tulip")}, null));
        // a second plant for s1 replaces the first in place, keeping its place
        confirms.add(new ConfirmedPlant("file:///b.png", null, "s1",
                new PhotoModel[]{photo("p3", "Lily")}, null));
        // Two searches give two entries, because the second add for s1 did not grow the store.
        assertEquals(2, confirms.getSize());
        // getConfirmedBySearchId gives the entry's plant name, now the replacement's, and null for
        // an unknown search.
        assertEquals("Lily", confirms.getConfirmedBySearchId("s1"));
        assertNull(confirms.getConfirmedBySearchId("s3"));
        // isConfirmed needs both the search id and its current plant name to match.
        assertTrue(confirms.isConfirmed("s1", "Lily"));
        assertFalse(confirms.isConfirmed("s1", "Rose"));
        assertFalse(confirms.isConfirmed("s2", "Lily"));

        // removing needs both the search and its plant
        confirms.remove("s1", "Rose");
        // Neither call matches both fields, so nothing is removed.
        confirms.remove("s2", "Lily");
        assertEquals(2, confirms.getSize());
        confirms.remove("s2", "Tulip");

        // After the reload only s1 remains. It keeps the location and location name from its first
        // add, while its photos come from the replacement, which passed null for both.
        confirms.init(context);
        assertEquals(1, confirms.getSize());
        ConfirmedPlant kept = confirms.getConfirmedPlants().get(0);
        assertEquals("Haifa", kept.getLocationName());
        assertEquals(34.8, kept.getLocation().getLongitude(), 0);
        assertEquals("p3", kept.getPhotos()[0].getId());
    }
}
