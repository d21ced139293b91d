/*
 * Builds a dialog that shows the searched image beside the matched photo and its plant names, with
 * share and close buttons. The searched image is read and scaled through ImageUtils, while the
 * matched photo goes through the shared image loader. Share draws the dialog's share layout into a
 * bitmap, saves it as a PNG in the app's external pictures folder and opens a chooser to send it
 * with a message. On dismiss, the activity is told if it implements OnShareDialogActionListener.
 */
package com.solvator.garden.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvator.garden.GardeningApplication;
import com.solvator.garden.R;
import com.solvator.garden.model.PhotoModel;
import com.solvator.services.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shown after a confirm: the searched photo next to the matched one, ready to share as one image.
 */
public class ShareDialog {

    /**
     * A single fixed file name, so each share overwrites the previous image.
     */
    private static final String SHARE_FILE = "garden_share.png";

    public interface OnShareDialogActionListener {
        void onShareDialogClosed();
    }

    public static void show(final FragmentActivity activity, String searchId, final PhotoModel photo,
                            int position, Location location, String originalImageUri) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog_layout);

        // Without an original URI, or if reading it throws IOException, the left image keeps
        // whatever the layout gives it.
        if (originalImageUri != null) {
            try {
                ((ImageView) dialog.findViewById(R.id.shareImageBasedImageView)).setImageBitmap(
                        ImageUtils.scaleMaxBitmap(ImageUtils.getBitmap(ImageUtils.getImageByteArray(
                                activity, Uri.parse(originalImageUri))), 400));
            } catch (IOException e) {
            }
        }
        GardeningApplication.imageLoader.DisplayImage(photo.getImageUrl(),
                (ImageView) dialog.findViewById(R.id.shareImageMatchedImageView));
        ((TextView) dialog.findViewById(R.id.shareImageMatchedImageTitle)).setText(photo.getPlantNames());

        dialog.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, dialog.findViewById(R.id.share_layout), photo);
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, whether by the close button or any other way, so the activity
        // is notified however the dialog ends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (activity instanceof OnShareDialogActionListener) {
                    ((OnShareDialogActionListener) activity).onShareDialogClosed();
                }
            }
        });
        dialog.show();
    }

    // both photos and the plant name, drawn as one picture into a file that is sent
    private static void share(FragmentActivity activity, View shareLayout, PhotoModel photo) {
        // The bitmap is sized to the layout as it is laid out on screen and drawn through a
        // Canvas, so the shared picture matches what the dialog shows.
        Bitmap image = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        shareLayout.draw(new Canvas(image));
        // Saved under SHARE_FILE in the app's own external pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHARE_FILE);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The PNG format ignores the quality value; 100 is passed because the call requires
            // one.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // If writing the file fails, nothing is sent.
            return;
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // The saved PNG is attached as a file: URI, and the text extra adds the share message with
        // the plant names.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message, photo.getPlantNames()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_message_title)));
    }
}
