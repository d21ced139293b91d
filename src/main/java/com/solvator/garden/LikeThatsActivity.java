/*
 * Lists the favorites kept by UserFavoriteService, each row showing a photo, the plant names and a
 * remove button. The adapter reads the service's list on every call, so refresh only has to notify
 * the list and update the empty message. It runs on resume and after each removal.
 */
package com.solvator.garden;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvator.garden.model.LikeThatModel;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserFavoriteService;

import java.util.List;

/**
 * Side-menu Favorites: the result photos the user saved with the heart.
 */
public class LikeThatsActivity extends GardeningBaseActivity {

    private FavoritesAdapter mAdapter;
    private View mEmptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_like_thats);
        mEmptyMessage = findViewById(R.id.empty_message);
        mAdapter = new FavoritesAdapter();
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        mEmptyMessage.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private class FavoritesAdapter extends BaseAdapter {

        private List<LikeThatModel> favorites() {
            return UserFavoriteService.getInstance().getFavorites();
        }

        @Override
        public int getCount() {
            return favorites().size();
        }

        @Override
        public LikeThatModel getItem(int position) {
            return favorites().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.likethat_list_item, parent, false);
            // Each favorite is used as a PhotoModel for its image URL, names and id.
            final PhotoModel photo = (PhotoModel) getItem(position);
            GardeningApplication.imageLoader.DisplayImage(photo.getImageUrl(),
                    (ImageView) view.findViewById(R.id.image_view));
            ((TextView) view.findViewById(R.id.plant_name)).setText(photo.getPlantNames());
            // The listener is replaced on every bind, so a recycled row always removes the
            // favorite it currently shows.
            view.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removed by photo id. Refresh then redraws the list and shows the empty
                    // message if this was the last favorite.
                    UserFavoriteService.getInstance().remove(photo.getId());
                    refresh();
                }
            });
            return view;
        }
    }

    @Override
    public boolean isTransparentTitleBar() {
        return false;
    }

    @Override
    public String getViewTitle() {
        return "Favorites";
    }

    @Override
    public boolean showBackButton() {
        // Shows a back button; the tab screens in this set return false here.
        return true;
    }
}
