/*
 * Lists the plants kept by UserConfirmService, one row per plant, with the plant's first photo,
 * its names, the confirm date and a place. The adapter keeps no copy of the data. Each count, item
 * and row call asks the service for its current list, so onResume only has to call
 * notifyDataSetChanged to pick up confirms made on other screens. The empty message is shown when
 * that list has no entries, and the confirmed badge is refreshed on each resume.
 */
package com.solvator.garden;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvator.garden.model.ConfirmedPlant;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserConfirmService;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Favorites tab: the plants the user confirmed, with photo, name, date and place.
 */
public class ConfirmedMatchesActivity extends GardeningBaseActivity {

    private ConfirmedAdapter mAdapter;
    private View mEmptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_confirmed_matches);
        mEmptyMessage = findViewById(R.id.empty_message);
        mAdapter = new ConfirmedAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows redraw from the service's list as it is now, so confirms added or removed on
        // another screen show up here without any reload step.
        mAdapter.notifyDataSetChanged();
        mEmptyMessage.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        updateConfirmedBadge();
    }

    private class ConfirmedAdapter extends BaseAdapter {

        /**
         * The list is fetched anew on each call rather than held in a field, so getCount, getItem
         * and getView all index the service's live list.
         */
        private List<ConfirmedPlant> plants() {
            return UserConfirmService.getInstance().getConfirmedPlants();
        }

        @Override
        public int getCount() {
            return plants().size();
        }

        @Override
        public ConfirmedPlant getItem(int position) {
            return plants().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id points to whatever entry now sits at
            // that position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView is reused and a new one is inflated only otherwise;
            // every field below is set on each call, so nothing from the previous row stays
            // visible.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.confirmedmatches_list_item, parent, false);
            ConfirmedPlant plant = getItem(position);
            // Only the first photo of the plant appears in the row.
            PhotoModel photo = plant.getPhotos()[0];
            GardeningApplication.imageLoader.DisplayImage(photo.getImageUrl(),
                    (ImageView) view.findViewById(R.id.image_view));
            ((TextView) view.findViewById(R.id.plant_name)).setText(photo.getPlantNames());
            ((TextView) view.findViewById(R.id.matched_date)).setText(getString(R.string.matched_on,
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(plant.getDate())));
            ((TextView) view.findViewById(R.id.plant_address)).setText(place(plant));
            return view;
        }

        /**
         * The stored place name wins; otherwise the coordinates are shown with four decimals under
         * Locale.US, so the separator is always a dot. For example 32.08531, 34.78177 becomes
         * "32.0853, 34.7818". With neither a name nor a location, the row shows an empty string.
         */
        private String place(ConfirmedPlant plant) {
            if (plant.getLocationName() != null) {
                return plant.getLocationName();
            }
            Location location = plant.getLocation();
            return location == null ? "" : String.format(Locale.US, "%.4f, %.4f",
                    location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public String getViewTitle() {
        return getString(R.string.confirmed_matches);
    }

    @Override
    public boolean showBackButton() {
        return false;
    }
}
