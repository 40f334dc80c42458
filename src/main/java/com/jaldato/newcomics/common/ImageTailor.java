/*
 * Lets the user pick a crop region over a bitmap scaled to fit the screen, then share it or
 * cancel. setBitmap must be called first: scaleBitmap fits and centres the image and sets up a
 * centred square cropRect, and onDraw paints nothing until the scaled bitmap exists. onTouchEvent
 * sorts each press into a drag, an edge resize or neither, passes moves to moveCrop or resizeCrop,
 * and acts on the share and cancel buttons on release. drawHandles recomputes the button
 * rectangles on every draw, and touches are hit-tested against those last-drawn positions.
 * getBitmap cuts the final region out of the scaled bitmap.
 */
package com.jaldato.newcomics.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.reader.BaseReaderActivity;
import com.jaldato.newcomics.reader.EditDialogueActivity;
import com.jaldato.newcomics.reader.LandscapeReaderActivity;
import com.jaldato.newcomics.reader.PortraitReaderActivity;
import com.jaldato.newcomics.util.ImageUtils;

public class ImageTailor extends View {
    /**
     * These flags are static, so every instance shares them and other classes can read them.
     * scrollEnabled is cleared by a press that is not a resize and during drags, and is set again
     * on release or cancel.
     */
    public static boolean draggingRect = false;
    public static boolean resizingRect = false;
    public static boolean scrollEnabled = true;
    /**
     * sharePressed and cancelPressed are set on ACTION_DOWN over a button. The next ACTION_UP or
     * ACTION_CANCEL performs that button's action and clears the flag.
     */
    public static boolean sharePressed = false;
    public static boolean cancelPressed = false;
    private Bitmap sourceBitmap;
    Paint dimPaint;
    Paint borderPaint;
    Paint cornerPaint;
    Paint textPaint;
    Paint dividerPaint;
    Paint shareButtonPaint;
    Paint cancelButtonPaint;
    Paint bitmapPaint;
    /**
     * Crop region in view coordinates, the same space as imageLeft and imageTop, so subtracting
     * those gives pixel offsets into the scaled bitmap in getBitmap.
     */
    Rect cropRect;
    private float cropX, cropY;
    private int cropSize;
    int screenHeight;
    int screenWidth;
    /**
     * Screen-space bounds of the scaled bitmap as placed by scaleBitmap; moveCrop and resizeCrop
     * keep cropRect against them.
     */
    float imageLeft, imageTop, imageRight, imageBottom;
    private int imageWidth, imageHeight;
    int screenMode; // 0竖屏，1横屏

    private int source = 0; // 0从阅读界面获取，2从编辑界面获取

    float touchX, touchY;

    Context context;

    /**
     * Each value names the corner that stays fixed during a resize: resizeCrop moves the two edges
     * opposite it, e.g. RIGHTBOTTOM moves left and top.
     */
    private enum CropHandle {
        LEFTTOP, LEFTBOTTOM,
        RIGHTTOP, RIGHTBOTTOM,
    }

    CropHandle activeHandle;

