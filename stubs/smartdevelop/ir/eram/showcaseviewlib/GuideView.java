/*
 * Stand-in for ShowcaseView's GuideView (not served here): show() lays a full-window overlay on the
 * activity's decor view, dimming everything but the target, with a white box holding the title and
 * content below the target (above it when there is no room). With DismissType.outside a touch
 * outside the box removes the overlay and calls GuideListener.onDismiss(target).
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final View targetView;
    private final DismissType dismissType;
    private final PointerType pointerType;
    private final float circleInnerIndicatorSize;
    private final GuideListener guideListener;
    private final LinearLayout box;
    private final int margin;
    private final int gap;
    private final Rect targetRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Builder builder) {
        super(builder.context);
        targetView = builder.targetView;
        dismissType = builder.dismissType;
        pointerType = builder.pointerType;
        circleInnerIndicatorSize = builder.circleInnerIndicatorSize;
        guideListener = builder.guideListener;
        float density = getResources().getDisplayMetrics().density;
        margin = (int) (16 * density);
        gap = (int) (24 * density);
        setWillNotDraw(false);

        TextView tvTitle = new TextView(builder.context);
        tvTitle.setText(builder.title);
        tvTitle.setTextSize(builder.titleTextSize);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView tvContent = new TextView(builder.context);
        tvContent.setText(builder.contentSpan);
        tvContent.setTextSize(builder.contentTextSize);

        box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(margin, margin, margin, margin);
        box.addView(tvTitle);
        box.addView(tvContent);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, 0);
        addView(box, lp);
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Places the box once the target has its place in the window. Gravity.center (the only one)
    // centres the box on the target, kept inside the window.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] pos = new int[2];
        getLocationInWindow(own);
        targetView.getLocationInWindow(pos);
        targetRect.set(pos[0] - own[0], pos[1] - own[1],
                pos[0] - own[0] + targetView.getWidth(), pos[1] - own[1] + targetView.getHeight());

        int w = box.getMeasuredWidth();
        int h = box.getMeasuredHeight();
        int x = Math.max(margin, Math.min(targetRect.centerX() - w / 2, getWidth() - margin - w));
        int y = targetRect.bottom + gap;
        if (y + h > getHeight() - margin) {
            y = Math.max(margin, targetRect.top - gap - h);
        }
        box.layout(x, y, x + w, y + h);
    }

    // Dims all but the target; the arrow pointer is a line from a dot on the target to the box.
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xB3000000);
        canvas.drawRect(0, 0, getWidth(), targetRect.top, paint);
        canvas.drawRect(0, targetRect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, paint);
        canvas.drawRect(targetRect.right, targetRect.top, getWidth(), targetRect.bottom, paint);

        if (pointerType == PointerType.arrow) {
            float px = Math.max(box.getLeft() + margin, Math.min(targetRect.centerX(), box.getRight() - margin));
            boolean below = box.getTop() >= targetRect.bottom;
            float from = below ? targetRect.bottom : targetRect.top;
            float to = below ? box.getTop() : box.getBottom();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(margin / 8f);
            canvas.drawLine(px, from, px, to, paint);
            canvas.drawCircle(px, from, circleInnerIndicatorSize / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == DismissType.outside
                && !(event.getX() >= box.getLeft() && event.getX() < box.getRight()
                && event.getY() >= box.getTop() && event.getY() < box.getBottom())) {
            ((ViewGroup) getParent()).removeView(this);
            if (guideListener != null) {
                guideListener.onDismiss(targetView);
            }
        }
        return true;
    }

    public static class Builder {

        private final Context context;
        private View targetView;
        private String title;
        private Spannable contentSpan;
        private int titleTextSize = 20;
        private int contentTextSize = 14;
        private DismissType dismissType;
        private PointerType pointerType;
        private float circleInnerIndicatorSize;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        // Sizes in sp.
        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentSpan(Spannable contentSpan) {
            this.contentSpan = contentSpan;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setPointerType(PointerType pointerType) {
            this.pointerType = pointerType;
            return this;
        }

        // Gravity.center is the only one, and the box is always centred on the target.
        public Builder setGravity(Gravity gravity) {
            // The argument is ignored in this stub; the ShowcaseView library stores the gravity
            // and places the message box by it.
            return this;
        }

        // Diameter in px of the dot the arrow pointer starts from.
        public Builder setCircleInnerIndicatorSize(float circleInnerIndicatorSize) {
            this.circleInnerIndicatorSize = circleInnerIndicatorSize;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
