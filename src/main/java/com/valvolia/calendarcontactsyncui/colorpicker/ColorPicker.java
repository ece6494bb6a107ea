/*
 * Draws a hue wheel and lets the user pick a fully saturated hue by touching or dragging on it.
 * The constructor reads sizes from XML attributes, falling back to dimension resources. `setColor`
 * and touch events both store an angle and a colour, then call `invalidate`. `onDraw` places the
 * pointer from the angle and fills the centre with the stored colour. `getColor` returns whatever
 * colour was set or touched last.
 */
package com.valvolia.calendarcontactsyncui.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvolia.calendarcontactsyncui.R;

/** A colour wheel: the ring picks the hue, the centre shows the chosen colour. */
public class ColorPicker extends View {

    /**
     * Gradient stops go red, magenta, blue, cyan, green, yellow and back to red. Since the canvas
     * y axis points down, the sweep runs clockwise on screen, so hue falls as the angle grows:
     * canvas angle θ shows hue −θ.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All sizes are in pixels. The ring stroke is centred on `wheelRadius` and reaches
     * `wheelThickness`/2 to each side.
     */
    private int wheelRadius, wheelThickness, centerRadius, centerHaloRadius, pointerRadius, pointerHaloRadius;
    private float angle;
    private int color = Color.RED;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();
        // Attributes set in XML or in the `defStyle` theme attribute win; otherwise each size
        // comes from its `R.dimen` default. The `TypedArray` must be recycled once all values are
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPicker, defStyle, 0);
        wheelRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_wheel_radius, res.getDimensionPixelSize(R.dimen.color_wheel_radius));
        wheelThickness = a.getDimensionPixelSize(R.styleable.ColorPicker_color_wheel_thickness, res.getDimensionPixelSize(R.dimen.color_wheel_thickness));
        centerRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_center_radius, res.getDimensionPixelSize(R.dimen.color_center_radius));
        centerHaloRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_center_halo_radius, res.getDimensionPixelSize(R.dimen.color_center_halo_radius));
        pointerRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_pointer_radius, res.getDimensionPixelSize(R.dimen.color_pointer_radius));
        pointerHaloRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_pointer_halo_radius, res.getDimensionPixelSize(R.dimen.color_pointer_halo_radius));
        a.recycle();
        // The gradient is centred at (0,0), which only lines up with the ring because `onDraw`
        // translates the canvas to the view centre first.
        wheelPaint.setShader(new SweepGradient(0, 0, HUES, null));
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(wheelThickness);
    }

    public int getColor() {
        return color;
    }

    /** Shows the colour in the centre and puts the pointer on its hue. */
    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue 120 (green) becomes −2π/3 rad, which is 240° clockwise on screen, where the gradient
        // is green. The centre keeps the exact colour passed in, but the pointer shows only its
        // hue at full saturation and value.
        angle = (float) Math.toRadians(-hsv[0]);
        invalidate();
    }

    private int colorAtAngle(float angle) {
        // Reverses the sign convention of `setColor`. For angle π/3, degrees = −60, and (−60 % 360
        // + 360) % 360 = 300, which is magenta. The double modulo keeps negative `atan2` results
        // inside 0..360.
        float degrees = (float) Math.toDegrees(-angle);
        return Color.HSVToColor(new float[]{(degrees % 360 + 360) % 360, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width covers the wheel plus a pointer halo at the rim on both sides. `resolveSize` then
        // clamps this to the parent's measure spec.
        int size = 2 * (wheelRadius + pointerHaloRadius);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawCircle(0, 0, wheelRadius, wheelPaint);
        float x = (float) (wheelRadius * Math.cos(angle)), y = (float) (wheelRadius * Math.sin(angle));
        // The halos are translucent black circles drawn first, so the pointer and centre circles
        // painted afterwards sit on top of them.
        pointerPaint.setColor(0x50000000);
        canvas.drawCircle(x, y, pointerHaloRadius, pointerPaint);
        pointerPaint.setColor(colorAtAngle(angle));
        canvas.drawCircle(x, y, pointerRadius, pointerPaint);
        centerPaint.setColor(0x50000000);
        canvas.drawCircle(0, 0, centerHaloRadius, centerPaint);
        centerPaint.setColor(color);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
        // A press well inside the ring is not consumed. Returning false on `ACTION_DOWN` means the
        // rest of that gesture is not delivered here either. Presses on or outside the ring, and
        // any later move, set the angle.
        if (event.getAction() == MotionEvent.ACTION_DOWN && Math.hypot(x, y) < wheelRadius - wheelThickness - pointerHaloRadius) {
            return false;
        }
        angle = (float) Math.atan2(y, x);
        color = colorAtAngle(angle);
        invalidate();
        return true;
    }
}
