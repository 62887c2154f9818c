/*
 * Sizes the banner area. getAdSize turns the width of the clAdSpace container, or of the whole
 * window when the container has no width yet, into dp and asks the ads library for an anchored
 * adaptive size for the current orientation. The two container methods make the container match
 * its parent's width and set its height and spacing from dp values through ConversorUnidades. The
 * inner one can also pin a child view to the container's bottom edge.
 */
package com.zentetec.saving.na;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdSize;

public class AdaptiveBanner {

    public static AdSize getAdSize(Activity activity, ConstraintLayout clAdSpace) {

        Rect bounds;
        // WindowMetrics exists from API 30 on, so older releases read the default display size
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            bounds = windowMetrics.getBounds();
        } else {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            int width = point.x;
            bounds = new Rect();
            windowManager.getDefaultDisplay().getRectSize(bounds);
        }
        // Fall back to the window width while the container has not been laid out yet
        float widthPixels = clAdSpace.getWidth();
        if (widthPixels == 0) {
            widthPixels = bounds.width();
        }

        float density = activity.getResources().getDisplayMetrics().density;
        // Dividing pixels by density gives dp, and the cast truncates: 1080 px at density 2.75
        // gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    public static void tamanoContenedorBannerMargenExterno(Context context, ConstraintLayout clAdSpace, int altoAdPpal,
                                                           int alturaMargenTop, int alturaMargenBottom) {
        // The cast requires clAdSpace to sit directly in a LinearLayout, and any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams lpConstraint = (LinearLayout.LayoutParams) clAdSpace.getLayoutParams();
        lpConstraint.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lpConstraint.height = ConversorUnidades.valorDP(context, altoAdPpal);
        // Only the top and bottom margins change, and the current start and end margins are passed
        // back unchanged.
        lpConstraint.setMargins(lpConstraint.getMarginStart(), ConversorUnidades.valorDP(context, alturaMargenTop),
                lpConstraint.getMarginEnd(), ConversorUnidades.valorDP(context, alturaMargenBottom));
        clAdSpace.setLayoutParams(lpConstraint);
    }


    public static void tamanoContenedorBannerMargenInterno(Context context, ConstraintLayout clAdSpace, int altoAdPpal,
                                                           int altoPaddingBottom, @Nullable Integer finesConstraint) {
        ConstraintLayout.LayoutParams lpConstraint = (ConstraintLayout.LayoutParams) clAdSpace.getLayoutParams();
        lpConstraint.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // Each dp value is converted and truncated separately before adding: 50 and 10 dp at
        // density 2.0 give 100 + 20 = 120 px.
        lpConstraint.height = ConversorUnidades.valorDP(context, altoAdPpal) + ConversorUnidades.valorDP(context, altoPaddingBottom);
        clAdSpace.setLayoutParams(lpConstraint);

        if (finesConstraint != null) {
            AdaptiveBanner.setConstraintBottomToBottomOfParent(clAdSpace, finesConstraint);
        }
    }


    public static void setConstraintBottomToBottomOfParent(ConstraintLayout clAdSpace, Integer finesConstraint) {
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the current constraints of the container's children, so applyTo changes
        // only the three sides connected below and leaves the other views as they were.
        set.clone(clAdSpace);
        set.connect(finesConstraint, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(finesConstraint, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(finesConstraint, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.applyTo(clAdSpace);
    }
}
