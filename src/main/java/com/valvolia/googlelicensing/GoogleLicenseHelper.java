/*
 * Checks subscription status through the Play Billing Library. isLicensed builds a new
 * BillingClient and starts its connection. The connection callback then sends three asynchronous
 * queries for the subscription type: details for one product id, purchase history, and current
 * purchases. Nothing is returned to the caller, because the method finishes before any query
 * answers. Each callback reads only the response code or purchase state it receives.
 */
package com.valvolia.googlelicensing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lantelin.ListHelper;

import java.util.List;

public class GoogleLicenseHelper {

  /**
   * Kept so that each isLicensed call can build its own BillingClient.
   */
  private Context context;

  public GoogleLicenseHelper(Context context) {
    this.context = context;
  }

  /**
   * No client is kept between calls, so every call opens a new billing connection.
   */
  public void isLicensed() {
    try {
      // The builder needs a purchases-updated listener before build() will succeed, so this one is
      // empty and used only to satisfy that rule.
      PurchasesUpdatedListener listener =
          new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(
                @NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

            }
          };
      final BillingClient billingClient =
          BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build();

      // The queries are issued from this callback because they need a client whose setup has
      // finished.
      BillingClientStateListener clientStateListener =
          new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
              // The list holds exactly one subscription product, so details are asked for that one
              // id only.
              List<QueryProductDetailsParams.Product> productList =
                  ListHelper.of(
                      QueryProductDetailsParams.Product.newBuilder()
                          .setProductId("com.misario")
                          .setProductType(BillingClient.ProductType.SUBS)
                          .build());
              QueryProductDetailsParams queryProductDetailsParams =
                  QueryProductDetailsParams.newBuilder().setProductList(productList).build();

              ProductDetailsResponseListener productDetailsResponseListener =
                  new ProductDetailsResponseListener() {

                    @Override
                    public void onProductDetailsResponse(
                        @NonNull BillingResult billingResult,
                        @NonNull List<ProductDetails> list) {
                      billingResult.getResponseCode();
                    }
                  };
              // The three queries below run concurrently, and their callbacks may arrive in any
              // order.
              billingClient.queryProductDetailsAsync(
                  queryProductDetailsParams, productDetailsResponseListener);

              QueryPurchasesParams queryPurchasesParams =
                  QueryPurchasesParams.newBuilder()
                      .setProductType(BillingClient.ProductType.SUBS)
                      .build();
              billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder()
                  .setProductType(BillingClient.ProductType.SUBS).build(), new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                  billingResult.getResponseCode();
                }
              });

              PurchasesResponseListener purchasesResponseListener =
                  new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(
                        @NonNull BillingResult billingResult,
                        @NonNull List<Purchase> list) {
                      // Any response code other than OK ends handling before the list is looked
                      // at.
                      if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                      }
                      if (ListHelper.HasValues(list)) {
                        return;
                      }

                      for (Purchase purchase : list) {
                        purchase.getPurchaseState();
                      }
                    }
                  };
              billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
            }

            // No reconnect is tried here, and a later isLicensed call builds a new client instead.
            @Override
            public void onBillingServiceDisconnected() {
            }
          };

      // This returns at once, and onBillingSetupFinished runs later when the service answers.
      billingClient.startConnection(clientStateListener);
    } catch (Exception e) {
      e.toString();
      e.toString();
    }
  }
}
