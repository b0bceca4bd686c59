/*
 * Sets up the process-wide state of the call-log app and runs its subscription billing. At process
 * start onCreate applies the saved language, starts the analytics and ad SDKs, resets the static
 * call lists and JSON maps, counts the launch, registers for process lifecycle events and connects
 * a BillingClient. Once connected, owned subscriptions are queried and acknowledged, and the four
 * subscription products are fetched and cached in productDetails. A purchase started by
 * launchPurchaseFlow passes through the update listener, acknowledgePurchase, onAcknowledged and
 * handlePurchase, which saves the plan to preferences and reports "success" or "fail" to the
 * stored callback.
 */
package com.bin.calllogs.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.CursorWindow;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.backup.data.CallLog2;
import app.calllog.util.PrefsManager;
import app.locale.support.util.LocaleHelper;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as an observer of the process lifecycle, so its lifecycle callbacks follow the whole
 * app rather than one activity.
 */
public final class AppApplication extends MultiDexApplication implements DefaultLifecycleObserver {

    public PrefsManager preferences;

    public String pendingText = "";
    public String accentColor = "#009477";



    /**
     * Process-wide foreground flag, set by onStart and cleared by onStop as ProcessLifecycleOwner
     * reports them, so it covers every screen at once.
     */
    public static boolean  inForeground = false;

    public static final AppApplication instance = null;

    public static final Companion Companion = new Companion();

    /**
     * Cached subscription details in the order storeProductDetails sets; empty until the first
     * query answers, and startConnection only queries again while it is empty.
     */
    public static List<ProductDetails> productDetails = new ArrayList<>();


    /**
     * Static, so the lists live for the whole process and are shared by every screen; they start
     * empty here and are replaced with empty lists again in onCreate.
     */
    public static List<CallLog2> allCalls = new ArrayList<>();
    public static List<CallLog2> incomingCalls = new ArrayList<>();
    public static List<CallLog2> outgoingCalls = new ArrayList<>();
    public static List<CallLog2> missedCalls = new ArrayList<>();
    public static List<CallLog2> rejectedCalls = new ArrayList<>();
    public static List<CallLog2> blockedCalls = new ArrayList<>();

    public static List<CallLog2> notPickedCalls = new ArrayList<>();
    public static List<CallLog2> unknownCalls = new ArrayList<>();
    public static List<CallLog2> rangeCalls = new ArrayList<>();
    public static List<CallLog2> rangeIncomingCalls = new ArrayList<>();
    public static List<CallLog2> rangeOutgoingCalls = new ArrayList<>();
    public static List<CallLog2> rangeMissedCalls = new ArrayList<>();
    public static List<CallLog2> rangeRejectedCalls = new ArrayList<>();
    public static List<CallLog2> rangeBlockedCalls = new ArrayList<>();
    public static List<CallLog2> rangeNotPickedCalls = new ArrayList<>();
    public static List<CallLog2> rangeUnknownCalls = new ArrayList<>();

    public static List<CallLog2> callerCalls;


    public static boolean isReady = false;

    public Handler handler;

    public static String backupContent = "";

    // *********** Billing classes ***********//

    // Creating a BillingClient object
    public BillingClient billingClient;

    /**
     * Four subscription ids in a fixed order set in onCreate; queryProductDetails reads indexes 0
     * to 3, so all four must be present before it runs.
     */
    public List<String> productIds = new ArrayList<>();

    /**
     * Receiver of the latest purchase outcome; replaced on each launchPurchaseFlow call and null
     * before the first one, which is why every use checks for null.
     */
    public PurchaseCallback callback;

    public static String currentPlanName = "";

    public static String sortType = "frequentlyTalked";

    /**
     * Both maps keep insertion order as LinkedHashMaps; they are created in the static block and
     * replaced with empty maps in onCreate.
     */
    public static LinkedHashMap<String, JSONObject> jsonMap;


    public static LinkedHashMap<String, JSONObject> jsonCache;

