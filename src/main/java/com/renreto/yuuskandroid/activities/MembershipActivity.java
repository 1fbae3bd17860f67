/*
 * Shows the membership screen: a feature comparison list built from a string array, the user's
 * VIP/Premium status, and, for non-members, the subscriptions offered through the billing helper.
 * onCreate builds the visuals and status, then setupService connects billing. When setup succeeds,
 * getProducts refills the shared products list, rebuilds the adapter and uploads any purchase the
 * helper reports through sendReceipt. Both outcomes of the upload lead to reloadUser, which reruns
 * processUserStatus so the screen switches between status text and the product list. Store
 * purchase updates call getProducts again, which closes the loop.
 */
package com.renreto.yuuskandroid.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.adapters.MembershipProductAdapter;
import com.renreto.yuuskandroid.customControls.WrapContentLinearLayoutManager;
import com.renreto.yuuskandroid.database.FirebaseAndFirestoreHandler;
import com.renreto.yuuskandroid.databinding.ActivityMembershipBinding;
import com.renreto.yuuskandroid.databinding.ItemMembershipFeatureBinding;
import com.renreto.yuuskandroid.helpers.BillingHelper;
import com.renreto.yuuskandroid.helpers.MessagesHelper;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.ButtonModel;
import com.renreto.yuuskandroid.models.UserModel;
import com.renreto.yuuskandroid.utils.FacebookUtils;
import com.renreto.yuuskandroid.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's ActionsListener so that a tapped product row reaches itemClicked and
 * starts the purchase flow.
 */
public class MembershipActivity extends BaseActivity implements MembershipProductAdapter.ActionsListener  {
    private WrapContentLinearLayoutManager mLinearLayoutManager;
    /**
     * getProducts clears and refills this list, and setupProductList hands this same instance to
     * the adapter.
     */
    private ArrayList<SkuDetails> products = new ArrayList<>();
    private MembershipProductAdapter mProductsAdapter;
    /**
     * Created on the first inflateDetailView call and reused for every feature row after that.
     */
    private LayoutInflater inflater;
    ActivityMembershipBinding binding;
    ServiceConnection mServiceConn;

    /**
     * Created in setupService. getProducts and buyProduct both use it, so they depend on
     * setupService having run first.
     */
    private BillingHelper billingHelper;
    /**
     * Each entry becomes one row in featuresContainer. setupVisual treats index 0 differently from
     * the rest.
     */
    String[] membershipFeatures = {
            "Send messages to other members",
            "VIP Icon",
            "VIP profile thumbnail",
            "24/7 Prioritized support",
            "Profile displayed above all conversations",
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupVisual and processUserStatus run, because both read
        // views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_membership);

        // The Runnable given to the bar title finishes this activity when it is triggered.
        Utils.setBarTitle(mContext, binding.appBar.getRoot(),"Membership" , new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });


        setupVisual();


        AppEventsLogger.activateApp(this.getApplication());

        // Replaces the static callback manager in FacebookUtils with a new one each time this
        // screen is created.
        FacebookUtils.callbackManager = CallbackManager.Factory.create();

        // Runs before billing is connected, so whether the product list is visible is decided from
        // the stored settings, not from store data.
        processUserStatus();

