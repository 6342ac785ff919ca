/*
 * Describes one item the game sells: the game's id, the Play sku, its name and kind, and a price
 * and currency used when no Play details are given. Price and currency prefer the SkuDetails when
 * present. toEventBundle packs them with the id, sku, name, revenue and extra JSON into the
 * purchase event's properties.
 */
package com.framework.pay;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/**
 * One of the game's items for sale: the game's id for it, the Play sku, and its own price.
 */
public class Product {
    private final String id;
    private final String sku;
    private final String name;
    private final boolean subs;
    private final boolean consumable;
    private final double price;
    private final String currency;
    private final double revenue;
    private String extJson = "";

    public Product(String id, String sku, String name, boolean subs, boolean consumable,
                   double price, String currency, double revenue) {
        this.id = id;
        this.sku = sku;
        this.name = name;
        this.subs = subs;
        this.consumable = consumable;
        this.price = price;
        this.currency = currency;
        this.revenue = revenue;
    }

    public String getId() {
        return id;
    }

    /**
     * getId, getShopItemId and getProductId all return the same game id.
     */
    public String getShopItemId() {
        return id;
    }

    public String getProductId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public boolean isSubs() {
        return subs;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getPrice() {
        return price;
    }

    /** Google's price when there are details, else its own. */
    public double getPrice(SkuDetails skuDetails) {
        // Micros become units by dividing by a million, so 990000 micros gives 0.99. Without
        // details, the constructor's price is used.
        return skuDetails == null ? price : skuDetails.getPriceAmountMicros() / 1000000.0;
    }

    /** Google's currency when there are details, else its own. */
    public String getCurrency(SkuDetails skuDetails) {
        return skuDetails == null ? currency : skuDetails.getPriceCurrencyCode();
    }

    public void setExtJson(String extJson) {
        // Starts empty and is written into the event bundle under "ext".
        this.extJson = extJson;
    }

    /** The purchase event's properties. */
    public Bundle toEventBundle(SkuDetails skuDetails) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_item_id", id);
        bundle.putString("sku", sku);
        bundle.putString("name", name);
        bundle.putDouble("price", getPrice(skuDetails));
        bundle.putString("currency", getCurrency(skuDetails));
        // Revenue is always the constructor's value; unlike price, it never comes from Play.
        bundle.putDouble("revenue", revenue);
        bundle.putString("ext", extJson);
        return bundle;
    }
}
