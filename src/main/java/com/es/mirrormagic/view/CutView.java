/*
 * The sticker's whole position lives in bitmapRect. onSizeChanged fills it once, onDraw paints
 * into it, and onTouchEvent both hit-tests against it and shifts it while dragging. Taps on the
 * two controls or on the bitmap are reported through OperationListener, which must be set before
 * the first touch. The listener decides what edit mode and stacking mean.
 */
package com.es.mirrormagic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.es.mirrormagic.R;

/**
 * A sticker on the canvas. The view spans the whole canvas and draws its bitmap inside it: centred
 * at first, scaled down when larger than the view. In edit mode a frame with a delete control (top
 * left) and a top control (top right) surrounds the bitmap. Touches on the bitmap select and drag
 * it; touches elsewhere are not taken, so they reach the views below.
 */
public class CutView extends View {

    /**
     * Callbacks for the three touch targets: onDeleteClick passes no view, while onEdit and onTop
     * pass this sticker.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CutView cutView);

        void onTop(CutView cutView);
    }

    /**
     * Control icons are decoded once per view. Their widths set the size of the square areas where
     * they are drawn and hit-tested.
     */
    private final Bitmap deleteBitmap;
    private final Bitmap topBitmap;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the bitmap is drawn, in view coordinates; empty until the view has its size. */
    private final RectF bitmapRect = new RectF();
    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean isInEdit;
    /**
     * True only after a DOWN that landed on the bitmap itself, so a DOWN on a control never starts
     * a drag.
     */
    private boolean isDragging;
    /**
     * Last touch position, updated on every event the view takes, so each MOVE offsets by the step
     * since the previous event.
     */
    private float lastX, lastY;

    public CutView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_delete);
        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_top);
        framePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent units, which is 4 px at density 2.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change with a bitmap sets the rectangle, so later size changes keep
        // a dragged position. setImageBitmap does not touch the rectangle, so the bitmap has to be
        // in place before the first layout.
        if (bitmapRect.isEmpty() && bitmap != null) {
            // Fits the bitmap inside the view without enlarging it. A 400x600 bitmap in a 720x720
            // view scales by min(1, 1.8, 1.2) = 1. A 1000x1500 bitmap scales by min(1, 0.72, 0.48)
            // = 0.48, giving 480x720.
            float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            // Centred with integer halving: 400x600 in 720x720 gives left 160, top 60, right 560,
            // bottom 660.
            bitmapRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // A null source rectangle stretches the whole bitmap into bitmapRect; this is where the
        // scale chosen in onSizeChanged takes effect.
        canvas.drawBitmap(bitmap, null, bitmapRect, null);
        if (isInEdit) {
            canvas.drawRect(bitmapRect, framePaint);
            canvas.drawBitmap(deleteBitmap, null, controlRect(deleteBitmap, bitmapRect.left), null);
            canvas.drawBitmap(topBitmap, null, controlRect(topBitmap, bitmapRect.right), null);
        }
    }

    /** A control's square, centred on the frame's top corner at x. */
    private RectF controlRect(Bitmap control, float x) {
        // The width is used for both sides, so the area is square even when an icon is not.
        float half = control.getWidth() / 2f;
        return new RectF(x - half, bitmapRect.top - half, x + half, bitmapRect.top + half);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // The controls count only in edit mode. They are tested before the bitmap, so a
                // DOWN where a control overlaps the bitmap's corner goes to the control.
                if (isInEdit && controlRect(deleteBitmap, bitmapRect.left).contains(x, y)) {
                    operationListener.onDeleteClick();
                } else if (isInEdit && controlRect(topBitmap, bitmapRect.right).contains(x, y)) {
                    operationListener.onTop(this);
                } else if (bitmapRect.contains(x, y)) {
                    operationListener.onEdit(this);
                    isDragging = true;
                } else {
                    // Returning false on DOWN means this view receives none of the gesture's later
                    // events, so the touch goes to the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Moves the rectangle by the finger's step since the previous event; nothing
                    // keeps it inside the view.
                    bitmapRect.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
        }
        // Recorded after the switch so that the DOWN sets the start point for the first MOVE.
        lastX = x;
        lastY = y;
        return true;
    }
}
