/*
 * Static helpers that share a comic page or channel to WeChat friends, WeChat Moments, QQ, QZone
 * and Weibo. The first four check whether the client app is present and show a toast if not;
 * otherwise they set platform content on the shared umService and hand off to shareViaUmeng, which
 * attaches a ShareResultListener carrying wid, cid, pageIndex and the page path. Their image comes
 * from buildUMImage, which keeps one RGB_565 copy in cachedBitmap. Weibo instead stores its
 * content in WeiboShareHelper and opens WeiboCallbackActivity. Every path stores the calling
 * context in MyApplication before handing off.
 */
package com.jaldato.newcomics.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.onlinestore.OnlineStoreActivity;
import com.cf.xinmanhua.wxapi.WeiboCallbackActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.reader.BaseReaderActivity;
import com.jaldato.newcomics.reader.EditDialogueActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.h;
import com.umeng.socialize.sso.q;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享帮助类
 *
 */
public class ShareHelper
{

    /**
     * One static service object shared by every share method and by onActivityResult, so content
     * set by one share call is on the same object the next call overwrites.
     */
    static final UMSocialService umService = com.umeng.socialize.controller.a_2
            .a("com.umeng.share");
    
    /**
     * Latest RGB_565 copy made by buildUMImage; each new copy recycles the one before it, so this
     * class holds at most one copy.
     */
    static Bitmap cachedBitmap = null;