    static {
        // unused lists
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        callerCalls = new ArrayList<>();
        jsonMap = new LinkedHashMap<String, JSONObject>();
        jsonCache = new LinkedHashMap<String, JSONObject>();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onPause(lifecycleOwner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        AppApplication.inForeground = (true);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStop(lifecycleOwner);
       AppApplication.inForeground = (false);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files, so it has to run here in
        // attachBaseContext, before onCreate touches classes that may live in them.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // getLangPos indexes an array of five codes, so a stored position of 2 gives "de"; a value
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException at startup.
        LocaleHelper.setLocale(this, new String[]{"en", "es", "de", "fr", "hi"}[PrefsManager.getInstance(this).getLangPos()]);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        AudienceNetworkAds.initialize(this);

        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so storeProductDetails later runs there.
        handler = new Handler();

        // enlarge the CursorWindow buffer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Reflection sets the static CursorWindow size to 100 * 1024 * 1024 = 104,857,600
                // bytes so a cursor window can hold larger query results; if the field is missing
                // or inaccessible the exception is swallowed and the default size stays.
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
            } catch (Exception e) {
                // ignored
            }
        }
        // The static lists and maps below are replaced with fresh empty instances, so each process
        // start begins with no cached calls, JSON or product details.
        productDetails = new ArrayList<>();

        preferences = PrefsManager.getInstance(getApplicationContext());

        allCalls = new ArrayList<>();


        // to initiate the JSON cache
        jsonCache = new LinkedHashMap<String, JSONObject>();

        // to count the number of app loads..
        int v = preferences.getLaunchCount();

        // Each process start adds one to the stored launch count, so a stored 4 becomes 5.
        v++;

        preferences.setLaunchCount(v);


        rangeCalls = new ArrayList<>();

        incomingCalls = new ArrayList<>();
        outgoingCalls = new ArrayList<>();
        missedCalls = new ArrayList<>();
        rejectedCalls = new ArrayList<>();
        blockedCalls = new ArrayList<>();

        notPickedCalls = new ArrayList<>();
        unknownCalls = new ArrayList<>();
        rangeIncomingCalls = new ArrayList<>();
        rangeOutgoingCalls = new ArrayList<>();
        rangeMissedCalls = new ArrayList<>();
        rangeRejectedCalls = new ArrayList<>();
        rangeBlockedCalls = new ArrayList<>();
        rangeNotPickedCalls = new ArrayList<>();
        rangeUnknownCalls = new ArrayList<>();



        // initiate the map
        jsonMap = new LinkedHashMap<String, JSONObject>();

        // Adding the observer is what makes onStart and onStop fire for the app as a whole.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        productIds = new ArrayList<>();
        // These indexes fix the order in which queryProductDetails builds its product list.
        productIds.add(0, "com.callg.weekly");
        productIds.add(1, "com.callg.monthly");
        productIds.add(2, "com.callg.quarterly");
        productIds.add(3, "com.callg.yearly");


        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // Pending purchases must be enabled before build; such purchases still reach the listener
        // but are not acknowledged, because only purchase state 1 (PURCHASED) is handled.
        builder.enablePendingPurchases();
        // Every purchase update, whichever flow caused it, is routed to onPurchasesUpdated.
        builder.setListener((billingResult, list) -> onPurchasesUpdated(this, billingResult, list));
        // The client is built here but not yet usable; startConnection connects it asynchronously
        // and no billing call works until setup reports OK.
        billingClient = builder.build();

