/*
 * Robolectric tests that drive CameraActivity through its preview and shutter, a camera shot, the
 * flash, tips and help controls, and a camera roll pick. They check the Intent started for
 * ResultsActivity, the gallery rows and files it writes, and its sensor and camera lifetime. The
 * helpers build solid-colour JPEG bytes, put rows into the host's MediaStore, fake picker
 * documents with set columns, start the activity with the main looper drained, and raise the
 * preview surface to start the camera.
 */
package com.solvator.garden;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvator.garden.dialog.TutorialDialog;
import com.solvator.services.camera.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mdpi qualifier gives a density of 1, so one dp is one pixel and the screen is 320 by 600
 * pixels; the expected pixel sizes below depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h600dp-mdpi")
public class CameraActivityTest {

    private static final int GREEN = 0xff00ff00;
    private static final int BLUE = 0xff0000ff;
    private static final int RED = 0xffff0000;

    /**
     * All helpers and assertions share the application's resolver, so rows and streams registered
     * here are the ones the activity reads.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A photo put in the host's own gallery (its MediaStore provider), as another app would. */
    private static void inGallery(int color, long dateTaken) throws Exception {
        // DATE_TAKEN is the only value that differs in order between photos, so it alone decides
        // which photo counts as newest.
        ContentValues v = new ContentValues();
        v.put(Media.DISPLAY_NAME, "photo" + dateTaken + ".jpg");
        v.put(Media.MIME_TYPE, "image/jpeg");
        v.put(Media.DATE_TAKEN, dateTaken);
        // insert returns the new row's uri, and the JPEG bytes are written straight into that
        // row's stream.
        OutputStream out = resolver().openOutputStream(resolver().insert(Media.EXTERNAL_CONTENT_URI, v));
        out.write(jpeg(800, 400, color));
        out.close();
    }

    /** A photo handed back by the system picker: a document uri with its columns and bytes. */
    private static Uri pickedPhoto(int id, byte[] data, int orientation) {
        // Each document id gives its own uri, so several picked photos in one test do not clash.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + id);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(Media.DATA, Media.ORIENTATION, Media.LATITUDE, Media.LONGITUDE));
        // The 52.5 and 13.4 coordinates and the orientation are what the pick test later expects
        // on the result Intent.
        row.setResults(new Object[][]{{"/sdcard/DCIM/" + id + ".jpg", orientation, 52.5, 13.4}});
        ShadowContentResolver picker = shadowOf(resolver());
        // The cursor and the byte stream are registered under the same uri, so both querying the
        // row and opening its data return this photo.
        picker.setCursor(uri, row);
        picker.registerInputStream(uri, new ByteArrayInputStream(data));
        return uri;
    }

    /**
     * Fills the whole bitmap with one colour, so any decoded, scaled or cropped version can be
     * checked by sampling one pixel. Quality 95 keeps JPEG colour loss small.
     */
    private static byte[] jpeg(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static CameraActivity start() {
        // setup runs create, start and resume, and idling the main looper then runs anything the
        // activity posted during startup.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static CameraPreview preview(Activity a) {
        // Expects the CameraPreview as the first child of the surface container.
        return (CameraPreview) ((ViewGroup) a.findViewById(R.id.camera_surface_container)).getChildAt(0);
    }

    /** The host brings the preview's surface up. */
    private static Camera surfaceReady(Activity a) {
        CameraPreview p = preview(a);
        // Fires a surface change at the preview's own size, which is what lets the preview begin;
        // before this call the camera is open but not previewing.
        shadowOf(p).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, p.getWidth(), p.getHeight());
        return p.getCamera();
    }

