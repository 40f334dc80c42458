/*
 * Holds a user's VIP level and per-chapter permission items, and answers per-chapter questions by
 * scanning items for the first entry whose id matches. VIP status (vipLevel > 0) short-circuits
 * most checks: purchasable, unlockable and package checks give false, and paid gives true.
 * applyPurchaseResult updates this state after an order, either granting VIP or marking the
 * chapter's items as paid, so later checks see the change.
 */
package com.jaldato.newcomics.data;

import com.cf.xinmanhua.model.OrderInfo;

public class ReadPermission
{
        public static class PermissionItem
        {
                public int id;
                public int flags;
                /**
                 * 0 counts as unpaid in the checks below; any value above 0 counts as paid, and
                 * applyPurchaseResult sets 1.
                 */
                public int status;
                public long expireTime;
                public int price;
        
                public int height;
                public int discount;
                public int type;
        }
    // 大于0即为VIP
    public int vipLevel;

    public int status;
    public int chapterId;

    public PermissionItem[] items;

    public long serverTime = 0L;

    public int price;

    /**
     * True only for a non-VIP user whose matching item has price > 0 and status 0; an unknown id
     * or null items give false. Example: price 5 with status 0 gives true, while price 5 with
     * status 1 gives false.
     */
    public boolean isChapterPurchasable(int cid)
    {
            boolean bRet = false;

            if (!isVip() && null != this.items) {
                    for (int i = 0; i < this.items.length; i++) {
                            if (this.items[i].id == cid) {
                                    bRet = this.items[i].price > 0 && this.items[i].status == 0;
                                    break;
                            }
                    }
            } else {
                    bRet = false;
            }

            return bRet;
    }

    // 未找到对应章节时视为可解锁
    public boolean isChapterUnlockable(int cid)
    {
            boolean bRet = false;

            if (!isVip() && null != this.items) {
                    bRet = true;
                    for (int i = 0; i < this.items.length; i++) {
                            if (this.items[i].id == cid) {
                                    // A matched item is unlockable only if it is unpaid (status
                                    // 0), has flags 0 and has an expireTime after serverTime. For
                                    // example, expireTime 2000 with serverTime 1000 gives true,
                                    // and equal values give false.
                                    bRet = this.items[i].status == 0 && this.items[i].flags == 0 && this.items[i].expireTime > this.serverTime;
                                    break;
                            }
                    }
            }

            return bRet;
    }

    /**
     * A charged chapter (ischarge, kept in type) that is not sold on its own (no isvipchap price)
     * and not yet readable: only a package opens it. VIP or null items give false.
     */
    public boolean isPackagePurchased(int cid)
    {
            if (isVip() || null == this.items)
                    return false;
            for (int i = 0; i < this.items.length; i++)
                    if (this.items[i].id == cid)
                            return this.items[i].type > 0 && this.items[i].price <= 0 && this.items[i].status == 0;
            return false;
    }

    /** Not held back until its unlock time. */
    public boolean isReleased(int cid)
    {
            // Inverse of isChapterUnlockable, so VIP users and null items give true.
            return !isChapterUnlockable(cid);
    }

    public boolean isVip()
    {
            return 0 < this.vipLevel;
    }

    /**
     * VIP users and null items count as paid. Otherwise the matching item's status must be above
     * 0, and an unknown id gives false.
     */
    public boolean isChapterPaid(int cid)
    {
            boolean bRet = false;

            if (!isVip() && null != this.items) {
                    for (int i = 0; i < this.items.length; i++) {
                            if (this.items[i].id == cid) {
                                    bRet = 0 < this.items[i].status;
                                    break;
                            }
                    }
            } else {
                    bRet = true;
            }

            return bRet;
    }

    public void applyPurchaseResult(OrderInfo args)
    {
            // Any other order id leaves the state unchanged.
            if (args.id != 0 && args.id != 1820 && args.id != 1915) {
                    return;
            }

            // Type 2 sets vipLevel to 1, which makes isVip true so the per-chapter checks
            // short-circuit. Any other type marks every item whose id equals the order's chapterId
            // as paid (status 1) with discount 1, without stopping at the first.
            if (2 == args.type)
            {
                    this.vipLevel = 1;
            }
            else if (null != this.items && null != this.items)
            {
                    for (int i = 0; i < this.items.length; i++) {
                            if (this.items[i].id == args.chapterId) {
                                    this.items[i].status = 1;
                                    this.items[i].discount = 1;
                            }
                    }
            }
    }

    /**
     * Ignores VIP status; returns 0 when items is null or no id matches.
     */
    public int getChapterHeight(int cid)
    {
            int nRet = 0;

            if (null != this.items) {
                    for (int i = 0; i < this.items.length; i++) {
                            if (this.items[i].id == cid) {
                                    nRet = this.items[i].height;
                                    break;
                            }
                    }
            }

            return nRet;
    }

}
