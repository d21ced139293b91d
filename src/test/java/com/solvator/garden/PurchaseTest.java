/*
 * Checks the purchase dialog on the results screen: when it appears, how a purchase result hides
 * it, and when it stays away. search() runs a search with only image bytes and asserts that
 * results arrived, and dialogOf reads the dialog's visibility. The success_search_counter kept by
 * GardeningApplication, the AbTestService held by SFApi and the purchases recorded by
 * BillingStandIn together decide whether the dialog shows, and each test sets them before
 * searching.
 */
package com.solvator.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvator.services.api.AbTestService;
import com.solvator.services.api.SFApi;
import com.solvator.services.billing.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** A camera search for a red photo, run until its results show. */
    private static ResultsActivity search() throws InterruptedException {
        // A 64 by 64 red PNG; only the byte extra is sent, with no URI or location.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffc62828);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                .putExtra(ResultsActivity.IMAGE_BYTE_ARRAY_KEY, bytes.toByteArray());
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        View loading = results.findViewById(R.id.loading_view);
        // Up to 500 rounds of 10 ms real sleep plus 500 ms of looper time; unlike the other
        // helpers, this one asserts afterwards that loading ended.
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.GONE, loading.getVisibility());
        return results;
    }

    private static int dialogOf(Activity results) {
        return results.findViewById(R.id.purchase_dialog).getVisibility();
    }

    /**
     * Five increments stand in for five completed searches, the count after which the first test
     * sees the dialog.
     */
    private static void raiseSuccessCounterTo5() {
        for (int i = 0; i < 5; i++)
            GardeningApplication.increaseCounter("success_search_counter");
    }

    @Test
    public void dialogAfterMoreThanFourSearchesAndAValidatedPurchaseHidesIt() throws Exception {
        // The first five searches show no dialog; the sixth, with the counter above four, shows it
        // with a $1.99 price.
        for (int i = 0; i < 5; i++)
            assertEquals(View.GONE, dialogOf(search()));
        ResultsActivity results = search();
        assertEquals(View.VISIBLE, dialogOf(results));
        String message = ((TextView) results.findViewById(R.id.purchase_message)).getText().toString();
        assertTrue(message, message.contains("$1.99"));

        results.findViewById(R.id.purhcaseButton).performClick();
        // The button starts the buy flow for a result with ACTION_BUY and PURCHASE_REQUEST_CODE,
        // and the test answers that flow itself.
        IntentForResult buy = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(BillingStandIn.ACTION_BUY, buy.intent.getAction());
        assertEquals(ResultsActivity.PURCHASE_REQUEST_CODE, buy.requestCode);
        String sku = buy.intent.getStringExtra(BillingStandIn.EXTRA_SKU);
        // The data recordPurchase returns for the requested sku comes back as RESULT_OK, which
        // hides the dialog.
        shadowOf(results).receiveResult(buy.intent, Activity.RESULT_OK,
                BillingStandIn.recordPurchase(results, sku));
        assertEquals(View.GONE, dialogOf(results));
    }

    @Test
    public void unvalidatedResultsKeepTheDialogAndCancelFinishes() throws Exception {
        raiseSuccessCounterTo5();
        ResultsActivity results = search();
        assertEquals(View.VISIBLE, dialogOf(results));
        // A RESULT_OK with token "not-held", a RESULT_OK with no data, and a recorded purchase
        // under RESULT_CANCELED each leave the dialog shown and the activity running.
        Intent forged = new Intent().putExtra(BillingStandIn.EXTRA_RESPONSE_CODE, BillingStandIn.RESPONSE_OK)
                .putExtra(BillingStandIn.EXTRA_SKU, BillingStandIn.PRODUCT_SKU)
                .putExtra(BillingStandIn.EXTRA_TOKEN, "not-held");
        results.onActivityResult(ResultsActivity.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, forged);
        results.onActivityResult(ResultsActivity.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        results.onActivityResult(ResultsActivity.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED,
                BillingStandIn.recordPurchase(results, BillingStandIn.PRODUCT_SKU));
        assertEquals(View.VISIBLE, dialogOf(results));
        assertFalse(results.isFinishing());

        // Cancel finishes the results activity.
        results.findViewById(R.id.cancelButton).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void noDialogOutsideTheBucketOrForAPurchaser() throws Exception {
        raiseSuccessCounterTo5();
        AbTestService abTest = SFApi.getInstance().getAbTestService();
        // Replaces the private abTestService field with a service whose getUserData returns null;
        // with that, the search shows no dialog despite the raised counter.
        ReflectionHelpers.setField(SFApi.getInstance(), "abTestService", new AbTestService() {
            @Override
            public UserData getUserData() {
                return null;
            }
        });
        // finally puts the original service back even if the assertion fails, so later tests see
        // it.
        try {
            assertEquals(View.GONE, dialogOf(search()));
        } finally {
            ReflectionHelpers.setField(SFApi.getInstance(), "abTestService", abTest);
        }
        // With a purchase recorded for the product sku, a search with the counter still raised
        // shows no dialog.
        BillingStandIn.recordPurchase(RuntimeEnvironment.getApplication(), BillingStandIn.PRODUCT_SKU);
        assertEquals(View.GONE, dialogOf(search()));
    }
}
