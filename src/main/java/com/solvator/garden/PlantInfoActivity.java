/*
 * Opens a plant's web page given in the intent and binds a confirm button for that plant. The
 * name, search id, searched image URI, location, place name and photos all come from intent extras
 * and go straight into the confirm button setup. The title bar shows the plant name from the same
 * intent.
 */
package com.solvator.garden;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ToggleButton;

import com.solvator.garden.service.UserConfirmService;

/**
 * A plant's page, with a confirm button for it.
 */
public class PlantInfoActivity extends GardeningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBaseActivity(this, savedInstanceState, R.layout.activity_plant_info);

        String plantName = getIntent().getStringExtra("data.plantname");
        String plantPage = getIntent().getStringExtra("data.plantpage");
        Location location = getIntent().getParcelableExtra("data.location");
        String searchId = getIntent().getStringExtra("data.searchid");
        String originalImageUri = getIntent().getStringExtra("data.originalimageuri");
        String locationName = getIntent().getStringExtra("data.locationname");
        Parcelable[] photos = getIntent().getParcelableArrayExtra("data.plantphotos");

        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links on the page load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(plantPage);

        ToggleButton confirmBtn = (ToggleButton) findViewById(R.id.confirm_btn);
        UserConfirmService.getInstance().setupConfirmBtn(this, confirmBtn, plantName, searchId,
                originalImageUri, location, locationName, photos,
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
        // Read again from the intent; it is the same extra that onCreate passes to the confirm
        // button as plantName.
        return getIntent().getStringExtra("data.plantname");
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
