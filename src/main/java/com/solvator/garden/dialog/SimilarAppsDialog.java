/*
 * A dialog with two promotion rows, each filled by setupApp with a title, a line of text, an image
 * and a click handler. A click reports the app, opens it by package name and then closes the
 * dialog. The context passed in is also stored as the owner activity, which the click uses to open
 * the other app.
 */
package com.solvator.garden.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvator.garden.R;
import com.solvator.garden.service.ReportService;
import com.solvator.services.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers the maker's two other apps, as the side menu's promo rows do.
 */
public class SimilarAppsDialog extends Dialog {

    public SimilarAppsDialog(Context context) {
        super(context);
        // The cast means the dialog must be built with an activity context; getOwnerActivity in
        // the click handler depends on it.
        setOwnerActivity((Activity) context);
        setTitle(R.string.similar_apps_dialog_title);
        setContentView(R.layout.similar_apps_dialog);
        setupApp(R.id.ltd_item, "LikeThat D\u00e9cor", R.string.xpromo_ltd, R.drawable.ltdecor,
                "LikeThatDecor", "com.solvator.decormatch");
        setupApp(R.id.ltp_item, "LikeThat Pets", R.string.xpromo_ltp, R.drawable.ltpets,
                "LikeThatPets", "com.solvator.petmatchapp");
    }

    /**
     * name becomes the row title, reportName is sent in the report event under AppName, and
     * packageName is the app that gets opened.
     */
    private void setupApp(int itemId, String name, int line, int image, final String reportName,
                          final String packageName) {
        View item = findViewById(itemId);
        TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(name);
        title.setTextColor(Color.WHITE);
        ((TextView) item.findViewById(R.id.subtitle)).setText(line);
        ((ImageView) item.findViewById(R.id.image)).setImageResource(image);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AppName", reportName);
                ReportService.getInstance().report(1037, "xPromo_app_clicked", null, null, null,
                        params);
                Utils.openAppByPackageName(getOwnerActivity(), packageName);
                // Dismissed after opening the other app, so the dialog is gone when the user
                // returns.
                dismiss();
            }
        });
    }
}
