/*
 * Pages through the set of plant photos passed in the intent, one photo at a time, starting at a
 * given index. Each page loads the photo, shows its position and names, hides the arrow at either
 * end and rebinds the confirm button for that photo's plant names. The search id, searched image
 * URI, location and place name are read once from the intent and passed unchanged to every confirm
 * button setup, together with the whole photo array.
 */
package com.solvator.garden;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserConfirmService;

/**
 * A plant group's photos one at a time, with previous / next arrows and a confirm button.
 */
public class PlantClusterActivity extends GardeningBaseActivity {

    /**
     * Parcelables taken from the intent; each one is cast to PhotoModel when it is shown.
     */
    private Parcelable[] mPhotos;
    /**
     * Index of the photo on screen. Only showPhoto changes it, and only to an index in range.
     */
    private int mIndex;
    private String mImageUri;
    private String mSearchId;
    private Location mLocation;
    private String mLocationName;

    private ImageView mImageView;
    private View mLeftArrow;
    private View mRightArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_plant_cluster);

        // Starts at photo 0 when the intent carries no index.
        mIndex = getIntent().getIntExtra("data.cluster.index", 0);
        mPhotos = getIntent().getParcelableArrayExtra("data.photos");
        mImageUri = getIntent().getStringExtra("data.image.uri");
        mSearchId = getIntent().getStringExtra("data.image.search_id");
        mLocation = getIntent().getParcelableExtra("data.image.location");
        mLocationName = getIntent().getStringExtra("data.image.location.name");

        mImageView = (ImageView) findViewById(R.id.image_view);
        mLeftArrow = findViewById(R.id.left_arrow);
        mRightArrow = findViewById(R.id.right_arrow);
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An out-of-range target is ignored by showPhoto, so a tap past either end changes
                // nothing.
                showPhoto(mIndex - 1);
            }
        });
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoto(mIndex + 1);
            }
        });
        showPhoto(mIndex);
    }

    private void showPhoto(int index) {
        // Guards every caller, including the first call with the intent's index. With 3 photos,
        // for example, indexes 0 to 2 are shown, while -1 or 3 return without any change.
        if (index < 0 || index >= mPhotos.length) {
            return;
        }
        mIndex = index;
        PhotoModel photo = (PhotoModel) mPhotos[index];
        GardeningApplication.imageLoader.DisplayImage(photo.getImageUrl(), mImageView);
        ((TextView) findViewById(R.id.page_index)).setText((index + 1) + " / " + mPhotos.length);
        ((TextView) findViewById(R.id.plant_title)).setText(Html.fromHtml(photo.getPlantNames()));
        // With 3 photos, index 0 hides the left arrow, index 2 hides the right one and index 1
        // shows both; INVISIBLE keeps the layout in place.
        mLeftArrow.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        mRightArrow.setVisibility(index < mPhotos.length - 1 ? View.VISIBLE : View.INVISIBLE);

        ToggleButton confirmBtn = (ToggleButton) findViewById(R.id.confirm_btn);
        // Rebound on every page, so the button reflects and toggles the current photo's plant
        // names.
        UserConfirmService.getInstance().setupConfirmBtn(this, confirmBtn, photo.getPlantNames(),
                mSearchId, mImageUri, mLocation, mLocationName, mPhotos,
                new UserConfirmService.ConfirmBtnResult() {
                    @Override
                    public void action(boolean confirmed) {
                        // the button shows the state itself; this screen has no badge
                    }
                });
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public String getViewTitle() {
        return null;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
