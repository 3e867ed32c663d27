package com.amazon.identity.frc.FrcCookiesManager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayInfo
{
    private static final String TAG = DisplayInfo.class.getName();

    private DisplayInfo()
    {
    }

    /**
     * Get the display Metrics.
     * @param context App context.
     * @return Display Metrics.
     * */
    private static DisplayMetrics getDisplayMetrics(final Context context)
    {
        WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mgr.getDefaultDisplay();
        // With no default display, the metrics stay as newly constructed, so their int fields are
        // 0. Callers then get "0" instead of an error.
        if (null != display)
        {
            display.getMetrics(metrics);
        }
        else
        {
            Log.e(TAG, "getDefaultDisplay() returned is null.");
        }
        return metrics;
    }

    /**
     * Get the device screen width in pixels.
     * @param context App context.
     * @return Screen width in pixels.
     * */
    public static String getScreenWidth(final Context context)
    {
        // Metrics are fetched again on each call, so width and height read separately can disagree
        // if the display changes in between. A width of 1080 is returned as "1080".
        DisplayMetrics metrics = getDisplayMetrics(context);
        int width = metrics.widthPixels;
        return Integer.toString(width);
    }
    
    /**
     * Get the device screen height in pixels.
     * @param context App context.
     * @return Screen height in pixels.
     * */
    public static String getScreenHeight(final Context context)
    {
        DisplayMetrics metrics = getDisplayMetrics(context);
        int height = metrics.heightPixels;
        return Integer.toString(height);
    }

}
