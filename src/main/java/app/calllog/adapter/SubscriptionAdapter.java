/*
 * Lists Play Billing subscription products, each row showing the product name, the formatted price
 * of its first offer's first pricing phase, and a subscribe button. The product id stored in
 * PrefsManager marks the current plan with a check icon and the subscribed label. A button tap
 * first logs an analytics event chosen by row position, then either toasts "Already subscribed!"
 * for the current plan or passes the position to the click listener. The adapter must be built
 * with a SubscriptionActivity as its context.
 */
package app.calllog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.SubscriptionActivity;
import com.bin.calllogs.application.AppApplication;

import app.calllog.util.AnalyticsLogger;
import app.calllog.util.PrefsManager;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public SubscriptionClickListener clickListener;
    public List<ProductDetails> products;
    public SubscriptionActivity activity;
    public PrefsManager prefs;

    public interface SubscriptionClickListener {
        void onItemClick(int position);
    }

    public SubscriptionAdapter(Context context, ArrayList<ProductDetails> products, SubscriptionClickListener clickListener) {
        this.context = context;
        this.products = products;
        // The constructor casts the context to SubscriptionActivity, so any other context throws
        // ClassCastException here.
        activity = (SubscriptionActivity) context;
        AppApplication appApplication = (AppApplication) activity.getApplication();
        this.clickListener = clickListener;
        // One PrefsManager instance, fetched here, serves every bind and every click.
        prefs = PrefsManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SubscriptionViewHolder) holder).bind(position, this.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_adapter, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void updateProducts(List<ProductDetails> allEntries) {
        this.products.clear();
        this.products.addAll(allEntries);
        notifyDataSetChanged();
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public Button subscribeButton;
        public ImageView checkIcon;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.tvName);
            this.priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            this.subscribeButton = (Button) itemView.findViewById(R.id.btSave);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.ivChecked);
        }

        public void bind(final int position, SubscriptionClickListener itemClickListener) {
            try {
                // The whole bind is in one try. An exception, for example from a product without
                // subscription offer details, stops binding at that step and only prints its
                // message, so later steps such as setting the click listener are skipped for that
                // row.
                ProductDetails product = products.get(position);

                this.titleText.setText(product.getName());
                // price of the first pricing phase of the first offer
                String sub_price = product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                priceText.setText(sub_price);

                // The current plan is matched by exact product-id string against the stored
                // subscription id.
                if (prefs.getSubscriptionProductId().equals(product.getProductId())) {
                    subscribeButton.setText(R.string.subscribed);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }

                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AnalyticsLogger analyticsLogger = new AnalyticsLogger();
                        // The analytics event depends only on position, so the order of products
                        // decides which plan is logged; a position above 3 logs no plan event.
                        if (position == 0) {
                            analyticsLogger.logEcommerceEvent("weekly", "Weekly Subscription", "subscriptions", getContext(SubscriptionAdapter.this));
                        } else if (position == 1) {
                            analyticsLogger.logEcommerceEvent("monthly", "Monthly Subscription", "subscriptions", getContext(SubscriptionAdapter.this));
                        } else if (position == 2) {
                            analyticsLogger.logEcommerceEvent("quarterly", "Quarterly Subscription", "subscriptions", getContext(SubscriptionAdapter.this));
                        } else if (position == 3) {
                            analyticsLogger.logEcommerceEvent("yearly", "Yearly Subscription", "subscriptions", getContext(SubscriptionAdapter.this));
                        }

                        // The stored id is read again at click time, so a subscription recorded
                        // after this row was bound is still detected.
                        if (getPrefs(SubscriptionAdapter.this).getSubscriptionProductId().equals(product.getProductId())) {
                            Toast.makeText(getContext(SubscriptionAdapter.this), "Already subscribed!", Toast.LENGTH_SHORT).show();
                            analyticsLogger.logEcommerceEvent("already", "Already Subscribed", "subscriptions", getContext(SubscriptionAdapter.this));
                        } else {
                            // Only a product that is not the stored subscription reaches the
                            // listener.
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            } catch (Exception e1) {
                System.out.println(e1.getLocalizedMessage());
            }
        }
    }

    /**
     * Static accessor used by the view holder's click code to reach the adapter's context.
     */
    public static Context getContext(SubscriptionAdapter subscriptionAdapter) {
        return subscriptionAdapter.context;
    }

    /**
     * Static accessor used by click code to read the stored subscription id at tap time.
     */
    public static PrefsManager getPrefs(SubscriptionAdapter subscriptionAdapter) {
        return subscriptionAdapter.prefs;
    }

}