        // Establish connection to billing client
        startConnection(); //connect Google play biling library

    }

    public final void startConnection() {
        // Establish connection to billing client
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                        // Response code 0 is BillingResponseCode.OK; on any other result nothing
                        // is queried and no retry is made from here.
                        if (billingResult.getResponseCode() == 0) {
                            // Owned subscriptions are checked on every successful connection,
                            // while product details are fetched only when the cache is empty, so a
                            // reconnect keeps what storeProductDetails already stored.
                            querySubscriptions();

                            // Now the store is ready for use..

                            if (productDetails.size() > 0) {
                                List<ProductDetails> tmp = new ArrayList<>();
                                tmp.addAll(productDetails);
                            } else {
                                queryProductDetails();
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                        // Reconnects at once on every disconnect, with no delay and no retry
                        // limit.
                        startConnection();

                    }

                });
    }

    /**
     * Asks for owned subscriptions; the answer arrives later in onPurchasesQueried, and the
     * returned Unit.INSTANCE carries no result.
     */
    public final Unit querySubscriptions() {
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType("subs");
        billingClient.queryPurchasesAsync(builder.build(),
                (billingResult, list) -> onPurchasesQueried(this, billingResult, list));
        return Unit.INSTANCE;
    }

    /**
     * Handles owned subscriptions at connection time: each purchase in state 1 is acknowledged,
     * which then leads to handlePurchase. A failed query is dropped without telling the callback.
     */
    private static void onPurchasesQueried(AppApplication application, BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() == 1) {
                    application.acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * A non-OK code, including a user cancel, or a null list reports "fail" if a callback is set;
     * purchases in any state other than 1 are skipped without a report.
     */
    private static void onPurchasesUpdated(AppApplication application, BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() == 1) {
                    application.acknowledgePurchase(purchase);
                }
            }
        } else if (application.callback != null) {
            application.callback.onResult("fail");
        }
    }

    /**
     * Only an OK acknowledgement leads to handlePurchase and "success"; any other code reports
     * "fail".
     */
    private static void onAcknowledged(AppApplication application, Purchase purchase, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            application.handlePurchase(purchase);
        } else if (application.callback != null) {
            application.callback.onResult("fail");
        }
    }

    /**
     * The parameter checks throw if the application or list is null; otherwise the list is posted
     * to the main-thread handler with a 30 ms delay, and storeProductDetails ignores it if empty.
     */
    private static void onProductDetails(AppApplication application, BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter((Object)application, "this$0");
        Intrinsics.checkNotNullParameter((Object)list, "prodDetailsList");

        application.handler.postDelayed( () -> storeProductDetails(list) , 30);

    }

    /**
     * Receives the strings "success" or "fail" from the billing callbacks.
     */
    public interface PurchaseCallback {

        void onResult(String msg);
    }

    /**
     * Starts the purchase screen for one subscription using the token of its first offer, so the
     * product needs at least one subscription offer or get(0) throws; the outcome arrives through
     * onPurchasesUpdated, not from this method.
     */
    public final void launchPurchaseFlow(ProductDetails subProd, Activity activity, PurchaseCallback mesg) {
        Intrinsics.checkNotNullParameter(subProd, "productDetails");

        this.callback = mesg;

        ProductDetails productDetails = subProd;
        String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build();
        ImmutableList productDetailsParamsList = ImmutableList.of(productDetailsParams);

        // Build the billing flow params with the list of product details
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        Intrinsics.checkNotNullExpressionValue(billingFlowParams, "newBuilder().setProductD\u2026\n                .build()");
        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * The first product id picks the renewal amount: weekly "0.7", monthly "1", quarterly "3",
     * yearly "12". An unknown id sets the amount to "" and leaves the stored id and token as they
     * were, yet still reports "success".
     */
    public final void handlePurchase(Purchase purchases){
        boolean state = false;
        if (Intrinsics.areEqual(
                ((String) purchases.getProducts().get(0)),
                "com.callg.weekly")) {
            state = true;
            preferences.setRenewalAmount("0.7");

        } else if (Intrinsics.areEqual(
                ((String) purchases.getProducts().get(0)),
                "com.callg.monthly")) {
            state = true;
            preferences.setRenewalAmount("1");
        }
        else if (Intrinsics.areEqual(
                ((String) purchases.getProducts().get(0)),
                "com.callg.quarterly")) {
            state = true;
            preferences.setRenewalAmount("3");
        }
        else  if (Intrinsics.areEqual(
                ((String) purchases.getProducts().get(0)),
                "com.callg.yearly")) {
            state = true;
            preferences.setRenewalAmount("12");
        } else {
            preferences.setRenewalAmount("");
        }

        if (state) {
            // Product id and token are saved only for one of the four known plans.
            String id = ((String)purchases.getProducts().get(0));
            String token = purchases.getPurchaseToken();
            Intrinsics.checkNotNullExpressionValue(token, "purchases.purchaseToken");


            preferences.setSubscriptionProductId(id);
            preferences.setPurchaseToken(token);

        }

        if (callback != null) {
            callback.onResult("success");
        }
    }



    @SuppressLint("SetTextI18n")
    public final void queryProductDetails(){
        // One subscription entry is built per id, in productIds order 0 to 3.
        QueryProductDetailsParams.Product.Builder builder1 = QueryProductDetailsParams.Product.newBuilder();
            builder1.setProductId(productIds.get(0));
            builder1.setProductType("subs");
            QueryProductDetailsParams.Product product1 = builder1.build();

            QueryProductDetailsParams.Product.Builder builder2 = QueryProductDetailsParams.Product.newBuilder();
            builder2.setProductId(productIds.get(1));
            builder2.setProductType("subs");
            QueryProductDetailsParams.Product product2 = builder2.build();

            QueryProductDetailsParams.Product.Builder builder3 = QueryProductDetailsParams.Product.newBuilder();
            builder3.setProductId(productIds.get(2));
            builder3.setProductType("subs");
            QueryProductDetailsParams.Product product3 = builder3.build();

            QueryProductDetailsParams.Product.Builder builder4 = QueryProductDetailsParams.Product.newBuilder();
            builder4.setProductId(productIds.get(3));
            builder4.setProductType("subs");
            QueryProductDetailsParams.Product product4 = builder4.build();


            ImmutableList productList = ImmutableList.of(product1,
                    product2,
                    product3,
                    product4);

            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            builder.setProductList(productList);
            QueryProductDetailsParams queryProductDetailsParams = builder.build();
        Intrinsics.checkNotNullExpressionValue(queryProductDetailsParams, "newBuilder().setProductList(productList).build()");

        // The answer arrives in onProductDetails with this instance bound in.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, list) -> onProductDetails(this, billingResult, list));

    }

    /**
     * Reorders four entries: position 0 takes the third result, then the first, second and fourth,
     * so results [a, b, c, d] become [c, a, b, d]. A non-empty list with fewer than four entries
     * throws IndexOutOfBoundsException; an empty one leaves the cache unchanged.
     */
    private static void storeProductDetails(List prodDetailsList){

        if (!prodDetailsList.isEmpty()) {
            ArrayList list = new ArrayList<Object>();
            list.add(0, prodDetailsList.get(2));
            list.add(1, prodDetailsList.get(0));
            list.add(2, prodDetailsList.get(1));
            list.add(3, prodDetailsList.get(3));

            // The static cache is replaced as a whole rather than appended to, so it never holds
            // more than the four reordered entries.
            productDetails = new ArrayList<ProductDetails>();

            productDetails.addAll(list);

            List<ProductDetails> tmp = new ArrayList<>();
            tmp.addAll(productDetails);
        }

    }
    /**
     * Shows the message for Snackbar.LENGTH_LONG; because the action listener is null, no action
     * button is shown.
     */
    public final void showSnackbar(View view, String msg){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }

    /**
     * Acknowledges by purchase token; the result goes to onAcknowledged together with the same
     * purchase, which is what lets handlePurchase read its product id and token.
     */
    public final void acknowledgePurchase(Purchase purchases) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchases.getPurchaseToken());
        AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
        Intrinsics.checkNotNullExpressionValue(acknowledgePurchaseParams, "newBuilder().setPurchase\u2026es.purchaseToken).build()");
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                (billingResult) -> onAcknowledged(this, purchases, billingResult));
    }

    /**
     * Static accessor for the shared JSON cache, in the shape of a Kotlin companion object.
     */
    public static final class Companion {

        public Companion() {
        }

        /**
         * Returns the live static map, so changes made through it are seen by every other user of
         * jsonCache.
         */
        public final LinkedHashMap<String, JSONObject> getJsonCache() {
            return AppApplication.jsonCache;
        }
    }

}