    /**
     * The context must be an Activity, because it is cast to read the display metrics; scaleBitmap
     * reads the same size again.
     */
    public ImageTailor(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        Log.v("otcyan", "ImageTailor(Context context, AttributeSet attrs)");
        dimPaint = new Paint();
        dimPaint.setColor(Color.parseColor("#72000000"));

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFB224"));
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.parseColor("#FFFFFF"));
        cornerPaint.setStrokeWidth(1);
        cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFB224"));
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(c.getResources().getDimension(R.dimen.cutscreen_tiptext));
        textPaint.setTextAlign(Paint.Align.CENTER);

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#959595"));
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.STROKE);

        shareButtonPaint = new Paint();
        shareButtonPaint.setStrokeWidth(1);
        shareButtonPaint.setColor(Color.parseColor("#FFF5E9"));
        shareButtonPaint.setStyle(Paint.Style.FILL);

        cancelButtonPaint = new Paint();
        cancelButtonPaint.setStrokeWidth(1);
        cancelButtonPaint.setColor(Color.parseColor("#FFF5E9"));
        cancelButtonPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    /**
     * A null bitmap is ignored and leaves the previous image, crop and source unchanged. A source
     * of 2 makes close restore the edit screen's bottom bar.
     */
    public void setBitmap(Bitmap b, int source) {
        if (b != null) {
            sourceBitmap = scaleBitmap(b, source);
            this.source = source;
        }
    }

    // 选取裁剪区域
    private Bitmap scaleBitmap(Bitmap b, int source) {
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The test that follows compares aspect ratios by cross-multiplying in long, so large
        // bitmaps cannot overflow int. A bitmap that is relatively wider than the screen fills the
        // width; otherwise it fills the height.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 根据图片横竖设置裁剪区域
        if ((long) b.getWidth() * screenHeight > (long) b.getHeight() * screenWidth) {
            // Width-fit case, e.g. a 1080x1920 screen and a 2000x1000 bitmap: imageHeight =
            // 1080*1000/2000 = 540, imageTop = (1920-540)/2 = 690, imageBottom = 1230, and
            // cropSize = 540*3/4 = 405.
            imageWidth = screenWidth;    // 位图宽占满
            imageHeight = imageWidth * b.getHeight() / b.getWidth();  //缩放高
            imageLeft = 0;
            imageTop = (screenHeight - imageHeight) / 2;
            imageRight = screenWidth;
            imageBottom = (screenHeight + imageHeight) / 2;

            cropSize = Math.min(imageWidth, imageHeight) * 3 / 4;
        } else {
            // Height-fit case: the image spans the full screen height and is centred horizontally;
            // integer division can leave imageWidth slightly below the exact ratio.
            imageHeight = screenHeight;     // 位图高占满
            imageWidth = imageHeight * b.getWidth() / b.getHeight();
            imageLeft = (screenWidth - imageWidth) / 2;
            imageTop = 0;
            imageRight = (screenWidth + imageWidth) / 2;
            imageBottom = screenHeight;

            cropSize = Math.min(imageWidth, imageHeight) * 3 / 4;
        }
        // 选取居中正方形作为初始裁剪区域
        cropX = (float) (screenWidth / 2 - cropSize / 2);
        // The square is centred on the screen, which is also the image centre because the image is
        // centred. Continuing the example, cropRect becomes (338, 758, 743, 1163), inside image
        // rows 690 to 1230.
        cropY = (float) (screenHeight / 2 - cropSize / 2);
        cropRect = new Rect((int) cropX, (int) cropY, (int) cropX + cropSize,
                (int) cropY + cropSize);

        // 生成缩放后位图
        return BitmapScaler.scaleBitmap(b, imageWidth, imageHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the bitmap first, then the dimming and border over it, then the
        // handles and buttons. With no bitmap set, only the base view is drawn.
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            // 限制宽高<屏幕宽高...缩放比例也由imageWidth/bitmap.getWidth获得
            canvas.drawBitmap(sourceBitmap, imageLeft, imageTop, bitmapPaint);

            drawDim(canvas);
            drawHandles(canvas);
            // The tip text above the crop box is hidden while an edge is being resized.
            if (!resizingRect) {
                int tipDis = (int) getResources().getDimension(R.dimen.cutscreen_tipmargin);
                canvas.drawText(getResources().getString(R.string.reader_draggertip),
                        (cropRect.left + cropRect.right) / 2, cropRect.top - tipDis, textPaint);
            }
        }
    }

    /**
     * Hides the view. For source 2 the context must be an EditDialogueActivity, whose bottom bar
     * is shown again.
     */
    public void close() {
        this.setVisibility(GONE);
        if (source == 2) {
            ((EditDialogueActivity)this.context).bottomBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so secondary-pointer actions match no case and only trigger
        // a redraw.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;

                // 判定是移动还是缩放
                if (x > cropRect.left + 100 && x < cropRect.right - 100
                        && y > cropRect.top + 100 && y < cropRect.bottom - 100) {
                    // Press classification uses a 100px band on each side of the border. More than
                    // 100px inside every edge drags, more than 100px outside any edge does
                    // neither, and anything in between resizes from the corner picked by
                    // hitHandle. E.g. with cropRect (338, 758, 743, 1163), (540, 960) drags and
                    // (350, 770) resizes.
                    draggingRect = true;
                    resizingRect = false;
                } else if (x < cropRect.left - 100 || y < cropRect.top - 100
                        || x > cropRect.right + 100 || y > cropRect.bottom + 100) {
                    draggingRect = false;
                    resizingRect = false;
                } else {
                    draggingRect = false;
                    resizingRect = true;
                    activeHandle = hitHandle(touchX, touchY);
                }

                // Scrolling is turned off for drags and for presses outside the crop box, but left
                // as it is for resizes.
                if (!resizingRect) {
                    scrollEnabled = false;
                }

                // The button rectangles are those set by the last drawHandles call. This check
                // runs separately from the classification above, so a press on a button can also
                // start a drag or resize. The pressed colour keeps the same RGB with a lower
                // alpha.
                if (x >= shareButtonRect.left && x <= shareButtonRect.right
                        && y >= shareButtonRect.top && y <= shareButtonRect.bottom) {
                    shareButtonPaint.setColor(Color.parseColor("#e0FFF5E9"));
                    sharePressed = true;
                } else if (x >= cancelButtonRect.left && x <= cancelButtonRect.right
                        && y >= cancelButtonRect.top && y <= cancelButtonRect.bottom) {
                    cancelButtonPaint.setColor(Color.parseColor("#e0FFF5E9"));
                    cancelPressed = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event and touchX/touchY are then advanced, so
                // each move applies only the increment since the last event.
                if (draggingRect) {
                    moveCrop(x - touchX, y - touchY);
                    touchX = x;
                    touchY = y;
                    scrollEnabled = false;
                }

                if (resizingRect) {
                    resizeCrop(x - touchX, y - touchY);
                    touchX = x;
                    touchY = y;
                }
                break;

            // Release and cancel both end resizing and restore the button colours, and a button
            // press recorded on ACTION_DOWN fires here. draggingRect keeps its value until the
            // next ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollEnabled = true;
                resizingRect = false;
                shareButtonPaint.setColor(Color.parseColor("#FFF5E9"));
                cancelButtonPaint.setColor(Color.parseColor("#FFF5E9"));
                if (sharePressed) {
                    showShareDialog();
                    sharePressed = false;
                } else if (cancelPressed) {
                    close();
                    cancelPressed = false;
                }
                break;
        }

        // Redraws after every event and consumes every event by returning true.
        invalidate();
        return true;
    }

    Dialog shareDialog;

    /**
     * Builds a new dialog on each call. The sharing listeners receive this view plus the image
     * path, title and URL chosen from the host type.
     */
    public void showShareDialog() {
        shareDialog = new Dialog(context, R.style.xmhDialog);
        // Any screenMode other than 0 picks the landscape layout.
        if (screenMode == 0) {
            shareDialog.setContentView(R.layout.dialog_share_capture);
        }
        else {
            shareDialog.setContentView(R.layout.dialog_share_landscape_capture);
        }
        Window dialogWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // windowAnimations is set on the attributes object the window returns, before show() is
        // called.
        lp.windowAnimations = R.style.Animations_ShareDialog;
        shareDialog.show();

        Button cancelBtn = (Button) shareDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new CancelClickListener(ImageTailor.this));
        LinearLayout blankArea = (LinearLayout) shareDialog.findViewById(R.id.blank);
        blankArea.setOnClickListener(new DismissClickListener(ImageTailor.this));

        Button saveCaptureBtn = (Button) shareDialog.findViewById(R.id.saveCapture);
        saveCaptureBtn.setOnClickListener(new SaveCaptureClickListener(this));

        //分享
        boolean fromReader = context instanceof BaseReaderActivity;
        // Reader hosts supply the comic info, comic name and chapter URL. An edit host supplies
        // only the current page key, and any other host gets a new default ImagePath. Non-reader
        // hosts share the app name and app URL strings.
        boolean fromEdit = context instanceof EditDialogueActivity;
        ImagePath path;
        if (fromReader) {
            path = ((BaseReaderActivity) context).getComicInfo();
        } else if (fromEdit) {
            path = ((EditDialogueActivity) context).currentPageKey();
        } else {
            path = new ImagePath();
        }
        String title = fromReader ? ((BaseReaderActivity) context).getComicName() : context.getString(R.string.app_name);
        String url = fromReader ? ((BaseReaderActivity) context).getChapterUrl() : context.getString(R.string.share_appurl);

        Button weixinBtn = ((Button) shareDialog.findViewById(R.id.weixin));
        weixinBtn.setOnClickListener(new ShareFirstClickListener(this, path, title, url));
        Button friendBtn = ((Button) shareDialog.findViewById(R.id.friend));
        friendBtn.setOnClickListener(new ShareSecondClickListener(this, path, title, url));

        Button weiboBtn = ((Button) shareDialog.findViewById(R.id.weibo));
        weiboBtn.setOnClickListener(new ShareOptionClickListener(this, fromReader, fromEdit, path, title, url));
        Button qzoneBtn = ((Button) shareDialog.findViewById(R.id.qqzone));
        qzoneBtn.setOnClickListener(new ShareThirdClickListener(this, path, title, url));
        Button qqBtn = ((Button) shareDialog.findViewById(R.id.qq));
        qqBtn.setOnClickListener(new ShareFourthClickListener(this, path, title, url));
    }

    float defaultOffset = 12.0F;

    /**
     * Tests four regions in order and returns the first match. The band around the top-left corner
     * (the left edge down to half height plus 100px, and the top edge across to half width plus
     * 100px) gives RIGHTBOTTOM, the bottom-right gives LEFTTOP, the bottom-left gives RIGHTTOP and
     * the top-right gives LEFTBOTTOM, so the result is the opposite, fixed corner. Near edge
     * midpoints the regions overlap and the earlier test wins; null means no region matched.
     */
    private CropHandle hitHandle(float x, float y) {
        if ((x <= cropRect.left + 100 && x >= cropRect.left - 100
                && y <= cropRect.top + (cropRect.bottom - cropRect.top) / 2 + 100
                && y >= cropRect.top - 100)
                || (x >= cropRect.left - 100
                && x <= cropRect.left + (cropRect.right - cropRect.left) / 2 + 100
                && y <= cropRect.top + 100
                && y >= cropRect.top - 100)) {
            return CropHandle.RIGHTBOTTOM;
        } else if ((x <= cropRect.right + 100 && x >= cropRect.right - 100
                && y <= cropRect.bottom + 100
                && y >= cropRect.top + (cropRect.bottom - cropRect.top) / 2 - 100)
                || (x >= cropRect.left + (cropRect.right - cropRect.left) / 2 - 100
                && x <= cropRect.right + 100 && y <= cropRect.bottom + 100
                && y >= cropRect.bottom - 100)) {
            return CropHandle.LEFTTOP;
        } else if ((x <= cropRect.left + 100 && x >= cropRect.left - 100
                && y <= cropRect.bottom + 100
                && y >= cropRect.top + (cropRect.bottom - cropRect.top) / 2 - 100)
                || (x >= cropRect.left - 100
                && x <= cropRect.left + (cropRect.right - cropRect.left) / 2 + 100
                && y <= cropRect.bottom + 100 && y >= cropRect.bottom - 100)) {
            return CropHandle.RIGHTTOP;
        } else if ((x <= cropRect.right + 100
                && x >= cropRect.left + (cropRect.right - cropRect.left) / 2 - 100
                && y <= cropRect.top + 100 && y >= cropRect.top - 100)
                || (x >= cropRect.right - 100 && x <= cropRect.right + 100
                && y <= cropRect.top + (cropRect.bottom - cropRect.top) / 2 + 100
                && y >= cropRect.top - 100)) {
            return CropHandle.LEFTBOTTOM;
        }
        return null;
    }

    /**
     * x and y are deltas, and compound assignment on the int Rect fields truncates each sum toward
     * zero. Edges move independently, so the box need not stay square. With a null activeHandle no
     * edge moves and only the clamping below runs.
     */
    private void resizeCrop(float x, float y) {
        if (activeHandle == CropHandle.RIGHTBOTTOM) {
            cropRect.left += x;
            cropRect.top += y;
        }
        if (activeHandle == CropHandle.LEFTTOP) {
            cropRect.right += x;
            cropRect.bottom += y;
        }
        if (activeHandle == CropHandle.RIGHTTOP) {
            cropRect.left += x;
            cropRect.bottom += y;
        }
        if (activeHandle == CropHandle.LEFTBOTTOM) {
            cropRect.right += x;
            cropRect.top += y;
        }

        //限制裁剪大小不超过位图
        cropRect.left = (int) (cropRect.left < imageLeft ? imageLeft : cropRect.left);
        cropRect.top = (int) (cropRect.top < imageTop ? imageTop : cropRect.top);
        cropRect.right = (int) (cropRect.right > imageRight ? imageRight
                : cropRect.right);
        cropRect.bottom = (int) (cropRect.bottom > imageBottom ? imageBottom
                : cropRect.bottom);

        // 宽或高不大于0时重新调整边界
        int temp = cropRect.right - cropRect.left;
        // If clamping or a drag past the opposite edge leaves no width, the box is rebuilt around
        // the old right edge. E.g. left 500 and right 480 give temp -20, then left = 479 and right
        // = 480 + 21 = 501, each still limited to the image.
        if (temp <= 0) {
            cropRect.left = (int) Math.max(cropRect.right - 1, imageLeft);
            cropRect.right = (int) Math.min(cropRect.right - (temp - 1), imageRight);
        }
        temp = cropRect.bottom - cropRect.top;
        // The same repair for height, built around the old bottom edge.
        if (temp <= 0) {
            cropRect.top = (int) Math.max(cropRect.bottom - 1, imageTop);
            cropRect.bottom = (int) Math.min(cropRect.bottom - (temp - 1), imageBottom);
        }
    }

    // 拖动移动
    private void moveCrop(float x, float y) {
        // Works out the fully moved edges as candidates, then takes the first matching case in
        // order: left and top both past the image, right and bottom both past it, then single-edge
        // cases, else a plain shift. In each case, edges that reach the image bounds are pinned to
        // them, and edges the chosen case does not touch keep their current values.
        float movedLeft = cropRect.left + x;
        float movedRight = cropRect.right + x;
        float movedTop = cropRect.top + y;
        float movedBottom = cropRect.bottom + y;
        if (movedLeft <= imageLeft && movedTop <= imageTop) {
            cropRect.left = (int) imageLeft;
            cropRect.top = (int) imageTop;
        } else if (movedRight >= imageRight && movedBottom >= imageBottom) {
            cropRect.right = (int) imageRight;
            cropRect.bottom = (int) imageBottom;
        } else if (movedLeft <= imageLeft && movedTop > imageTop) {
            // Left reached: left is pinned and the vertical part still applies, unless the bottom
            // would pass the image, in which case the bottom is pinned instead.
            cropRect.left = (int) imageLeft;
            if (movedBottom >= imageBottom) {
                cropRect.bottom = (int) imageBottom;
            } else {
                cropRect.top += y;
                cropRect.bottom += y;
            }
        } else if (movedLeft > imageLeft && movedTop <= imageTop) {
            cropRect.top = (int) imageTop;
            if (movedRight >= imageRight) {
                cropRect.right = (int) imageRight;
            } else {
                cropRect.left += x;
                cropRect.right += x;
            }
        } else if (movedRight >= imageRight && movedTop > imageTop) {
            // Right reached with top inside: the bottom is known to stay inside, because right and
            // bottom together were handled earlier, so only the vertical shift applies.
            cropRect.right = (int) imageRight;
            cropRect.top += y;
            cropRect.bottom += y;
        } else if (movedRight < imageRight && movedBottom >= imageBottom) {
            // Bottom reached with right inside: the left-reached cases came earlier, so only the
            // horizontal shift applies.
            cropRect.bottom = (int) imageBottom;
            cropRect.left += x;
            cropRect.right += x;
        } else {
            cropRect.left += x;
            cropRect.right += x;
            cropRect.bottom += y;
            cropRect.top += y;
        }
    }

    /**
     * Dims the image outside cropRect with four non-overlapping strips. They are the full-width
     * band above the box, the left band from the box top down, the band below the box from its
     * left edge rightwards, and the band to the right of the box beside it; together they cover
     * the image minus the box.
     */
    private void drawDim(Canvas canvas) {
        // 裁剪区域上下左右灰色区域
        canvas.drawRect(imageLeft, imageTop, imageLeft + imageWidth, cropRect.top,
                dimPaint);
        canvas.drawRect(imageLeft, cropRect.top, cropRect.left, imageTop + imageHeight,
                dimPaint);
        canvas.drawRect(cropRect.left, cropRect.bottom, imageLeft + imageWidth,
                imageTop + imageHeight, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageLeft + imageWidth,
                cropRect.bottom, dimPaint);
        // 裁剪框
        canvas.drawRect(cropRect, borderPaint);
    }

    // 裁剪框四个角
    private void drawHandles(Canvas canvas) {
        // Each corner gets a 2*radius square centred on the corner point, filled white and then
        // outlined in the border colour.
        int radius = (int)(getResources().getDimension(R.dimen.cutscreen_4corner_r));
        canvas.drawRect(cropRect.left - radius, cropRect.top - radius,
                cropRect.left + radius, cropRect.top + radius, cornerPaint);
        canvas.drawRect(cropRect.right - radius, cropRect.top - radius,
                cropRect.right + radius, cropRect.top + radius, cornerPaint);
        canvas.drawRect(cropRect.left - radius, cropRect.bottom - radius,
                cropRect.left + radius, cropRect.bottom + radius, cornerPaint);
        canvas.drawRect(cropRect.right - radius, cropRect.bottom - radius,
                cropRect.right + radius, cropRect.bottom + radius, cornerPaint);
        canvas.drawRect(cropRect.left - radius, cropRect.top - radius,
                cropRect.left + radius, cropRect.top + radius, borderPaint);
        canvas.drawRect(cropRect.right - radius, cropRect.top - radius,
                cropRect.right + radius, cropRect.top + radius, borderPaint);
        canvas.drawRect(cropRect.left - radius, cropRect.bottom - radius,
                cropRect.left + radius, cropRect.bottom + radius, borderPaint);
        canvas.drawRect(cropRect.right - radius, cropRect.bottom - radius,
                cropRect.right + radius, cropRect.bottom + radius, borderPaint);

        // While resizing, a radius-sized square in the text colour marks the moving corner, the
        // one opposite activeHandle; e.g. LEFTTOP marks the bottom-right corner.
        if (resizingRect) {
            int x = (activeHandle == CropHandle.LEFTTOP || activeHandle == CropHandle.LEFTBOTTOM)
                    ? (cropRect.right - radius / 2)
                    : (cropRect.left - radius / 2);
            int y = (activeHandle == CropHandle.LEFTTOP || activeHandle == CropHandle.RIGHTTOP)
                    ? (cropRect.bottom - radius / 2)
                    : (cropRect.top - radius / 2);
            canvas.drawRect(x, y, x + radius, y + radius, textPaint);
        }

        // 绘制分享和取消按钮
        Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.capture_ok);
        Bitmap cancelBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.capture_cancel);
        // Default layout: the share button is right-aligned with the box, 50px below it, with
        // cancel directly to its left. E.g. with a 150px button width and a right edge of 743,
        // share spans 593 to 743 and cancel 443 to 593. Both icons are decoded from resources on
        // every draw.
        int dialogWidth = (int) context.getResources().getDimension(R.dimen.capture_btn_w);
        int dialogHeight = (int) context.getResources().getDimension(R.dimen.capture_btn_h);
        int left = cropRect.right - dialogWidth;
        int top = cropRect.bottom + 50;
        int right = left + dialogWidth;
        int bottom = top + dialogHeight;
        shareButtonRect.set(left, top, right, bottom);
        cancelButtonRect.set(left - dialogWidth, top, right - dialogWidth, bottom);
        // 剪切区域左侧不足以显示按钮则放在屏幕最左侧
        if (cropRect.right < dialogWidth * 2) {
            // The pair is moved to x 0 to 2*width, cancel first, and keeps its vertical position.
            shareButtonRect.left = dialogWidth;
            shareButtonRect.right = dialogWidth * 2;
            cancelButtonRect.left = 0;
            cancelButtonRect.right = dialogWidth;
        }
        // 剪切区域底部不足以显示按钮则放在区域底边上方
        if (cropRect.bottom + dialogWidth >= screenHeight) {
            // The moved buttons sit 50px above the box's bottom edge, so they overlap the box.
            shareButtonRect.top = cropRect.bottom - 50 - dialogHeight;
            shareButtonRect.bottom = shareButtonRect.top + dialogHeight;
            cancelButtonRect.top = cropRect.bottom - 50 - dialogHeight;
            cancelButtonRect.bottom = cancelButtonRect.top + dialogHeight;
        }
        Rect shareRect = new Rect(shareButtonRect.left, shareButtonRect.top,
                shareButtonRect.right, shareButtonRect.bottom);
        canvas.drawRect(shareRect, shareButtonPaint);
        // Icons are centred in their buttons by halving the leftover space with >> 1. The cancel
        // background is offset 2px to the right, and a 1px divider is drawn just right of the
        // share button.
        int x = (shareButtonRect.width() - shareBitmap.getWidth()) >> 1;
        int y = (shareButtonRect.height() - shareBitmap.getHeight()) >> 1;
        canvas.drawBitmap(shareBitmap, x + shareButtonRect.left, y + shareButtonRect.top,
                shareButtonPaint);
        Rect cancelRect = new Rect(cancelButtonRect.left + 2, cancelButtonRect.top,
                cancelButtonRect.right + 2, cancelButtonRect.bottom);
        canvas.drawRect(cancelRect, cancelButtonPaint);
        x = (cancelButtonRect.width() - cancelBitmap.getWidth()) >> 1;
        y = (cancelButtonRect.height() - cancelBitmap.getHeight()) >> 1;
        canvas.drawBitmap(cancelBitmap, x + cancelButtonRect.left, y + cancelButtonRect.top,
                cancelButtonPaint);
        canvas.drawRect(shareButtonRect.right + 1, shareButtonRect.top,
                shareButtonRect.right + 2, shareButtonRect.bottom, dividerPaint);
    }

    // 按裁剪框截取位图
    public Bitmap getBitmap() {
        // Converts view coordinates to offsets in the scaled bitmap by subtracting the image
        // origin. E.g. the box (338, 758, 743, 1163) with imageTop 690 cuts a 405x405 region
        // starting at (338, 68). Bitmap.createBitmap throws IllegalArgumentException if the region
        // falls outside the bitmap.
        int left = (int) (cropRect.left - imageLeft);
        int top = (int) (cropRect.top - imageTop);
        int cropWidth = cropRect.right - cropRect.left;
        int cropHeight = cropRect.bottom - cropRect.top;
        Bitmap croppedImage = Bitmap.createBitmap(sourceBitmap, left, top, cropWidth, cropHeight);
        // Only the reader and edit hosts get the watermark; any other host receives the plain
        // crop.
        if(context instanceof EditDialogueActivity || context instanceof LandscapeReaderActivity || context instanceof PortraitReaderActivity)
            ImageUtils.applyWatermark(croppedImage);
        return croppedImage;
    }

    /**
     * Set by drawHandles on each draw and read by onTouchEvent, so they stay empty until the view
     * has drawn once.
     */
    private Rect shareButtonRect = new Rect();
    private Rect cancelButtonRect = new Rect();
}
