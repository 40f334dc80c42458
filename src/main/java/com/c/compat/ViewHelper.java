package com.c.compat;

import android.view.View;

import com.c.compat.animation.ViewTransformAnimation;

/**
 * A class that vends an interface to a typical {@link View}'s transform properties. On platforms
 * prior to 3.0, an instance of {@link ViewTransformAnimation} is affixed to the view in order to manipulate
 * the view's display matrix. 
 */
public final class ViewHelper { 

    /**
     * Sets the x position of the point around which the view is transformed.
     * 
     * @param view the View to move
     * @param pivotX the x position to apply to the view's transform
     */
    public static void setPivotX(View view, float pivotX) {
        // isLegacy is true below Honeycomb, where View has no transform setters, so the value is
        // held and drawn by a ViewTransformAnimation attached to the view.
        if (ViewTransformAnimation.isLegacy)
            ViewTransformAnimation.obtain(view).setPivotX(pivotX);
        else
            PreHoneycombImpl.setPivotX(view, pivotX);
    }

    /**
     * Sets the View's translation 
     * 
     * @param view the View to move
     * @param translationX the x position to apply to the view's transform
     */
    public static void setTranslationX(View view, float translationX) { 
        // Same split as setPivotX; on the legacy path an unchanged value returns early without
        // invalidating.
        if (ViewTransformAnimation.isLegacy)
            ViewTransformAnimation.obtain(view).setTranslationX(translationX);
        else
            PreHoneycombImpl.setTranslationX(view, translationX);
    }

    
    /**
     * Direct calls to the platform's View transform setters, used from Honeycomb on.
     */
    private static final class PreHoneycombImpl {

        /**
         * @see View#setPivotX(float)
         */
        static void setPivotX(View view, float pivotX) {
            // Only reached when isLegacy is false, i.e. API 11 and up, where these View setters
            // exist.
            view.setPivotX(pivotX);
        }
        
        /**
         * @see View#setTranslationX(float)
         */
        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }
    } 
}
