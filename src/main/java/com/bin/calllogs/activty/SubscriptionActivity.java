/*
 * Lists subscription products and starts a purchase when one is tapped. onCreate builds the list
 * with an empty SubscriptionAdapter, fills it from AppApplication.productDetails when that is not
 * empty, and sends taps to AppApplication.launchPurchaseFlow with purchaseListener. The result
 * comes back through that callback to handlePurchaseResult, which refreshes the list or shows a
 * toast, and logs an analytics event.
 */
package com.bin.calllogs.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;
import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.calllog.adapter.SubscriptionAdapter;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;

public class SubscriptionActivity extends AppCompatActivity {
    public SubscriptionAdapter adapter;
    public AppApplication appApplication;
    /**
     * Assigned after the adapter is built; the tap handler reads this field only when tapped, by
     * which time onCreate has set it.
     */
    public AppApplication.PurchaseCallback purchaseListener;

    /**
     * Only the exact string "success" counts as success; any other result shows the failure toast.
     * Both outcomes log "add_to_cart" with "currency" set to "buySuccess" or "buyFail" and item_id
     * 1.
     */
    private void handlePurchaseResult(String str) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        if (str.equals("success")) {
            adapter.updateProducts(AppApplication.productDetails);
            bundle.putString("currency", "buySuccess");
        } else {
            Toast.makeText(appApplication, R.string.failed_try_again_later, Toast.LENGTH_SHORT).show();
            bundle.putString("currency", "buyFail");
        }
        bundle.putInt("item_id", 1);
        firebaseAnalytics.logEvent("add_to_cart", bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        PrefsManager.getInstance(this);
        appApplication = (AppApplication) getApplication();
        TextView textView = findViewById(R.id.toolbar_title);
        findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView.setText(getString(R.string.subscriptions));
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SubscriptionAdapter(this, new ArrayList<>(), new SubscriptionAdapter.SubscriptionClickListener() {
            @Override
            public void onItemClick (int i) {
                // The tapped position indexes the adapter's own products list.
                ProductDetails subscriptionProduct = adapter.products.get(i);
                appApplication.launchPurchaseFlow(subscriptionProduct, SubscriptionActivity.this, purchaseListener);
            }
        });
        recyclerView.setAdapter(adapter);
        purchaseListener = new AppApplication.PurchaseCallback() {
            @Override
            public final void onResult(String str) {
                SubscriptionActivity.this.handlePurchaseResult(str);
            }
        };
        if (AppApplication.productDetails.size() > 0) {
            // The adapter gets a copy, so later changes to the productDetails list itself do not
            // reach it until updateProducts is called again.
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(AppApplication.productDetails);
            adapter.updateProducts(arrayList);
        }
    }
}