    /**
     * Passes an activity result on to the handler found for requestCode; when no handler matches,
     * the result is dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        /**使用SSO授权必须添加如下代码 */
        q ssoHandler = umService.a().a(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the image in a fixed order: a given bitmap wins; otherwise a null pageUrl gives the
     * launcher icon, a pageUrl starting with "http" is downloaded, and any other pageUrl is
     * decoded as a local file path.
     */
    static UMImage buildUMImage(Context context, Bitmap image, String pageUrl)
    {
        UMImage imagePrepared = null;

        if (image != null)
        {
            // The previous copy is recycled before the field is replaced, so it must no longer be
            // in use by the time a new share builds its image.
            if (cachedBitmap != null)
                cachedBitmap.recycle();
            // The caller's bitmap is not kept; an immutable RGB_565 copy is made, so the caller
            // may recycle its own bitmap afterwards.
            cachedBitmap = image.copy(Bitmap.Config.RGB_565, false);
            imagePrepared = new UMImage(context, cachedBitmap);
        } else
        {
            if (pageUrl == null)
            {
                imagePrepared = new UMImage(context,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            } else if (pageUrl.startsWith("http"))
            {
                // loadImageSync blocks the calling thread until the image is loaded.
                imagePrepared = new UMImage(context, AppBootstrap.imageLoader.loadImageSync(pageUrl));
            } else
                imagePrepared = new UMImage(context, BitmapFactory.decodeFile(pageUrl));
        }
        return imagePrepared;
    }
    
    /**
     * Static handler shared by the package, kept next to awardRunnable, which shows the award
     * dialog through ShareAwardTask.
     */
    static SafeHandler awardTracker=new SafeHandler();
    
    /**
     * 显示产生积分的结果
     */
    static final Runnable awardRunnable=new ShareAwardTask();
    
    
	/**
	 * Starts posting to shardMedia on umService, whose content the caller must already have set;
	 * the listener gets the same wid, cid, pageIndex and path so it can act on the result.
	 */
	static void shareViaUmeng(Context context, int wid, int cid, int pageIndex, SHARE_MEDIA
			shardMedia, String imageFilePath, boolean isCircle) {

		umService.a(context, shardMedia,
				new ShareResultListener(isCircle, context, shardMedia, wid, cid, pageIndex, imageFilePath));
	}

    /**
     * Shares to WeChat friends: content field a gets the title, b the description, c the URL, plus
     * the image from buildUMImage. Before posting, the context, media type, wid, cid, pageIndex
     * and pageUrl are stored in MyApplication through its setters.
     */
    public static void shareToWeixin(Context context, int wid, int cid, int pageIndex,
            String channelTitle, String channelUrl, Bitmap image, String pageUrl,
            String description)
    {

        Log.d("comic", "weixin");
        
        // 添加微信平台
        com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        // A false result only shows the not-installed toast; no content is set and nothing is
        // posted.
        boolean installed=wxHandler.i();
        if(!installed)
        {
            CustomToast.getInstance(context, context.getString(R.string.WeiXin_notinstall), 0).show(true, R.drawable.toast_jb);
        }
        else
        {
            wxHandler.a(false);
            wxHandler.h();

            // 设置微信好友分享内容
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.a(channelTitle);
            weixinContent.b(description);
            weixinContent.c(channelUrl);
            // 设置分享图片
            weixinContent.a(buildUMImage(context, image, pageUrl));
            umService.a(weixinContent);
            
            umService.a().i();
            
            // ShareAwardTask later reads this context to show the award dialog, so it has to be
            // stored before the share starts.
            MyApplication.setAttachedContext(context);
            MyApplication.setShareMedia(SHARE_MEDIA.WEIXIN);
            MyApplication.setScreenWidth(wid);
            MyApplication.setScreenHeight(cid);
            MyApplication.setScreenDensity(pageIndex);
            MyApplication.setChannelName(pageUrl);
            // pageUrl is passed on as the image file path for the result listener.
            shareViaUmeng(context, wid, cid, pageIndex, SHARE_MEDIA.WEIXIN, pageUrl, false);
        }
            

    }

    /**
     * Same flow as shareToWeixin, but for WEIXIN_CIRCLE: field a gets title and URL joined by a
     * newline, b the description, and wxHandler.c(true) is also called.
     */
    public static void shareToWeixinCircle(Context context, int wid, int cid, int pageIndex,
            String channelTitle, String channelUrl, Bitmap image, String pageUrl,
            String description)
    {

        Log.d("comic", "circle");
        
        com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(context,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        boolean installed=wxHandler.i();
        
        if(!installed)
        {
            CustomToast.getInstance(context, context.getString(R.string.WeiXin_notinstall), 0).show(true, R.drawable.toast_jb);
        }
        else
        {
            wxHandler.a(false);
            wxHandler.c(true);
            wxHandler.h();

            // 设置朋友圈分享内容
            CircleShareContent circleContent = new CircleShareContent();
            // Example: title "Chapter 3" and URL "u" give "Chapter 3\nu".
            circleContent.a(channelTitle + "\n" + channelUrl);
            circleContent.c(channelUrl);
            circleContent.a(buildUMImage(context, image, pageUrl));
            circleContent.b(description);
            umService.a(circleContent);
            
            umService.a().i();
            
            MyApplication.setAttachedContext(context);
            MyApplication.setShareMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
            MyApplication.setScreenWidth(wid);
            MyApplication.setScreenHeight(cid);
            MyApplication.setScreenDensity(pageIndex);
            MyApplication.setChannelName(pageUrl);
            shareViaUmeng(context, wid, cid, pageIndex, SHARE_MEDIA.WEIXIN_CIRCLE, pageUrl, false);
        }

    }

    /**
     * Shares to QQ friends; context is cast to Activity, so any other Context throws
     * ClassCastException. Unlike the WeChat methods, only the attached context is stored in
     * MyApplication.
     */
    public static void shareToQQ(Context context, int wid, int cid, int pageIndex, String channelTitle,
            String channelUrl, Bitmap image, String pageUrl, String description)
    {
        // 添加qq好友
        h qqHandler = new h(
                (Activity) context, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

        boolean installed=qqHandler.i();
        
        if(!installed)
        {
            // The not-installed message for QQ uses the QZone string resource.
            CustomToast.getInstance(context, context.getString(R.string.QZone_notinstall), 0).show(true, R.drawable.toast_jb);
        }
        else
        {
            qqHandler.h();

            // 配置qq好友分享内容
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.c(channelUrl);
            qqShareContent.a(channelTitle);
            // 添加图片
            if (image != null || pageUrl != null)
                qqShareContent.a(buildUMImage(context, image, pageUrl));
            else
                qqShareContent.a(new UMImage(context, R.drawable.logo));
            
            qqShareContent.b(description);
            
            umService.a(qqShareContent);
            
            umService.a().i();
            
            MyApplication.setAttachedContext(context);
            shareViaUmeng(context,wid, cid, pageIndex, SHARE_MEDIA.QQ, pageUrl, false);
        }


    }

    /**
     * Shares to QZone with the same image rules as shareToQQ; context must be an Activity for the
     * cast.
     */
    public static void shareToQZone(Context context, int wid, int cid, int pageIndex,
            String channelTitle, String channelUrl, Bitmap image, String pageUrl,
            String descriptoin)
    {
        Log.d("comic", "qzone");
        
        // 添加QZone平台
        com.umeng.socialize.sso.a_2 qzoneHandler = new com.umeng.socialize.sso.a_2(
                (Activity) context, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        
        boolean installed=qzoneHandler.i();
        
        if(!installed)
        {
            CustomToast.getInstance(context, context.getString(R.string.QZone_notinstall), 0).show(true, R.drawable.toast_jb);
        }
        else
        {
            qzoneHandler.h();


            // 设置QZone分享内容
            QZoneShareContent qzone = new QZoneShareContent();
            // A null or empty channelUrl becomes two spaces, so the value given to c is never null
            // or empty.
            if(channelUrl==null || channelUrl.length()==0)
            	channelUrl="  ";
            qzone.c(channelUrl);
            qzone.b(descriptoin);
            qzone.a(channelTitle);
            // 设置分享图片
            if (image != null || pageUrl != null)
                qzone.a(buildUMImage(context, image, pageUrl));
            else
                qzone.a(new UMImage(context, R.drawable.logo));
            
            
            umService.a(qzone);
            
            umService.a().i();
            
            MyApplication.setAttachedContext(context);
            shareViaUmeng(context, wid, cid, pageIndex, SHARE_MEDIA.QZONE, pageUrl, false);
        
        }

    }

    /**
     * Does not post directly: it puts text and image in WeiboShareHelper's static fields, then
     * opens WeiboCallbackActivity with extras that depend on the calling screen.
     */
    public static void shareToWeibo(Context context, int wid, int cid, int pageIndex,
            String channelTitle, String channelUrl, Bitmap image, String pageUrl,
            String description)
    {

        Log.d("comic", "weibo");
        
        umService.a().i();
        // The constructor creates and registers the static Weibo API on first use, which needs
        // context to be an Activity.
        WeiboShareHelper weiboShareHelper = new WeiboShareHelper(context);
        
        if (image != null)
        {
        	  // Text is title, newline, URL, a space, then description; for example "T", "u", "d"
        	  // give "T\nu d".
        	  weiboShareHelper.setShareContent(channelTitle + "\n" + channelUrl+" "+description, image);
        }
        else if(pageUrl==null)
        {
        	weiboShareHelper.setShareContent(channelTitle + "\n" + channelUrl+" "+description, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));	
        }
        else if (pageUrl.startsWith("http"))
        {
        	weiboShareHelper.setShareContent(channelTitle + "\n" + channelUrl+" "+description, AppBootstrap.imageLoader.loadImageSync(pageUrl));
        }
        
        Intent intent;
        intent = new Intent(context, WeiboCallbackActivity.class);

        // The instanceof checks run in order and only the first match adds extras; a context of
        // any other type starts the activity with no extras.
        if (context instanceof HomeActivity)
        {
            intent.putExtra("position", 1);

        } else if (context instanceof OnlineStoreActivity)
        {
            intent.putExtra("position", 2);
        } else if (context instanceof SettingActivity)
        {
            intent.putExtra("position", 3);
            
        } else if(context instanceof DetailActivity)
        {
        	intent.putExtra("wid", wid);
        }else if (context instanceof BaseReaderActivity)
        {
            intent.putExtra("wid", wid);
            intent.putExtra("cid", cid);
            intent.putExtra("curpage", pageIndex);
            intent.putExtra("imageuri", pageUrl);
        } 
        else if (context instanceof EditDialogueActivity)
        {
			intent.putExtra("modifyshare", 1);
        }

        // Stored before the activity starts so later steps use this context.
        MyApplication.setAttachedContext(context);

        context.startActivity(intent);
        

    }

}
