/*
 * Wraps a billing connection for in-app purchases. After init connects, the listener gets the
 * store's products as sku/price pairs along with the already purchased skus. purchase hands back
 * the store's buy intent. Once that flow returns, validatePurchaseIntent checks its result.
 * destroy ends the connection.
 */
package com.solvator.garden.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.solvator.services.billing.BillingStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases over the store's billing service.
 */
public class PurchaseService {

    public interface OnInitListener {
        void onPurhaseServiceReady(List<ProductModel> availableProducts, List<String> purchasedProdcuts);
    }

    public interface OnPurchaseListener {
        void onPurchaseIntentReady(PendingIntent pendingIntent);
    }

    public static class ProductModel {
        public String sku;
        public String price;
    }

    private final BillingStandIn mBilling;

    public PurchaseService(Activity activity) {
        mBilling = new BillingStandIn(activity);
    }

    /**
     * The product list is built inside the connect callback, after the connection is up. Each
     * sku/price map entry becomes one ProductModel, in the map's iteration order.
     */
    public void init(Activity activity, final OnInitListener listener) {
        mBilling.connect(new Runnable() {
            @Override
            public void run() {
                List<ProductModel> products = new ArrayList<ProductModel>();
                for (Map.Entry<String, String> entry : mBilling.getProducts().entrySet()) {
                    ProductModel product = new ProductModel();
                    product.sku = entry.getKey();
                    product.price = entry.getValue();
                    products.add(product);
                }
                listener.onPurhaseServiceReady(products, mBilling.getPurchasedSkus());
            }
        });
    }

    /**
     * The listener is called synchronously with whatever getBuyIntent returns. The caller launches
     * it and gets the outcome back under requestCode.
     */
    public void purchase(Activity activity, int requestCode, String sku, OnPurchaseListener listener) {
        listener.onPurchaseIntentReady(mBilling.getBuyIntent(requestCode, sku));
    }

    /** True only for a successful store result naming a purchase the store holds. */
    public boolean validatePurchaseIntent(Intent data) {
        // The short-circuit order means extras are read only from a non-null intent, and the store
        // is asked about the sku/token pair only once the response code equals RESPONSE_OK.
        return data != null
                && data.getIntExtra(BillingStandIn.EXTRA_RESPONSE_CODE, -1) == BillingStandIn.RESPONSE_OK
                && mBilling.holdsPurchase(data.getStringExtra(BillingStandIn.EXTRA_SKU),
                data.getStringExtra(BillingStandIn.EXTRA_TOKEN));
    }

    /**
     * Sends the failure to ReportService with the code turned into a string. The search id, photo
     * id and category path are left null.
     */
    public void reportError(int code, String message) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("ErrorCode", String.valueOf(code));
        extra.put("ErrorMessage", message);
        ReportService.getInstance().report(1203, "purchase_process_error", null, null, null, extra);
    }

    /**
     * Disconnects the billing connection. After this, init must run again before products or
     * purchases can be queried.
     */
    public void destroy(Activity activity) {
        mBilling.disconnect();
    }
}
