/*
 * Callback that OrderManager runs once a purchase completes or turns out to be already made.
 */
package com.cf.xinmanhua.order;

public abstract interface PurchaseCallback
{
    public abstract void onPurchaseFinished();
}
