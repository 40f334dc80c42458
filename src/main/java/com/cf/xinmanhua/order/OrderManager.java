/*
 * Runs the purchase flow through static state shared by this package. requestPurchase throttles
 * calls, decides whether a loading dialog is shown, posts a 4000 ms timeout and sends a signed
 * request. The listeners of that request run PurchaseResultTask, which either opens an order
 * dialog held in loadingDialog, finishes through processSuccessBuy, or calls submitOrder.
 * continuePendingPurchase and purchaseWithSource restart a purchase from the dialog in
 * loadingDialog. The auto-buy flag and a per-id list of comic id strings are cached in static
 * fields and persisted to SharedPreferences.
 */
package com.cf.xinmanhua.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.reader.BaseReaderActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderManager
{
    /**
     * processSuccessBuy notifies these callbacks, and so does PurchaseResponseListener on code
     * 1820; null entries are skipped.
     */
    public static ArrayList<PurchaseCallback> purchaseCallbacks = new ArrayList<PurchaseCallback>();
    
    /**
     * Chapter id used only for the vip-only check in continuePendingPurchase. It falls back to
     * MyApplication.purchaseChapterId when the order holds chapter 0.
     */
    private static int purchaseTargetId;
    
    /**
     * Order that continuePendingPurchase and purchaseWithSource pass back into requestPurchase
     * when they restart a purchase.
     */
    public static OrderInfo purchaseInfo = new OrderInfo();
    
    /**
     * Comic id strings for currentUserId, loaded from the ordersetting preferences. The list stays
     * null until the first recordAutoOrder call.
     */
    public static ArrayList<String> autoOrderUsers = null;
    
    /**
     * Starts at -1 so that the first loadAutoOrderUsers call with any other id reads the
     * preferences.
     */
    private static int currentUserId = -1;
    
    /**
     * Set after the first read, so isAutoBuyEnabled reads preferences at most once while these
     * statics live.
     */
    private static boolean autoBuyLoaded = false;
    
    public static boolean autoBuyEnabled = false;
    
    public static boolean purchaseEnabled = true;
    
    /**
     * Non-null while an order dialog from PurchaseResultTask waits for the user. It is nulled by
     * DismissClearListener and by both restart methods.
     */
    public static Dialog loadingDialog = null;
    
    /**
     * Time of the last accepted requestPurchase call, used for the one-second throttle.
     */
    private static long lastRequestTime = 0;
    
    static SafeHandler uiHandler = new SafeHandler();
    
    /**
     * Reset before each signed request and set by either purchase listener; LoadingTimeoutTask
     * reads it to decide whether a timeout happened.
     */
    static boolean responseReceived = false;
    
    /**
     * Starts a purchase unless one was accepted less than 1000 ms ago, in which case the call does
     * nothing more. The chapter id and source are stored in MyApplication even when the call is
     * dropped.
     */
    public static void requestPurchase(Context context, int buyType, int bookId, int resourceId, String source, OrderInfo info)
    {
        // 章节id
        MyApplication.purchaseChapterId = resourceId;
        MyApplication.purchaseSource = source;
        if(System.currentTimeMillis() - lastRequestTime >= 1000)
        {
            lastRequestTime = System.currentTimeMillis();
            boolean manual = !isAutoBuyEnabled(context);
            // recordAutoOrder runs on every accepted call and persists the comic before the
            // request is sent.
            boolean newOrder = recordAutoOrder(bookId);
            boolean comicOrder = info.type == 2 || buyType == 2;
            // A loading dialog is shown when auto-buy is off, the comic is newly recorded, or
            // either type is 2. Example: auto-buy on, comic already recorded, buyType 1 and
            // info.type 1 give false, so paid becomes true and type becomes 3.
            boolean showLoading = (manual || newOrder) || comicOrder;
            info.paid = !showLoading;
            
            
            if(info.paid)
                info.type = 3;
            else
                info.type = buyType;
            
            // The dialog is built even when it is not shown, because the timeout task and both
            // listeners receive it.
            Dialog dialog = new Dialog(context, R.style.xmhDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popupwin_loading);
            TextView text = (TextView) dialog.findViewById(R.id.textView1);
            text.setText(context.getString(R.string.order_generatelist));

            if(showLoading)
            {
                dialog.show();
            }else if(context instanceof BaseReaderActivity){
                // Inside the reader, a purchase with no dialog still gets a 2500 ms helper loading
                // indicator.
                DialogHelper.showLoading(context, 2500);
            }

            
            // Cleared before the timeout is posted, so a flag left true by an earlier reply cannot
            // hide this request's timeout.
            responseReceived = false;
            uiHandler.postDelayed(new LoadingTimeoutTask(dialog, context), 4000);
            // bookId and resourceId reach PurchaseResponseListener as purchaseId and purchaseType,
            // and source arrives as its successMessage.
            ApiRequests.requestWorksInfoSigned(info.type, bookId, resourceId, "", new PurchaseResponseListener(info, showLoading, bookId, resourceId, context, dialog, source), new PurchaseErrorListener(context, showLoading, dialog, info));
        }
    }

    /**
     * Dismisses the dialog after 300 ms but submits the order at once, taking the context from the
     * dialog before it is dismissed.
     */
    public static void retryPurchaseWithDialog(Dialog dialog, OrderInfo info, String source)
    {
        uiHandler.postDelayed(new DialogDismissTask(dialog), 300);
        OrderManager.submitOrder(dialog.getContext(), info, source);
    }

    public static void submitOrder(final Context context, OrderInfo orderInfo, String source)
    {
        // Report request for orderInfo.orderId. Its success path ends in processSuccessBuy, and
        // both of its listeners clear orderInfo.paid.
        ApiRequests.requestOrderWorksInfo(0, orderInfo.orderId, source, new ReportResponseListener(orderInfo, context), new ReportErrorListener(context, orderInfo));
    }

    /**
     * Finishes a purchase. A fresh purchase reports action 2006 with the price when maxRetry is 1.
     * A message appears only when paid is false. The chapter is then marked in FeatureTable and
     * every non-null callback is notified.
     */
    static void processSuccessBuy(OrderInfo orderInfo, Context context, boolean alreadyBought)
    {
        if(1 == ApiConfig.maxRetry && !alreadyBought)
        {
            HashMap<String, Integer> properties = new HashMap<String, Integer>();
            properties.put("", orderInfo.comicId);
            properties.put("coins", orderInfo.currentPrice);
            ApiRequests.reportAction(2006, properties, null, null);
        }

        if(!orderInfo.paid)
        {
            // alreadyBought selects the failure-style message from showAlreadyBought instead of
            // the 2000 ms success text.
            if(alreadyBought)
                showAlreadyBought(context, orderInfo.type);
            else
                DialogHelper.showSuccessText(context, context.getString(R.string.order_purchase_success), 2000);

        }
        Log.d("OrderDebug", "processSuccessBuy cid is:" + orderInfo.chapterId);
        Log.d("OrderDebug", "processSuccessBuy type2 is:" + orderInfo.subType);
        FeatureTable.saveFeature(orderInfo.comicId, orderInfo.chapterId, 1);
        for(PurchaseCallback callback : purchaseCallbacks)
        {
            if(callback != null)
                callback.onPurchaseFinished();
        }
    }

    /**
     * Restarts the purchase behind the pending order dialog; it does nothing when no dialog is
     * pending. It refreshes surplus from the session, closes the dialog and calls requestPurchase
     * with buy type 2 for type-2 orders and 1 for any other type.
     */
    public static void continuePendingPurchase()
    {
        if(loadingDialog != null)
        {
            purchaseInfo.surplus = AppHolder.getSession().getVersion();
            // Read before the dialog is dismissed and the field cleared, because this activity is
            // the context of the new request.
            Activity activity = loadingDialog.getOwnerActivity();
            loadingDialog.dismiss();
            loadingDialog = null;
            // Example: surplus 50 and price 30 run the vip-only check, so such a chapter is
            // retried only when the session page count is 0. Surplus 30 and price 30 go to the
            // else branch and retry without the check.
            if(purchaseInfo.surplus > purchaseInfo.currentPrice)
            {
                if(purchaseInfo.chapterId == 0)
                    purchaseTargetId = MyApplication.purchaseChapterId;
                else
                    purchaseTargetId = purchaseInfo.chapterId;

                if(!FeatureTable.isVipOnly(purchaseInfo.comicId, purchaseTargetId) || AppHolder.getSession().getPageCount() == 0)
                    requestPurchase(activity, purchaseInfo.type != 2 ? 1 : 2, purchaseInfo.comicId, purchaseInfo.chapterId, MyApplication.purchaseSource, purchaseInfo);
            }
            else
            {
                requestPurchase(activity, purchaseInfo.type != 2 ? 1 : 2, purchaseInfo.comicId, purchaseInfo.chapterId, MyApplication.purchaseSource, purchaseInfo);
            }
        }
    }

    /**
     * Same restart as continuePendingPurchase without the balance or vip check: it always uses buy
     * type 2 and the given source.
     */
    public static void purchaseWithSource(String source){
        if(loadingDialog != null)
        {
            Activity activity = loadingDialog.getOwnerActivity();
            loadingDialog.dismiss();
            loadingDialog = null;
            // 发起新的购买流程
            OrderManager.requestPurchase(activity, 2, purchaseInfo.comicId, purchaseInfo.chapterId, source, purchaseInfo);
        }
    }


    /**
     * Reloads only when the id differs from currentUserId; the new list replaces the old one. The
     * stored string is split on ';', and an empty stored value yields an empty list.
     */
    private static void loadAutoOrderUsers(int userId)
    {
        if(userId != currentUserId)
        {
            autoOrderUsers = new ArrayList<String>();
            currentUserId = userId;
            SharedPreferences preference = MyApplication.getAppContext().getSharedPreferences(
                    "ordersetting", Activity.MODE_PRIVATE);
            String userIds = preference.getString("autoorder_user" + userId, "");
            if(userIds.length() > 0)
            {
                String[] autoorderSplits = userIds.split(";");
                for(String str : autoorderSplits)
                    autoOrderUsers.add(str);
            }
        }
    }
    
    /**
     * The key is the comic id alone, for example 42 gives "42"; userId does not change it.
     */
    private static String buildAutoOrderKey(int userId, int comicId)
    {
        return Integer.toString(comicId);
    }
    
    /**
     * Inverse of the split in loadAutoOrderUsers: ["12","7"] joins to "12;7", and a null or empty
     * list gives an empty string.
     */
    private static String joinAutoOrderUsers()
    {
        String users = "";
        
        if(autoOrderUsers != null && autoOrderUsers.size() != 0)
        {
            users = autoOrderUsers.get(0);
            for(int i = 1; i < autoOrderUsers.size(); i++)
                users = users + ";" + autoOrderUsers.get(i);
        }
        
        return users;
    }
    
    /**
     * Returns true and persists the comic id the first time it appears in the list for the
     * session's getComicId value, and false when it is already listed. requestPurchase treats true
     * as a reason to show the loading dialog.
     */
    public static boolean recordAutoOrder(int comicId)
    {
        boolean isNewOrder = false;
        int userId = AppHolder.getSession().getComicId();
        
        // Must run before the loop, since it creates the list on first use and switches it when
        // the id changes.
        loadAutoOrderUsers(userId);
        String autoOrdersUser = buildAutoOrderKey(userId, comicId);
        for (int i=0;i<autoOrderUsers.size();i++)
        {
            if (autoOrderUsers.get(i).equals(autoOrdersUser))
                return isNewOrder;
        }
        autoOrderUsers.add(autoOrdersUser);
        SharedPreferences preference = MyApplication.getAppContext().getSharedPreferences("ordersetting", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("autoorder_user" + userId, joinAutoOrderUsers());
        editor.commit();
        // isNewOrder is still false at this point, so a newly added id returns true.
        return !isNewOrder;
    }
    
    /**
     * Reads the commoncfg autobuy preference once, defaulting to true when it is unset, and
     * afterwards returns the cached value.
     */
    public static boolean isAutoBuyEnabled(Context context)
    {
        if(autoBuyLoaded)
            return autoBuyEnabled;
        else
        {
            autoBuyLoaded = true;
            SharedPreferences preference = context.getSharedPreferences("commoncfg", Activity.MODE_PRIVATE);
            autoBuyEnabled = preference.getBoolean("autobuy", true);
            return autoBuyEnabled;
        }
    }
    
    public static void setAutoBuyEnabled(Context context, boolean enabled)
    {
        SharedPreferences preference = context.getSharedPreferences("commoncfg", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("autobuy", enabled);
        editor.commit();
        
        // The cache is updated after commit, so it matches what was just written even when the
        // preference was never loaded.
        autoBuyEnabled = enabled;
    }
    
    static void showAlreadyBought(Context context, int orderType)
    {
    	// Type 1 gets the chapter message; every other type, including 2 and 3, gets the comic
    	// message.
    	if(orderType == 1)
    		DialogHelper.showFailureText(context, context.getString(R.string.order_chapter_alreadybuy), 2000);
    	else
    		DialogHelper.showFailureText(context, context.getString(R.string.order_comic_alreadybuy), 2000);
    }
}
