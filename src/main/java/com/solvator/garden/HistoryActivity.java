/*
 * Lists the searches kept by UserHistoryService and lets the user reopen or remove them. The
 * adapter reads the service's list on every call, so refresh only has to notify the list and
 * update the empty message; it runs on resume and after each removal. Tapping a row builds an
 * intent for ResultsActivity with the history flag, the search id, the searched image's URI and,
 * when one was stored, the search location, so the results screen can show that saved search
 * again.
 */
package com.solvator.garden;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvator.garden.model.HistoryModel;
import com.solvator.garden.service.UserHistoryService;

import java.text.DateFormat;
import java.util.List;

/**
 * History tab: the saved searches, newest first; a row reopens its stored result.
 */
public class HistoryActivity extends GardeningBaseActivity {

    private HistoryAdapter mAdapter;
    private View mEmptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_history);
        mEmptyMessage = findViewById(R.id.empty_message);
        ListView listView = (ListView) findViewById(R.id.list_view);
        mAdapter = new HistoryAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSearch(mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        updateConfirmedBadge();
    }

    /**
     * Called from onResume and after each dismiss; the empty message follows the new count, so
     * removing the last entry makes it appear.
     */
    private void refresh() {
        mAdapter.notifyDataSetChanged();
        mEmptyMessage.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openSearch(HistoryModel model) {
        // The extras use ResultsActivity's own key constants: a flag marking this as a stored
        // search, the stored search id and the searched image URI.
        Intent intent = new Intent(this, ResultsActivity.class);
        intent.putExtra(ResultsActivity.HISTORY_SEARCH_KEY, true);
        intent.putExtra(ResultsActivity.HISTORY_SEARCH_ID_KEY, model.searchId);
        intent.putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_URI_KEY, model.uri);
        // the service stores 0,0 for a search without a location
        if (model.lat != 0 || model.lon != 0) {
            // A nonzero value in either coordinate is enough, so a point such as 0, 12.5 still
            // gets a location extra.
            Location location = new Location("");
            location.setLatitude(model.lat);
            location.setLongitude(model.lon);
            intent.putExtra(ResultsActivity.SEARCH_IMAGE_LOCATION_KEY, location);
        }
        startActivity(intent);
    }

    private class HistoryAdapter extends BaseAdapter {

        /**
         * The list is read fresh on each call, so positions always index the service's current
         * list.
         */
        private List<HistoryModel> history() {
            return UserHistoryService.getInstance().getHistory();
        }

        @Override
        public int getCount() {
            return history().size();
        }

        @Override
        public HistoryModel getItem(int position) {
            return history().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; otherwise a new one is inflated, and the image,
            // date and dismiss listener are all reset below.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.history_list_item, parent, false);
            // Declared final for the dismiss listener. Since setOnClickListener replaces any
            // listener a recycled row had, the button always removes the entry that the row shows
            // now.
            final HistoryModel model = getItem(position);
            // The row shows the searched image itself, loaded from its stored URI.
            GardeningApplication.imageLoader.DisplayImage(model.uri,
                    (ImageView) view.findViewById(R.id.image_view));
            ((TextView) view.findViewById(R.id.matched_date)).setText(
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                            .format(model.date));
            view.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are removed by image URI, not by position.
                    UserHistoryService.getInstance().remove(model.uri);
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
        return getString(R.string.history_screen_title);
    }

    @Override
    public boolean showBackButton() {
        return false;
    }
}
