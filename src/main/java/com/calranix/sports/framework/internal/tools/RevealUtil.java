/*
 * Debug aid that overlays a labelled, randomly colored frame on a container. addTag builds a
 * TagFrame that fills the container, turns its background into a centered bitmap background, and
 * adds it at 0.9 alpha. The frame then draws a colored border and the centered label in onDraw.
 * Nothing is added unless the runtime debug flag is on.
 */
package com.calranix.sports.framework.internal.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Random;

public final class RevealUtil {

    private static final RevealUtil INSTANCE = new RevealUtil();

    private static final Random random = new Random();

    static {
        // Seeding from the clock gives a different color sequence on each run.
        random.setSeed(System.currentTimeMillis());
    }

    private static int randomColor() {
        // Opaque random RGB; each tag uses this one color for both its border and its text.
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    private final Paint paint = new Paint();

    private RevealUtil() {
        paint.setTextSize(30f);
        paint.setColor(Color.RED);
    }

    public static boolean isDebug() {
        return com.calranix.sports.framework.internal.RuntimeFlags.debugMode;
    }

    /**
     * 在界面上显示标签
     *
     * @param label     标签名称
     * @param container 目标容器
     */
    public static void addTag(String label, ViewGroup container) {
        // Null or empty labels, or debug turned off, add nothing; container must be non-null
        // because its context is read next.
        if (!isDebug() || label == null || label.isEmpty()) {
            return;
        }

        Context context = container.getContext();

        TagFrame tagFrame = new TagFrame(context, randomColor(), label);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tagFrame.setLayoutParams(params);
        Drawable drawable = tagFrame.getBackground();
        // With no background, a transparent 500x150 bitmap is used; setting a background also
        // makes this ViewGroup run onDraw, which a ViewGroup skips by default.
        Bitmap bitmap = drawable != null ? toBitmap(drawable) : Bitmap.createBitmap(500, 150, Bitmap.Config.ARGB_8888);
        BitmapDrawable desDrawable = new BitmapDrawable(context.getResources(), bitmap);
        desDrawable.setGravity(Gravity.CENTER);
        tagFrame.setBackground(desDrawable);
        tagFrame.setAlpha(0.9f);
        container.addView(tagFrame);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        // Drawables without an intrinsic size, which report -1 or 0, are drawn into the 500x150
        // fallback.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(500, 150, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Its paints are static and shared by every instance, so each draw resets their color and
     * style before use.
     */
    static class TagFrame extends FrameLayout {

        private static Paint paint;
        private static TextPaint textPaint;
        private String text = null;
        private int color;

        public TagFrame(Context context) {
            super(context);
        }

        public TagFrame(Context context, int color, String text) {
            super(context);
            this.color = color;
            this.text = text;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (paint == null) {
                paint = new Paint();
            }

            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);

            // A 5px stroke is centered on the path, so insetting by 5 keeps it inside the view; a
            // 500-wide view strokes from x=5 to x=495.
            canvas.drawRect(5f,5f,getWidth() - 5,getHeight()- 5, paint);

            if (textPaint == null) {
                textPaint = new TextPaint();
            }
            textPaint.setTextSize(30f);
            textPaint.setColor(color);

            float textWidth = textPaint.measureText(text);
            // A 500-wide view with 120px of text gives mx = 190; my is the baseline, so the glyphs
            // sit just above the middle.
            float mx = (getWidth() - textWidth) / 2;
            float my = getHeight() / 2f;


            canvas.drawText(text, mx, my ,textPaint);
        }
    }
}
