/*
 * Runs a full-screen back-camera viewfinder that captures one photo, processes it and hands it to
 * the results screen. A fresh preview is added to the container on each resume and torn down on
 * pause. Its ready callback sets the zoom, binds the shutter, applies the flash setting and clears
 * mLockCamera, which gates shot(). The orientation listener and onConfigurationChanged keep the
 * two angles that the picture callback combines to rotate the image. The image is then scaled,
 * cropped to the band of the on-screen crop area, saved to the media store and passed on with its
 * size and location before the activity finishes.
 */
package com.solvator.garden;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvator.garden.service.ReportService;
import com.solvator.garden.widget.PopupView;
import com.solvator.services.api.SFApi;
import com.solvator.services.camera.CameraPreview;
import com.solvator.services.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class CameraActivity extends GardeningBaseActivity {

    private static final int MINIMUM_LIGHT_QUANTITY = 10;					// light level below which the flash would be needed
    private CameraPreview mPreview;
    private SensorManager mSensorManager;	// used to measure the light level
    private SensorEventListener sensorEventListener;
    private Sensor mLightSensor;

    private RelativeLayout mCameraContainer;	// the container to which we append the preview
    private ImageButton mCameraBtn;
    private ImageView mCropArea;
    private ImageButton mCloseBtn;
    ImageButton changeFlashButton;
    OrientationEventListener myOrientationEventListener;
    /**
     * Device rotation snapped by the orientation listener to 0, 90, 180 or 270. The picture
     * callback reads it, and saveToCameraRoll stores it as the media entry's orientation.
     */
    int orientation = 0;
    /**
     * Set to 90 for a landscape configuration and 0 otherwise, and only by onConfigurationChanged,
     * so it stays 0 until that method runs.
     */
    int layoutOrientation = 0;

    private static final String TAG = "gardening-camera";

    private float mLightQuantity = 100;							// default is OK light. Will be updated from sensor event listener to real value
    private static boolean mCameraFlashOn = false;				// static so the flash setting is kept for the whole app lifecycle
    private boolean mLockCamera = true;                            // blocks taking a picture until the camera is ready or while one is being taken

    @Override
    protected void onResume() {
        super.onResume();
        // Locked again on every resume, so the shutter does nothing until the new preview reports
        // that it is ready.
        mLockCamera = true;

        ReportService.getInstance().report(1012, "camera_screen_opened", null, null, null, null);

        // A new instance is built on every resume because onPause stops the previous one and sets
        // the field to null.
        mPreview = new CameraPreview(this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.FitToParent);

        // enable zoom and the shutter only once the preview is ready
        mPreview.setOnPreviewReady(new CameraPreview.PreviewReadyCallback() {
            @Override
            public void onPreviewReady() {
                // These steps all read the camera from mPreview, so they run here, after the
                // preview has one, rather than in onResume.
                setZoom();
                setCameraAction();
                applyFlashSettings();
                // now camera is prepared
                mLockCamera = false;
            }
        });

        // The preview is inserted at index 0, behind any other children of the container, so those
        // children draw on top of it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // the preview is re-created on every resume and removed again on pause
        mCameraContainer.addView(mPreview, 0, layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping and dropping the preview pairs with its creation in onResume. mPreview stays
        // null until the next resume.
        mPreview.stop();
        mCameraContainer.removeView(mPreview);
        mPreview = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The orientation and light listeners are set up once in onCreate, so they are released
        // here rather than in onPause.
        myOrientationEventListener.disable();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    // setting the zoom for the very beginning
    public void setZoom() {

        Camera.Parameters parameters = mPreview.getCamera().getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            // Starts at a quarter of the maximum zoom using integer division: a maximum of 60
            // gives 15, and a maximum of 3 gives 0.
            int zoom = maxZoom / 4;
            if (zoom > maxZoom) {
                zoom = maxZoom;
            }
            parameters.setZoom(zoom);
            mPreview.getCamera().setParameters(parameters);
        }
    }

    // set the camera button action
    private void setCameraAction() {
        // The shutter is bound only when the preview has a camera; otherwise this method leaves
        // the button without a click action.
        Camera camera = mPreview.getCamera();
        if (camera != null) {
            mCameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shot();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full screen are set before onCreateBaseActivity receives the layout,
        // since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_camera);

        // find the container for the camera
        mCameraContainer = (RelativeLayout) findViewById(R.id.camera_surface_container);

        changeFlashButton = (ImageButton) findViewById(R.id.changeFlashButton);
        // The flash button toggles the static flash flag and reapplies it to the running camera.
        changeFlashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFlash();
            }
        });

        mCropArea = (ImageView) findViewById(R.id.crop_area);



        mCameraBtn = (ImageButton) findViewById(R.id.camera_btn);
        mCloseBtn = (ImageButton) findViewById(R.id.close_btn);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        View tipsBtn = findViewById(R.id.tips_btn);
        tipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpScreen();
            }
        });


        // snap the device rotation to 0, 90, 180 or 270 degrees
        myOrientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Angles in (45, 135] map to 90, (135, 225] to 180 and (225, 315] to 270. All
                // others map to 0, including values above 315 and the listener's -1 for an unknown
                // angle. For example, 100 gives 90 and 330 gives 0.
                if (degrees <= 315 && degrees > 45) {
                    if (degrees > 45 && degrees <= 135) {
                        orientation = 90;
                    } else {
                        if (degrees <= 225 && degrees > 135) {
                            orientation = 180;
                        } else {
                            if (degrees > 225 && degrees <= 315) {
                                orientation = 270;
                            }
                        }
                    }
                } else {
                    orientation = 0;
                }
            }
        };
        myOrientationEventListener.enable();


        // light sensor used to track the ambient light level
        try {
            // If this lookup throws, both fields stay null. The registration below has its own
            // try/catch, which swallows any failure, so onCreate continues either way.
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        } catch (Exception e) {
            // we will not handle this case anyway
        }

        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // For a light sensor, values[0] is the ambient light in lux.
                mLightQuantity = sensorEvent.values[0];
                if (mLightQuantity < MINIMUM_LIGHT_QUANTITY && !mCameraFlashOn) {
                    // the flash is never turned on automatically
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        try {
            mSensorManager.registerListener(sensorEventListener, mLightSensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception ignore) {

        }

        // The help tip appears after a 3 second delay, only when GardeningApplication.isFirstTime
        // returns true for this key.
        if (GardeningApplication.isFirstTime("help_hint")) {
            ((PopupView) findViewById(R.id.help_tip)).showAfter(3000L, null);
        }

        new FirstGalleryImageAsyncTask(this, (ImageView) findViewById(R.id.cameraroll_btn)).execute();

        // Clicking the camera-roll button reports the event before opening the gallery picker
        // through selectPhotoFromGallery.
        findViewById(R.id.cameraroll_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportService.getInstance().report(1013, "cameraroll_screen_opened", null, null, null, null);
                selectPhotoFromGallery();
            }
        });
    }

    public void helpScreen() {
        showPhotoTipPopup(true);
    }

    public void shot() {
        // ignore while the camera is locked
        if (mLockCamera) {
            return;
        }
        // The lock is set before focusing, so further taps during autofocus or capture are
        // ignored. It is never cleared here, because the picture callback finishes the activity.
        mLockCamera = true;
        Camera mCamera = mPreview.getCamera();
        // try to focus,  and take the picture
        try {
            // The picture is taken in the focus callback whether focusing succeeded or not.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    camera.takePicture(null, null, null,
                            mPictureCallback);
                }
            });
        }
        catch (RuntimeException e) {
            // autoFocus throws a RuntimeException when focusing cannot start. In that case the
            // picture is taken unfocused, using the same callback.
            Log.e(TAG, "autofocus is failed, taking a picture...");
            mCamera.takePicture(null, null, null, mPictureCallback);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // the layout's turn from portrait, in degrees
        layoutOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
    }

    // handle the picture in callback
    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            ReportService.getInstance().report(5, "photo_captured", null, null, null, null);

            // rotate the picture and save it in the desired orientation
            //photo orientation
            int rotatedegree = orientation + 90 + layoutOrientation;
            // The angle is the device angle plus a fixed 90 plus the layout angle, wrapped into
            // 0..359. Portrait with both angles at 0 rotates the picture 90 degrees; orientation
            // 270 gives 360, which wraps to 0, so no rotation is applied.
            rotatedegree = rotatedegree % 360;

            Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);

            if (rotatedegree != 0) {
                Matrix mtx = new Matrix();
                mtx.postRotate(rotatedegree);
                // createBitmap with the matrix returns the rotated image, with width and height
                // swapped for 90 and 270; passing false skips filtering.
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                        photo.getHeight(), mtx, false);
            }

            // scale the picture according to requirement
            photo = ImageUtils.scaleMaxBitmap(photo, 600);

            // crop the picture to the area marked on the camera view
            int[] xy = new int[2];
            // xy receives the crop area's top-left position on screen. Only the y value is used,
            // and it is scaled by the preview height below.
            mCropArea.getLocationOnScreen(xy);

            // crop only when the device is not held sideways
            if (orientation != 90 && orientation != 270) {

                // ratio between the photo and the preview heights
                float previewHeight = mPreview.getHeight();

                int photoHeight = photo.getHeight();

                // The division is done in floats because previewHeight is a float. Example: a
                // preview height of 1000 and a 600-row photo give a scale of 0.6. A crop area at y
                // 200 with height 300 then gives startY 120 and cropHeight 180, the band of rows
                // 120 to 299.
                float scale = photoHeight / previewHeight;

                int startY = (int) Math.floor(xy[1] * scale);
                int cropHeight = (int) Math.floor(mCropArea.getHeight() * scale);

                /*
                Take the crop area's band of the photo, clamped to the bottom of the photo
                 */
                if (startY + cropHeight <= photo.getHeight()) {
                    photo = Bitmap.createBitmap(photo,
                            // starting from the left edge of the photo (0)
                            0,
                            // and from the top of the crop area
                            startY,

                            // take the whole width of the wanted image
                            photo.getWidth(),
                            // and the height of the crop area
                            cropHeight);
                } else {
                    // When the band would run past the bottom, it is cut at the last row. For
                    // example, startY 500 with cropHeight 180 on a 600-row photo keeps the 100
                    // rows starting at 500.
                    photo = Bitmap.createBitmap(photo,
                            0,
                            startY,
                            photo.getWidth(),
                            photo.getHeight() - (startY));
                }


                try {
                    // Only this branch re-encodes the cropped bitmap, as a quality-80 JPEG. If
                    // encoding fails, or the device is held at 90 or 270, data keeps the bytes the
                    // camera delivered.
                    data = ImageUtils.getImageByteArray(photo, 80);
                } catch (IOException ignore) {
                }
            }

            // The bytes are added to the intent only when no URI came back. The URI extra is set
            // either way, possibly to null.
            String imageByteArrayUri = saveToCameraRoll(data);
            Intent intent = new Intent(CameraActivity.this, ResultsActivity.class);

            GardeningApplication.increaseCounter("search_by_camera");

            if (imageByteArrayUri == null) {
                intent.putExtra("mImageByteArray", data);
            }
            intent.putExtra("mImageByteArrayUriKey", imageByteArrayUri);
            // Width and height are taken from the processed bitmap after rotation, scaling and any
            // crop.
            intent.putExtra("searchImageWidthKey", photo.getWidth());
            intent.putExtra("searchImageHeightKey", photo.getHeight());
            intent.putExtra("mImageLocationKey", SFApi.getInstance().getLocationService().getCurrentLocation());
            startActivity(intent);

            // Finishing removes the camera screen after handing off, so mLockCamera is never
            // cleared for this instance.
            finish();
        }
    };

    /**
     * Returns the media store URI as a string, or null when the folder cannot be created or
     * saveMediaEntry returns null.
     */
    public String saveToCameraRoll(byte[] data) {
        String photoUri = null;
        Location currentLocation = SFApi.getInstance().getLocationService().getCurrentLocation();
        String photoName = "gardenphoto_" + new Date().getTime();
        String loc = Environment.getExternalStorageDirectory() + "/Garden";
        File folder = new File(loc);

        if (!folder.exists()) {
            // mkdir creates only the last path level. If it fails, null is returned and the caller
            // sends the bytes in the intent instead.
            if (!folder.mkdir()) {
                return photoUri;
            }
        }

        String picPath = folder + File.separator + photoName + ".jpg";
        Uri entryUri = saveMediaEntry(picPath, data, "garden photo", "garden photo", System.currentTimeMillis(), orientation, currentLocation);
        if (entryUri != null) {
            photoUri = entryUri.toString();
        }
        return photoUri;
    }

    /**
     * Writes the JPEG to imagePath and inserts a media store row for it. Below API 29 the row
     * points at that file through DATA. From API 29 the resolver gives the row its own file, and
     * the same bytes are written into it. Returns the row's URI, or null.
     */
    private Uri saveMediaEntry(String imagePath, byte[] jpegData, String title, String description, long dateTaken, int orientation, Location loc) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.TITLE, title);
        v.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        v.put(MediaStore.Images.Media.DESCRIPTION, description);
        v.put(MediaStore.Images.Media.DATE_ADDED, dateTaken);
        v.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The parameter shadows the field but receives the same device angle from
        // saveToCameraRoll.
        v.put(MediaStore.Images.Media.ORIENTATION, orientation);
        File f = new File(imagePath);
        try (FileOutputStream outputStream = new FileOutputStream(f)) {
            outputStream.write(jpegData);
        } catch (IOException e) {
            // below Android 10 the row would point at the missing file: the caller sends the bytes
            if (Build.VERSION.SDK_INT < 29) {
                return null;
            }
        }
        File parent = f.getParentFile();
        String path = parent.toString().toLowerCase();
        String name = parent.getName().toLowerCase();
        // The bucket id is the hash of the lowercased folder path and the bucket name is the
        // lowercased folder name, which groups the photo under its folder.
        v.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
        // File.length returns 0 for a file that does not exist, so this is 0 when the earlier
        // write failed on API 29 or later.
        v.put(MediaStore.Images.Media.SIZE, f.length());
        // Coordinates are stored only when the location service returned a location.
        if (loc != null) {
            v.put(MediaStore.Images.Media.LATITUDE, loc.getLatitude());
            v.put(MediaStore.Images.Media.LONGITUDE, loc.getLongitude());
         }
        // Android 10+ rejects _data: there the row gets its own file, written below
        if (Build.VERSION.SDK_INT < 29) {
            v.put(MediaStore.Images.Media.DATA, imagePath);
        }
        ContentResolver resolver = getContentResolver();
        // insert returns null if the provider rejects the row; that null flows back to the caller.
        Uri entryUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        if (entryUri != null && Build.VERSION.SDK_INT >= 29) {
            try (OutputStream out = resolver.openOutputStream(entryUri)) {
                out.write(jpegData);
            } catch (IOException e) {
                // no row for an empty file: the caller sends the bytes
                resolver.delete(entryUri, null, null);
                entryUri = null;
            }
        }
        return entryUri;
    }

    /**
     * Sets the flash mode from the static flag and swaps the button icon to match. The icon
     * changes even when setParameters rejects the mode.
     */
    private void applyFlashSettings() {
        Camera mCamera = mPreview.getCamera();
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (mCameraFlashOn) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

                changeFlashButton.setImageResource(R.drawable.btnflash);
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                changeFlashButton.setImageResource(R.drawable.btnflashoff);
            }
            try {
                // A device without a flash can reject the mode here; the exception is only logged.
                mCamera.setParameters(params);
            } catch (Exception e) {
                Log.e(TAG, "flash is not supported");
            }

        }
    }

    private void switchFlash() {
        // Flips the shared flag and reapplies it at once to both the running camera and the button
        // icon.
        mCameraFlashOn = !mCameraFlashOn;
        applyFlashSettings();
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public String getViewTitle() {
        // No title and no back button, matching the full-screen window requested in onCreate.
        return null;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

}
