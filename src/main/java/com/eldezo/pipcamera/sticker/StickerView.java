/*
 * Draws one sticker bitmap through a single Matrix, which holds the sticker's placement, scale and
 * rotation. onSizeChanged resets that matrix to a centred start, and touches change it afterwards.
 * Each touch event maps the bitmap's corners through the matrix, then decides whether the delete
 * handle, the resize handle or the body was hit. A delete-handle press or a body press is reported
 * to the listener; handle drags and body drags change the matrix. The stored last touch point
 * makes each move a change from the previous event.
 */
package com.eldezo.pipcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.eldezo.pipcamera.R;

/**
 * One sticker over the whole canvas. While edited it shows a border, a delete handle at its top
 * left and a scale-and-rotate handle at its bottom right; its body is dragged to move it. Touches
 * outside the sticker pass on to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Touch modes: NONE until a press lands on the sticker, DRAG for the body, ROTATE_SCALE for
     * the bottom-right handle.
     */
    private static final int NONE = 0, DRAG = 1, ROTATE_SCALE = 2;
    private final Bitmap deleteIcon, resizeIcon;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be set before the view is sized or drawn, because onSizeChanged, onDraw and the touch
     * code read its size.
     */
    private Bitmap bitmap;
    /**
     * Controls both the drawing of the border and handles and whether the handles answer touches.
     */
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The previous event's point, from which each move measures its change.
     */
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Places the sticker in the middle, at most half as wide as the canvas.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Never enlarges. For a 1080-wide canvas, an 800-wide sticker gets 540 / 800 = 0.675 and
        // is drawn 540 wide; a 300-wide sticker would get 1.8, capped to 1.
        float scale = Math.min(1f, w / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        // Centres the scaled sticker: (1080 - 540) / 2 = 270 on x. A size change resets any
        // earlier move, scale or rotation.
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    /**
     * The sticker's corners as drawn: left top, right top, right bottom, left bottom.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Mapping through the matrix gives screen positions that follow the sticker's move, scale
        // and rotation.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last corner back to the first; at i = 6 it draws
                // left-bottom to left-top, closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Handle icons are centred on the mapped corners; their positions follow the rotation,
            // but the icons are drawn upright.
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2f, c[5] - resizeIcon.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before the other handle and the body, so where they overlap,
                // delete wins. The press is consumed without setting a mode.
                if (inEdit && onHandle(deleteIcon, x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && onHandle(resizeIcon, x, y, c[4], c[5])) {
                    mode = ROTATE_SCALE;
                } else if (contains(x, y)) {
                    mode = DRAG;
                    // onEdit is called only when the sticker is not already in edit; onTop is
                    // called on every body press.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                } else {
                    // Returning false on a press means this view gets no more of that gesture, so
                    // it goes to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ROTATE_SCALE) {
                    // Scales by how much farther from the centre the handle is, and turns by the
                    // angle it moved through around the centre.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // The pivot is the middle of the diagonal, from corners taken before this
                    // move. The scale is a ratio of distances: a handle moving from 100 to 150
                    // pixels from the centre gives 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // The change in the handle's angle around the centre, in radians, turned to
                    // degrees for postRotate.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Both are post-operations about the same fixed point, so the sticker's centre
                    // stays in place.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With mode NONE, later moves change nothing until the next press lands on the
                // sticker.
                mode = NONE;
                break;
        }
        // Stored after every handled event, including the press, so the first move is measured
        // from the press point.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean onHandle(Bitmap icon, float x, float y, float handleX, float handleY) {
        // The hit box is the icon's own pixel size, centred on the corner, whatever the sticker's
        // scale.
        return Math.abs(x - handleX) <= icon.getWidth() / 2f && Math.abs(y - handleY) <= icon.getHeight() / 2f;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse matrix takes the touch back into bitmap pixels.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Inside means within 0 to the bitmap's width and height, edges included.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
