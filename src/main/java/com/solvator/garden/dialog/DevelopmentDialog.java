/*
 * Shows a dialog prefilled with the search service's current scope and server. Saving closes it
 * and hands both typed values to the listener. The dialog itself changes no setting; applying or
 * storing the values is left to the listener.
 */
package com.solvator.garden.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solvator.garden.R;
import com.solvator.services.api.SFApi;
import com.solvator.services.api.SearchService;

/**
 * Lets a developer change the search service's scope and server.
 */
public class DevelopmentDialog {

    public interface OnDevelopmentDialogListener {
        void onDevelopmentSettingsSaved(String scope, String server);
    }

    public static void show(Activity activity, final OnDevelopmentDialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(R.string.development_dialog_title);
        dialog.setContentView(R.layout.development_dialog_layout);

        SearchService searchService = SFApi.getInstance().getSearchService();
        final EditText scopeText = (EditText) dialog.findViewById(R.id.scope_text);
        final EditText serverText = (EditText) dialog.findViewById(R.id.server_text);
        scopeText.setText(searchService.getScope());
        serverText.setText(searchService.getServerDomain());

        dialog.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes scope first and server second, the reverse of the order in
                // GardeningApplication.saveDeveloperModeSettings, so callers must match the
                // arguments by name.
                listener.onDevelopmentSettingsSaved(scopeText.getText().toString(),
                        serverText.getText().toString());
            }
        });
        dialog.show();
    }
}