        binding.privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNavigationAction("Privacy policy");
            }
        });
        binding.terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNavigationAction("Terms and conditions");
            }
        });

        // Connects billing last. The products list stays empty until onBillingSetupFinished
        // reports OK.
        setupService();
    }



    @Override
    protected void onStart() {
        super.onStart();



    }

    /**
     * Picks one of two layouts from SettingsHelper. A VIP or Premium user sees the status, expiry
     * and terms links, with the product list hidden. Everyone else sees only the product list. If
     * both flags are set, the label shows VIP.
     */
    public void processUserStatus(){
        if(SettingsHelper.amIVip() || SettingsHelper.amIPremium()){
            binding.accountText.setText("Your account is: " + (SettingsHelper.amIVip() ? "VIP" : "Premium"));
            try{
                // membershipExpire is read as seconds and multiplied by 1000 to get milliseconds,
                // so "1700000000" becomes 1700000000000. If the value is missing or is not a
                // number, the exception is swallowed and the expiry text is left as it was.
                long timeMiliseconds = Long.parseLong(SettingsHelper.settings.tokenReg.userProfile.membershipExpire) * 1000;
                binding.expireText.setText("Will expire on: " + Utils.formatHumanDate(timeMiliseconds));
            }catch(Exception e){

            }
            binding.accountText.setVisibility(View.VISIBLE);
            binding.expireText.setVisibility(View.VISIBLE);
            binding.termsContainer.setVisibility(View.VISIBLE);
            binding.productsRecyclerview.setVisibility(View.GONE);
        }else{
            binding.accountText.setVisibility(View.GONE);
            binding.expireText.setVisibility(View.GONE);
            binding.termsContainer.setVisibility(View.GONE);
            binding.productsRecyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the base class to reload the user from the server, then rebuilds the status view and
     * hides the progress that sendReceipt showed.
     */
    public void reloadUser(){
        baseApiReloadUser(new Runnable() {
            @Override
            public void run() {
                processUserStatus();
                Utils.hideLoadingProgress(mContext);
            }
        });
    }







    /**
     * Shows a loading progress and uploads the purchase to the server. The success and error paths
     * both call reloadUser, which hides the progress once the user has been reloaded.
     */
    public void sendReceipt(Purchase p){
        Utils.showLoadingProgress(mContext);

        mWebHelper.apiSendGooglePlayReceipt(p, new WebHelper.ProcessResponse<UserModel>() {
            @Override
            public void onSuccess(ApiResponseModel<UserModel> response) {
                reloadUser();
            }

            @Override
            public void onError(ApiResponseModel<UserModel> response) {
                reloadUser();
            }
        }, new TypeToken<ApiResponseModel<UserModel>>() {
        }.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Asks the store for product details, replaces the contents of products, rebuilds the list's
     * adapter, and then sends any purchase the helper reports to the server.
     */
    public void getProducts(){
        billingHelper.getProducts(new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The list is cleared first so that repeated calls, such as the ones after
                // purchase updates, do not add duplicate rows.
                products.clear();
                for(SkuDetails details : skuDetailsList){
                    products.add(details);
                }

                setupProductList();

                // When the helper reports a purchase, its receipt is uploaded. That leads to
                // reloadUser and a status refresh.
                if(billingHelper.checkPurchases() != null){
                    sendReceipt(billingHelper.checkPurchases());
                }
            }
        });
    }

    /**
     * Starts the store purchase flow for the chosen product. The result arrives in the
     * PurchasesUpdatedListener registered in setupService, not here. Any exception from the helper
     * is ignored.
     */
    public void buyProduct(SkuDetails details){
        try{
            billingHelper.buyProduct(MembershipActivity.this, details);
        }catch(Exception e){

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Each call creates a new layout manager and adapter around the shared products list, so every
     * getProducts result replaces what is displayed.
     */
    public void setupProductList() {
        mLinearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        binding.productsRecyclerview.setLayoutManager(mLinearLayoutManager);


        mProductsAdapter = new MembershipProductAdapter(products, this);
        binding.productsRecyclerview.setAdapter(mProductsAdapter);
        mProductsAdapter.setActionsListener(this);
    }

    /**
     * Assigned at the end of setupService and passed to confirmPurchase for unacknowledged
     * purchases. It only logs the result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Connects the billing helper with two callbacks. The setup callback loads products when the
     * result is OK, or shows a message that closes the screen on disconnect. The purchase callback
     * acknowledges new purchases, logs analytics and reloads products.
     */
    public void setupService(){
        billingHelper = new BillingHelper();
        billingHelper.setupBilling(this, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Log.e("BILLING", "BILLING IS OK");
                    getProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("BILLING", "BILLING IS BAD");
                // The message has only one button, and it finishes the activity, so the user
                // leaves this screen after a disconnect.
                MessagesHelper.showMessage(mContext, "Billing problem!", "Your device have no any google accounts connected to it. Please add google account in your device settings to be able to get your membership.", new ButtonModel[]{new ButtonModel("Ok", R.drawable.rounded_background_button, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })});
            }
        }, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Only an OK result with a non-null list is handled. Any other response code, or a
                // null list, leads to no action.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    boolean purchaseDone = false;
                    for (Purchase purchase : purchases) {
                        // Purchases in any other state are skipped. If none is PURCHASED,
                        // purchaseDone stays false and products are just reloaded below.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchaseDone = true;
                            if(!purchase.isAcknowledged()){
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                billingHelper.confirmPurchase(purchase, acknowledgePurchaseResponseListener);
                            }

                            // mProductsAdapter is assigned only in setupProductList, so this line
                            // expects products to have been loaded before the purchase completes.
                            mProductsAdapter.notifyDataSetChanged();

                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, purchase.getSku());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, purchase.getPackageName());
                            // Adds a fixed USD price to the analytics event for each known SKU;
                            // for example, "subscriptionvip2" logs 99.00. An unknown SKU gets no
                            // price entry, but the event is still logged.
                            switch(purchase.getSku()){
                                case "subscription1":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 29.00);
                                    break;
                                case "subscription2":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 59.00);
                                    break;
                                case "subscription3":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 74.00);
                                    break;
                                case "subscription4":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 119.00);
                                    break;
                                case "subscriptionvip1":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 44.00);
                                    break;
                                case "subscriptionvip2":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 99.00);
                                    break;
                                case "subscriptionvip3":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 149.00);
                                    break;
                                case "subscriptionvip4":
                                    bundle.putDouble(FirebaseAnalytics.Param.PRICE, 239.00);
                                    break;
                            }

                            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                            FirebaseAndFirestoreHandler.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);

                            // Reloading products runs getProducts, which gives checkPurchases a
                            // chance to report the new purchase and upload its receipt.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getProducts();
                                }
                            });


                        }
                    }

                    if(!purchaseDone){
                        getProducts();
                    }
                }
            }
        });

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.e("PURCHASE", "PURCHASE ACKNOWLEDGE " + billingResult.getDebugMessage());
            }
        };
    }

    /**
     * Fills featuresContainer with one row per feature. The first row gets a check in both
     * columns. Each later row gets a cross in the first column and a check in the second, so "VIP
     * Icon" shows a cross and then a check.
     */
    public void setupVisual(){
        binding.icon1.setImageResource(R.drawable.star);
        binding.icon2.setImageResource(R.drawable.membership_crown);

        inflateDetailView(binding.featuresContainer,  membershipFeatures[0], FontAwesome.Icon.faw_check, FontAwesome.Icon.faw_check);

        for (int i = 1; i < membershipFeatures.length; i++) {
            inflateDetailView(binding.featuresContainer,  membershipFeatures[i], FontAwesome.Icon.faw_times, FontAwesome.Icon.faw_check);
        }
    }


    /**
     * Inflates one feature row attached directly to parent, because attachToRoot is true, then
     * sets two icon-and-text pairs. The first icon is green for a check and uses the error color
     * for anything else. The second icon is always green.
     */
    public void inflateDetailView(LinearLayout parent, String itemText, FontAwesome.Icon icon, FontAwesome.Icon icon2) {
        if(inflater == null){
            inflater = LayoutInflater.from(mContext);
        }

        ItemMembershipFeatureBinding itemBinding =
                DataBindingUtil.inflate(inflater,
                        R.layout.item_membership_feature, parent, true);


        IconicsDrawable id = new IconicsDrawable(mContext, icon).paddingDp(1).color(getResources().getColor(icon == FontAwesome.Icon.faw_check ? R.color.green_on: R.color.errors_color));

        itemBinding.icon1.setImageDrawable(id);
        itemBinding.notificationText1.setText(itemText);


        IconicsDrawable id2 = new IconicsDrawable(mContext, icon2).paddingDp(1).color(getResources().getColor(R.color.green_on));

        itemBinding.icon2.setImageDrawable(id2);
        itemBinding.notificationText2.setText(itemText);

        // Applies the binding changes right away instead of waiting for the next frame.
        itemBinding.executePendingBindings();
    }

    /**
     * Forwards the tapped product to buyProduct, so the adapter does not talk to billing itself.
     */
    @Override
    public void itemClicked(View v, int position, SkuDetails product) {
        buyProduct(product);
    }
}
