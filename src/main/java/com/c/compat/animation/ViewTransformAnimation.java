package com.c.compat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Provides an implementation of Animation that applies the view's transform properties
 * (alpha, pivot, translation, scale and rotation) through the view's display matrix.
 */
public final class ViewTransformAnimation extends Animation { 
    
    /** True if the platform requires an animation to render property changes */
    public static final boolean isLegacy = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    
    /** Used to pool instances of this animation */
    private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();
    
    /** Scratch value to simulate 3D transformations using android.graphics.Camera */
    private final Camera camera = new Camera();

    /** Wrapped view */
    private final WeakReference<View> viewRef; 

    /**
     * Defaults form the identity transform: full alpha, unit scale, no rotation or translation.
     */
    private float alpha = 1f;
    private float pivotX, pivotY;
    private float translationX, translationY;
    private float scaleX = 1f, scaleY = 1f;
    private float rotationX, rotationY, rotationZ;
    
    /** Indicates whether the pivot has been set explicitly */
    private boolean pivotSet;
    
    /** Temporary values used to compute the invalidation region */
    private final RectF preBounds = new RectF();
    private final RectF postBounds = new RectF();

    /** Reusable matrix instance for transform calculations */
    private final Matrix matrix = new Matrix();
    
    
    /**
     * Returns the animation attached to the view, attaching a new one if the view has none.
     */
    public static ViewTransformAnimation obtain(View view) {
        // An instance is reused only while it is still the view's current animation. If anything
        // replaced or cleared it, a fresh one with default values is attached, and earlier values
        // are not carried over.
        ViewTransformAnimation anim = instances.get(view);
        if (anim == null || anim != view.getAnimation()) {
            anim = new ViewTransformAnimation(view);
            instances.put(view, anim);
        }
        return anim;
    }

    /**
     * Private c'tor
     */
    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after applies the transformation at once and keeps it after the
        // animation ends, so the properties stay in effect.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        // Held weakly because the pool map's value would otherwise keep its key view reachable,
        // and the entry would never be dropped.
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * @see View#setPivotX(float)
     */
    public void setPivotX(float pivotX) { 
        // The first call always proceeds, even for 0, because until a pivot is set the effective
        // pivot is the view centre. Once pivotSet is true, pivotY is used as stored (0 unless
        // set), not half the height.
        if (pivotSet && this.pivotX == pivotX)
            return;
        
        // Bounds are captured before the change so the parent erases the old area as well as
        // drawing the new one.
        captureBounds();
        pivotSet = true;
        this.pivotX = pivotX;
        invalidateBounds();
    }
    
    /**
     * @see View#setTranslationX(float)
     */
    public void setTranslationX(float translationX) { 
        if (this.translationX == translationX)
            return;
        
        captureBounds();
        this.translationX = translationX;
        invalidateBounds();
    }
    
    /**
     * Stores the view's bounds before a property change.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (view != null)
            computeBounds(preBounds, view);
    }
    
    /**
     * Invalidates the parent over the union of the view's bounds before and after a property change.
     */
    private void invalidateBounds() {
        View view = viewRef.get();
        if (view == null || view.getParent() == null)
            return;
        
        // Save off the invalidation region in order to union with the pre-change bounds
        RectF bounds = this.postBounds;
        computeBounds(bounds, view);
        // The floor and ceil below widen the float union outward, so partly covered pixels are
        // redrawn too.
        bounds.union(preBounds);
        
        // Invalidate the bounds of the container since it will have to redraw in order to erase
        ((View) view.getParent()).invalidate(
            (int) Math.floor(bounds.left),
            (int) Math.floor(bounds.top),
            (int) Math.ceil(bounds.right),
            (int) Math.ceil(bounds.bottom));
    }
    
    /**
     * Stores a view's post-transformation bounds in a rectangle so that the proper area of the view's
     * parent can be invalidated.
     * 
     * @param bounds a rectangle to push the view's bounds (left, top, right, bottom coordinates) into
     * @param view the view for which a transformation will be applied
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        
        Matrix matrix = this.matrix;
        matrix.reset();
        
        // MAP the view's boundaries into the transformation coordinates
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        
        // MAP the view's position bounds relative to the parent
        bounds.offset(view.getLeft(), view.getTop());
        
        // Keeps left <= right and top <= bottom before the rectangle is used for invalidation.
        if (bounds.right < bounds.left) {
            float temp = bounds.right;
            bounds.right = bounds.left;
            bounds.left = temp;
        }
        if (bounds.bottom < bounds.top) {
            float temp = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = temp;
        }
    }
    

    /** 
     * Computes the necessary view transformation based on the current values of the wrapped animator
     * and applies it to the supplied Matrix.
     * 
     * @param matrix a Matrix to concatenate the view's transformation data to
     * @param view the view for which a transformation will be applied
     */
    private void applyMatrix(Matrix matrix, View view) { 
        final float width = view.getWidth();
        final float height = view.getHeight();
        
        // Without an explicit pivot the centre is used, taken from the current size on every call.
        final float px = pivotSet ? pivotX : width / 2f;
        final float py = pivotSet ? pivotY : height / 2f;
        
        final float rx = rotationX;
        final float ry = rotationY;
        final float rz = rotationZ;
        
        if (rx != 0f || ry != 0f || rz != 0f) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            camera.rotateZ(-rz);
            camera.getMatrix(matrix);
            camera.restore();
            
            // Moving the pivot to the origin before the rotation and back after it makes the
            // rotation turn around (px, py) rather than the top-left corner.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }
        
        final float sx = scaleX;
        final float sy = scaleY;
        
        if (sx != 1f || sy != 1f) {
            // postScale scales about the origin, and the translation moves the pivot back.
            // Example: width 100, px 50, sx 2 maps 50 to 100, then -(50/100)*(200-100) = -50
            // returns it to 50.
            matrix.postScale(sx, sy);
            matrix.postTranslate(
                -(px / width) * ((sx * width) - width), 
                -(py / height) * ((sy * height) - height));
        }
        
        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(translationX, translationY);
    }
    
    /**
     * @see Animation#applyTransformation(float, android.view.animation.Transformation)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // interpolatedTime is ignored; the stored values are applied as they are.
        View view = viewRef.get();
        if (view != null) {
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }
}
