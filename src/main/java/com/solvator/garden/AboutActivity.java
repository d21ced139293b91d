/*
 * Shows the about screen: on creation it loads a drawable, scales it on a background task to a
 * fixed width with the same aspect ratio, and puts the result into the layout's image view once
 * the task ends. Each resume sends a report event. The remaining overrides ask the base activity
 * for an opaque title bar titled ABOUT, with a back button and no options menu.
 */
package com.solvator.garden;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import com.solvator.garden.service.ReportService;
import com.solvator.services.utils.ImageUtils;

public class AboutActivity extends GardeningBaseActivity {

    private static final float IMAGE_WIDTH = 500.0f;

    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_about);

        Bitmap src = ImageUtils.getResourceBitmap(this, R.drawable.aboutitg);

        // scale the about image to a fixed width off the main thread, keeping its aspect ratio
        new AsyncTask<Bitmap, Bitmap, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Bitmap... params) {
                // The scale factor comes from the source width. A 1000x800 source gives 0.5, a
                // height of 400 and a 500x400 result; a narrower source is scaled up.
                float scale = IMAGE_WIDTH / params[0].getWidth();
                float imageHeight = params[0].getHeight() * scale;

                return ImageUtils.scaleBitmap(params[0], Math.round(IMAGE_WIDTH), Math.round(imageHeight));
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                ImageView imageView = (ImageView) findViewById(R.id.image_view);
                imageView.setImageBitmap(result);
            }
        }.execute(src);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ReportService.getInstance().report(1040, "about_screen_opened", null, null, null, null);
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public String getViewTitle() {
        return "ABOUT";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
