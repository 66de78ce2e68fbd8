package com.raldatra.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame drawn over an image that an ImageView shows with fitCenter. The frame is kept in
 * image pixels (cropX, cropY, cropWidth, cropHeight) and can be dragged, not resized.
 */
public class CropView extends View {
    int imageWidth, imageHeight;
    int cropWidth, cropHeight;
    float cropX, cropY;
    float lastX, lastY;
    Paint framePaint = new Paint();
    Paint shadePaint = new Paint();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    /**
     * Starts with the largest frame of aspectX:aspectY that fits the image, centred on it.
     */
    public void setImage(int width, int height, int aspectX, int aspectY) {
        imageWidth = width;
        imageHeight = height;
        cropWidth = width;
        cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        cropX = (width - cropWidth) / 2;
        cropY = (height - cropHeight) / 2;
        invalidate();
    }

    // The fitCenter scale from image pixels to this view.
    float scale() {
        return Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = scale();
        float left = (getWidth() - imageWidth * scale) / 2 + cropX * scale;
        float top = (getHeight() - imageHeight * scale) / 2 + cropY * scale;
        float right = left + cropWidth * scale;
        float bottom = top + cropHeight * scale;
        // Darkens what lies outside the frame.
        canvas.drawRect(0, 0, getWidth(), top, shadePaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, getWidth(), bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = scale();
                cropX = Math.max(0, Math.min(imageWidth - cropWidth, cropX + (event.getX() - lastX) / scale));
                cropY = Math.max(0, Math.min(imageHeight - cropHeight, cropY + (event.getY() - lastY) / scale));
                invalidate();
                break;
            default:
                return false;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
