/*
 * Holds global screen settings as static fields: orientation, portrait by default, plus
 * full-screen and keep-screen-on flags that start off.
 */
package com.jaldato.newcomics.data;

public class Display
{
        public static class ScreenConfig
        {
                public static enum Orientation
                {
                        Portrait, Landscape, Adaptive
                };

                public static Orientation orientation = Orientation.Portrait;
                public static boolean fullScreen = false;
                public static boolean keepOn = false;
        }
}
