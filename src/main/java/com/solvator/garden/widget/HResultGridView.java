/*
 * Lays out a list of photos as rows of three fixed-height cells, each with an image and a heart
 * overlay. A tap on an image reports the whole list and its index to the click listener. A tap on
 * a heart toggles the photo in the shared UserFavoriteService, redraws the heart and tells the
 * favorite listener. Both listeners are optional and are read at tap time, so they can be set
 * before or after render.
 */
package com.solvator.garden.widget;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvator.garden.ImageLoader;
import com.solvator.garden.R;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.service.UserFavoriteService;

import java.util.List;

/**
 * A grid of a plant group's photos, three a row; each photo opens on tap and has a favorite heart.
 */
public class HResultGridView extends LinearLayout {

    /**
     * Used both to decide when a new row starts and as each row's weight sum, so cells share a row
     * equally.
     */
    private static final int COLUMNS = 3;

    public interface OnClickResultPhotoListener {
        void onClickResultPhoto(PhotoModel result, int position);

        void onClickResultPhotos(List<PhotoModel> photos, int position);

        void onClickMoreInfoBtn(Location location, String searchId, PhotoModel photoModel, int clickPosition);

        boolean onConfirmStateChanged(String plantName, PhotoModel photo);
    }

    public interface OnSaveFavoriteListener {
        void onSaveFavoriteListener(PhotoModel result, int position);

        void onRemoveFavoriteListener(PhotoModel result, int position);
    }

    private OnClickResultPhotoListener clickListener;
    private OnSaveFavoriteListener favoriteListener;

    public HResultGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnClickResultPhotoListener(OnClickResultPhotoListener listener) {
        this.clickListener = listener;
    }

    public void setOnSaveFavoriteListener(OnSaveFavoriteListener listener) {
        this.favoriteListener = listener;
    }

    /**
     * Clears all earlier rows first, so calling render again replaces the grid instead of adding
     * to it.
     */
    public void render(ImageLoader imageLoader, final List<PhotoModel> photos) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sizes come in dp and are turned into pixels. At density 2.0 a cell is 220 px high with 4
        // px margins and a 64 px heart.
        int cellHeight = Math.round(110 * density);
        int margin = Math.round(2 * density);
        int heartSize = Math.round(32 * density);
        LinearLayout row = null;
        for (int i = 0; i < photos.size(); i++) {
            // A new row starts at indices 0, 3, 6, and so on. Seven photos give rows of 3, 3 and
            // 1. Because weight sum stays 3, the lone last cell still takes a third of the width.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Copied into finals so that each anonymous listener keeps its own index and photo,
            // not the loop's final values.
            final int position = i;
            final PhotoModel photo = photos.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            // Width 0 with weight 1 lets the row split its width among its cells by weight.
            LayoutParams cellParams = new LayoutParams(0, cellHeight, 1);
            cellParams.setMargins(margin, margin, margin, margin);
            row.addView(cell, cellParams);

            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xffe0e0e0);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            imageLoader.DisplayImage(photo.getImageUrl(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the full list and this cell's index, so the receiver can page
                        // through every photo starting from the tapped one.
                        clickListener.onClickResultPhotos(photos, position);
                    }
                }
            });

            final ImageView heart = new ImageView(getContext());
            int pad = Math.round(6 * density);
            heart.setPadding(pad, pad, pad, pad);
            // The first heart state comes from the favorites service when the grid is rendered,
            // not from the photo object.
            setHeart(heart, UserFavoriteService.getInstance().isFavorite(photo.getId()));
            // The touch area is the heart plus padding on both sides: 32 + 12 = 44 dp square,
            // pinned to the cell's top right corner.
            cell.addView(heart, new FrameLayout.LayoutParams(heartSize + 2 * pad, heartSize + 2 * pad,
                    Gravity.TOP | Gravity.RIGHT));
            heart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserFavoriteService favorites = UserFavoriteService.getInstance();
                    // The favorite state is checked again at tap time, so a change made elsewhere
                    // since render is honoured and the toggle goes the right way.
                    if (favorites.isFavorite(photo.getId())) {
                        favorites.remove(photo.getId());
                        setHeart(heart, false);
                        if (favoriteListener != null) {
                            favoriteListener.onRemoveFavoriteListener(photo, position);
                        }
                    } else {
                        favorites.add(photo);
                        setHeart(heart, true);
                        if (favoriteListener != null) {
                            favoriteListener.onSaveFavoriteListener(photo, position);
                        }
                    }
                }
            });
        }
    }

    private static void setHeart(ImageView heart, boolean favorite) {
        heart.setImageResource(favorite ? R.drawable.srpheartpress : R.drawable.srpheart);
    }
}
