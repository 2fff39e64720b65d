/*
 * A TextureView that shrinks its measured size to a caller-set width:height ratio while staying
 * inside the space its parent offers. setAspectRatio stores the ratio and requests a new layout,
 * and onMeasure then fits the ratio to the offered size. If either ratio part is zero, the full
 * offered size is kept.
 */
package com.priberio.decode.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 自定宽高的TextureView
 */



public class AutoFitTextureView extends TextureView {


    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();//重新绘制View
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Integer division truncates here. Example: offered 1080x1920 at ratio 3:4 gives
            // 1920*3/4 = 1440, which is more than 1080, so the result is 1080 x 1080*4/3 =
            // 1080x1440. Offered 1080x1000 at 3:4 gives 750, so the else branch yields 750x1000.
            if (width < height * ratioWidth / ratioHeight) {//如果最大宽度小于按比例算出的宽度，则用最大宽度，按比例设置高度
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {//如果按比例算出的宽度不大于最大宽度，则按比例算出的宽度为宽，用最大高度
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }


}
