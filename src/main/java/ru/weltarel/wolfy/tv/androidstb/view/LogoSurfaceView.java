/*
 * A SurfaceView that prepares drawing resources for a logo display. When the surface is created,
 * it decodes the logo from a raw resource and works out the logo's size scaled to the view height.
 * It also builds a view-sized bitmap filled with translucent green and stores it in tintBitmap.
 * setWillNotDraw(false) in both constructors lets onDraw run for this view.
 */
package ru.weltarel.wolfy.tv.androidstb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.weltarel.wolfy.tv.androidstb.R;

public class LogoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Bitmap tintBitmap; // Изображение с полупрозрачной плашкой

    /**
     * This flag is set to true here and is never read or changed by the code below.
     */
    private boolean enabled = true;

    Paint paint;

    public LogoSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        setWillNotDraw(false);
        getHolder().addCallback(this);
    }

    public LogoSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        setWillNotDraw(false);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Создаем изображение с плашкой
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.raw.logo);
        // The divisor is logo height over view height. Example: a 400×200 logo in a view 100 high
        // gives a divisor of 2.0, so the scaled size is 200×100 and the aspect ratio is kept.
        float divisor = (float) logo.getHeight() / getHeight();
        int newWidth = Math.round(logo.getWidth() / divisor);
        int newHeight = Math.round(logo.getHeight() / divisor);

        // Создаем полупрозрачную плашку
        Bitmap tint = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Alpha 128 of 255 makes the green about half transparent. ARGB_8888 is needed for a
        // per-pixel alpha channel.
        tint.eraseColor(Color.argb(128, 0, 255, 0)); // Полупрозрачный зелёный
        tintBitmap = tint;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Sets a blue fill style on paint, which is kept in a field so that it is not reallocated
        // on every draw.
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);

        super.onDraw(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
