/*
 * Stand-in for the visual search server: ranks the photos of a small shipped catalogue
 * (catalogue/plants.json and its solid-colour photos) by how close each photo's average colour is
 * to the searched image's, and answers through the callback off the main thread.
 */
package com.solvator.services.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvator.services.api.http.AjaxCallback;
import com.solvator.services.api.types.SearchSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchService {

    /** Largest RGB distance between the searched image and a photo that still counts as a match. */
    private static final double MATCH_DISTANCE = 100;

    private static class Plant {
        String name;
        String page;
        List<String> photos;
    }

    private static class Photo {
        String id;
        String plantNames;
        String pageUrl;
        String imageUrl;
        transient int color;
        transient double distance;
    }

    private String scope;
    private String serverDomain;
    private Context context;
    private List<Photo> catalogue;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        catalogue = null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getCatalogue();
                } catch (IOException e) {
                }
            }
        });
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void startSearch(final String url, SearchSource source, String query, String categoryId,
                            String categoryPath, String extra, final int limit, Location location,
                            final AjaxCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    search(readAll(open(context, url)), limit, callback);
                } catch (Exception e) {
                    callback.error(e.toString(), 404);
                }
            }
        });
    }

    public void startSearch(final byte[] image, SearchSource source, final int limit,
                            Location location, final AjaxCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                search(image, limit, callback);
            }
        });
    }

    private static InputStream open(Context context, String url) throws IOException {
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return new URL(url).openStream();
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private void search(byte[] image, int limit, AjaxCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            callback.error("unsupported or unreadable image", 415);
            return;
        }
        int color = averageColor(bitmap);
        List<Photo> ranked;
        try {
            ranked = new ArrayList<Photo>(getCatalogue());
        } catch (IOException e) {
            callback.error(e.toString(), 500);
            return;
        }
        for (Photo photo : ranked) {
            photo.distance = distance(color, photo.color);
        }
        Collections.sort(ranked, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return Double.compare(a.distance, b.distance);
            }
        });
        boolean wtf = ranked.isEmpty() || ranked.get(0).distance > MATCH_DISTANCE;
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("searchId", UUID.randomUUID().toString());
        answer.put("wtf", wtf);
        answer.put("photos", wtf ? new ArrayList<Photo>()
                : ranked.subList(0, Math.min(limit, ranked.size())));
        callback.success(new Gson().toJson(answer));
    }

    /** Reads the catalogue and copies its photos to the cache dir, so their file: URLs open anywhere. */
    private synchronized List<Photo> getCatalogue() throws IOException {
        if (catalogue != null) {
            return catalogue;
        }
        List<Plant> plants = new Gson().fromJson(
                new InputStreamReader(SearchService.class.getResourceAsStream("catalogue/plants.json"), "UTF-8"),
                new TypeToken<List<Plant>>() {}.getType());
        File dir = new File(context.getCacheDir(), "catalogue");
        dir.mkdirs();
        List<Photo> photos = new ArrayList<Photo>();
        for (Plant plant : plants) {
            for (String name : plant.photos) {
                byte[] bytes = readAll(SearchService.class.getResourceAsStream("catalogue/" + name));
                File file = new File(dir, name);
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
                Photo photo = new Photo();
                photo.id = name.substring(0, name.lastIndexOf('.'));
                photo.plantNames = plant.name;
                photo.pageUrl = plant.page;
                photo.imageUrl = Uri.fromFile(file).toString();
                photo.color = averageColor(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                photos.add(photo);
            }
        }
        catalogue = photos;
        return catalogue;
    }

    private static int averageColor(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        for (int p : pixels) {
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        int n = pixels.length;
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static double distance(int a, int b) {
        int dr = ((a >> 16) & 0xff) - ((b >> 16) & 0xff);
        int dg = ((a >> 8) & 0xff) - ((b >> 8) & 0xff);
        int db = (a & 0xff) - (b & 0xff);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