    @Test
    public void previewOfBackCameraZoomsToQuarterOfMaxAndUnlocksShutter() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Both sensors are added before the activity is built, so it finds them when it registers
        // its light and orientation listeners.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        assertEquals("light and orientation", 2, sensors.getListeners().size());
        Camera camera = preview(c.get()).getCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters p = camera.getParameters();
        // The zoom parameters are set before the surface comes up, so when the preview starts the
        // activity reads a max zoom of 60 and picks 60 / 4 = 15.
        p.set("zoom-supported", "true");
        p.set("max-zoom", 60);
        // A shutter press before the surface is ready must not ask for autofocus; the shutter is
        // locked at this point.
        c.get().findViewById(R.id.camera_btn).performClick();
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());

        surfaceReady(c.get());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(15, camera.getParameters().getZoom());
        c.get().findViewById(R.id.camera_btn).performClick();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        // Pausing alone must release the camera; the sensor listeners must be gone by the time the
        // activity is destroyed.
        c.pause();
        assertTrue(shadowOf(camera).isReleased());
        c.stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void shotIsCroppedSavedUnderGardenAndOpensResults() throws Exception {
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // a change the screen takes in place (still portrait) does not turn the shot
        screen.configurationChange(new Configuration(screen.get().getResources().getConfiguration()));
        CameraActivity a = screen.get();
        Camera camera = surfaceReady(a);
        // The counter is read before the shot, so only the one increment caused by this test is
        // checked.
        long shots = GardeningApplication.getCounter("search_by_camera");
        a.findViewById(R.id.camera_btn).performClick();
        // The first press asks for focus. Reporting focus success here lets the second press go on
        // to take the picture.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        a.findViewById(R.id.camera_btn).performClick();
        assertFalse("locked while shooting", shadowOf(camera).hasRequestedAutoFocus());
        // the host camera hands its JPEG to the callback takePicture registered
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
        jpegCallback.onPictureTaken(jpeg(800, 600, GREEN), camera);

        // 800x600 turned to 600x800, scaled to 450x600, cut to the 280 px crop band of a 600 px preview
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(450, next.getIntExtra("searchImageWidthKey", 0));
        assertEquals(280, next.getIntExtra("searchImageHeightKey", 0));
        // A camera shot travels to the results screen only as a gallery uri, never as inline
        // bytes.
        assertNull(next.getByteArrayExtra("mImageByteArray"));
        // the shot is a row of the host's own gallery, its bytes the cropped JPEG
        Uri row = Uri.parse(next.getStringExtra("mImageByteArrayUriKey"));
        assertTrue(row.toString().startsWith(Media.EXTERNAL_CONTENT_URI + "/"));
        Cursor c = resolver().query(row, new String[]{Media.MIME_TYPE}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("image/jpeg", c.getString(0));
        c.close();
        InputStream in = resolver().openInputStream(row);
        Bitmap image = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(450, image.getWidth());
        assertEquals(280, image.getHeight());
        // Exactly one file must appear in the Garden folder, and it must hold the same 280 px high
        // crop.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Garden").listFiles();
        assertEquals(1, saved.length);
        assertEquals(280, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        assertEquals(shots + 1, GardeningApplication.getCounter("search_by_camera"));
        // Starting the results screen also finishes the camera screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void flashTipsHelpTipAndClose() {
        CameraActivity a = start();
        Camera camera = surfaceReady(a);
        ImageButton flash = (ImageButton) a.findViewById(R.id.changeFlashButton);
        // Each press toggles the flash mode on the camera and redraws the button icon. The first
        // pixel of the icon tells the two states apart.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertEquals(0xffffd400, ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(0, 0));
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(0xff5a5a5a, ((BitmapDrawable) flash.getDrawable()).getBitmap().getPixel(0, 0));

        a.findViewById(R.id.tips_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TutorialDialog && tips.isShowing());
        // The skip button must dismiss the tutorial dialog.
        tips.findViewById(R.id.skip_btn).performClick();
        assertFalse(tips.isShowing());

        View tip = a.findViewById(R.id.help_tip);
        assertEquals(View.GONE, tip.getVisibility());
        // The help tip appears only after a delay; three seconds of main looper time is enough for
        // it to show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // A second launch in the same run must not show the tip again, so the first visit is
        // remembered past the first activity.
        CameraActivity again = start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("first visit only", View.GONE, again.findViewById(R.id.help_tip).getVisibility());

        a.findViewById(R.id.close_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraRollShowsNewestImageAndPickedPhotoReachesResultsRotatedAndScaled() throws Exception {
        inGallery(BLUE, 1000);
        inGallery(GREEN, 2000);
        inGallery(RED, 1500);
        // Runs async tasks inline, so the camera roll thumbnail is loaded before start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CameraActivity a = start();
        ImageView roll = (ImageView) a.findViewById(R.id.cameraroll_btn);
        Bitmap shown = ((BitmapDrawable) roll.getDrawable()).getBitmap();
        // The thumbnail is scaled to 45 px wide; sampling near its centre avoids edge artefacts.
        assertEquals(45, shown.getWidth());
        int pixel = shown.getPixel(22, 22);
        // Of the timestamps 1000, 1500 and 2000, green's 2000 is the latest. The loose colour
        // thresholds allow for JPEG loss.
        assertTrue("the newest photo, green", Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);

        roll.performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The camera roll button opens the system document picker for any image type.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a file that is no image leaves the camera open (the host's decoder set to refuse it, as a device's does)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri bad = pickedPhoto(6, "text".getBytes(), 0);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bad));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        Uri picked = pickedPhoto(7, jpeg(800, 400, GREEN), 90);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picked.toString(), next.getStringExtra("mImageByteArrayUriKey"));
        // The 800x400 image with orientation 90 becomes 400x800. Scaling it to 600 high gives
        // 300x600.
        assertEquals(300, next.getIntExtra("searchImageWidthKey", 0));
        assertEquals(600, next.getIntExtra("searchImageHeightKey", 0));
        // Unlike a camera shot, a picked photo sends both its original uri and the re-encoded
        // bytes.
        byte[] sent = next.getByteArrayExtra("mImageByteArray");
        Bitmap image = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(300, image.getWidth()); // 800x400 turned a quarter, scaled to 600 high
        assertEquals(600, image.getHeight());
        // The location is rebuilt from the picker row's latitude and longitude columns.
        Location location = next.getParcelableExtra("mImageLocationKey");
        assertEquals(52.5, location.getLatitude(), 0);
        assertEquals(13.4, location.getLongitude(), 0);
        assertTrue(a.isFinishing());
    }
}
