/*
 * An ImageView that is a fixed 48 dp square and shows an age badge drawable chosen by resource
 * name. It also computes the activity window's visible area clear of a display cutout. Each new
 * view rewrites the shared static size.
 */
package com.soldavio.okjoysdk.function.rightAge;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * The age-rating badge (8+, 12+, 16+) that RightAgeManager adds to the activity's window.
 */
public class SoldaVioAgeFloatWindowView extends ImageView {

    // 悬浮窗宽高（px），创建视图时按 dp 换算
    public static int viewWidth;
    /**
     * Both sizes are static, like viewWidth, so every constructor call overwrites them for all
     * instances; readers see the size from the last view made.
     */
    public static int viewHeight;

    private static final float VIEW_SIZE_DP = 48.0f;

    private final Activity activity;
    private WindowManager.LayoutParams mLayoutParams;
    private FloatWindowListener listener;

    public SoldaVioAgeFloatWindowView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Converts dp to px, rounded to nearest. At density 2.75, 48 × 2.75 = 132, plus 0.5 gives
        // 132.5, and the cast truncates it to 132.
        int size = (int) (VIEW_SIZE_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
        viewWidth = size;
        viewHeight = size;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The part of the activity's window that is visible and clear of a display cutout, in screen
     * coordinates.
     */
    public Rect getWindowSafeAreaRect() {
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Cutout insets exist from Android 9; on earlier versions the visible frame is returned
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            // Root insets are null until the decor view is attached, and then the cutout step is
            // skipped.
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                rect.left = Math.max(rect.left, cutout.getSafeInsetLeft());
                rect.top = Math.max(rect.top, cutout.getSafeInsetTop());
                // Right and bottom are clipped only after layout. Before that, a zero width or
                // height minus the inset would push those edges to zero or below.
                if (decorView.getWidth() > 0 && decorView.getHeight() > 0) {
                    rect.right = Math.min(rect.right, decorView.getWidth() - cutout.getSafeInsetRight());
                    rect.bottom = Math.min(rect.bottom, decorView.getHeight() - cutout.getSafeInsetBottom());
                }
            }
        }
        return rect;
    }

    public void setmLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    /**
     * Shows the drawable of that name; an unknown name leaves the image as it was.
     */
    public void setImageResName(String resName) {
        int resId = SoldaVioResourcesUtil.getDrawableId(activity, resName);
        if (resId > 0) {
            setImageResource(resId);
        }
    }

    public void setOnListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    public interface FloatWindowListener {
    }
}
