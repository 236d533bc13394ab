/*
 * Immutable holder for one store product: id, name, description and price, each kept as the string
 * passed to the constructor and read back through a getter. The price is text, so it can be shown
 * as given but not calculated with.
 */
package com.mitanor.imperson8;

public final class AndroidProduct {
    public AndroidProduct(String productId, String name, String description, String price) {
        this.mProductId = productId;
        this.mName = name;
        this.mDescription = description;
        this.mPrice = price;
    }

    final String mProductId;
    public String getProductId() { return this.mProductId; }

    final String mName;
    public String getName() { return this.mName; }

    final String mDescription;
    public String getDescription() { return this.mDescription; }

    final String mPrice;
    public String getPrice() { return this.mPrice; }

    public String toString() {
        return "AndroidProduct{" +
                "mProductId=" + mProductId +
                ",mName=" + mName +
                ",mDescription=" + mDescription +
                ",mPrice=" + mPrice +
                "}";
    }
}
