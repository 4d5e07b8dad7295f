/*
 * Sizes a TextureView to a width-to-height ratio set with setAspectRatio, fitting the largest such
 * box inside the space the parent offers.
 */
package com.obralix.karaoke.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    /**
     * Zero in either field means no ratio, and the view takes the full offered size.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context,AttributeSet attrs) {
        this( context, attrs, 0);
    }

    /**
     * Zero is allowed and turns the ratio off; requestLayout makes onMeasure run again with the
     * new ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // With ratio 4:3, a 1080 by 1920 space gives 1920*4/3 = 2560, more than 1080, so the
            // size is 1080 by 810; a 1920 by 1080 space gives 1440 by 1080. Integer division
            // rounds down.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}
