/*
 * Stand-in for the app store's billing service (the store is not rebuilt). It offers one product
 * and holds no purchase, so every user is unpaid; only a test's own call records a purchase.
 */
package com.solvator.services.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingStandIn {

    public static final String ACTION_BUY = "com.solvator.services.billing.BUY";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_TOKEN = "purchaseToken";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";
    public static final int RESPONSE_OK = 0;

    public static final String PRODUCT_SKU = "unlimited_searches";
    private static final String PRODUCT_PRICE = "$1.99";
    private static final String STORE = "billing_stand_in";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingConnect;

    public BillingStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers on the main looper, as a bound store service would. */
    public void connect(Runnable onConnected) {
        pendingConnect = onConnected;
        handler.post(onConnected);
    }

    public void disconnect() {
        if (pendingConnect != null)
            handler.removeCallbacks(pendingConnect);
        pendingConnect = null;
    }

    /** sku -> price */
    public Map<String, String> getProducts() {
        Map<String, String> products = new LinkedHashMap<String, String>();
        products.put(PRODUCT_SKU, PRODUCT_PRICE);
        return products;
    }

    public List<String> getPurchasedSkus() {
        List<String> skus = new ArrayList<String>();
        for (Object sku : store().getAll().values())
            if (!skus.contains(sku))
                skus.add((String) sku);
        return skus;
    }

    public PendingIntent getBuyIntent(int requestCode, String sku) {
        Intent intent = new Intent(ACTION_BUY).setPackage(context.getPackageName())
                .putExtra(EXTRA_SKU, sku);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public boolean holdsPurchase(String sku, String token) {
        return sku != null && token != null && sku.equals(store().getString(token, null));
    }

    /** Test only: records a purchase of sku and returns the result the store's buy screen gives. */
    public static Intent recordPurchase(Context context, String sku) {
        String token = UUID.randomUUID().toString();
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(token, sku).commit();
        return new Intent().putExtra(EXTRA_RESPONSE_CODE, RESPONSE_OK).putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_TOKEN, token);
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
