/*
 * Draws a span's text as a label centred on a filled rounded rectangle in place of normal text
 * rendering. getSize measures the range and stores the width in a field, and draw uses that field
 * for both the rectangle and the label position. draw therefore depends on getSize having run for
 * the same range first.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class RoundedTextSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private int radius;
    private int textSize;
    private int padding;
    private int width ;
    public RoundedTextSpan(int backgroundColor, int textColor, int radius, int textSize, int padding) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
        this.textSize = textSize;
        this.padding = padding;

    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The whole range is measured, so the background spans all of the drawn text.
        width = (int)paint.measureText(charSequence, start, end);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawBackground(canvas,x, y, paint);
        drawLabel(canvas, charSequence, x, start, end, y, paint);
    }

    private void drawBackground(Canvas canvas,float x, int y, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float v = 0.5f;
        // The rectangle spans the measured width, shifted half a pixel right, and runs from ascent
        // to descent around baseline y, shrunk by padding/2 at top and bottom. Its metrics come
        // from the paint before drawLabel changes the size.
        RectF rect = new RectF(x + v, fontMetricsInt.ascent + y + padding / 2f, width + x + v, fontMetricsInt.descent + y - padding / 2f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private void drawLabel(Canvas canvas, CharSequence charSequence, float x, int start, int end, int y, Paint paint) {
        paint.clearShadowLayer();
        // The label uses its own textSize, which can differ from the size getSize measured with;
        // CENTER alignment keeps it centred on the measured width. These changes stay on the paint
        // that was passed in.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setDither(true);
        paint.setAntiAlias(true);

        //文字属性设置：关键代码
        paint.setTextAlign(Paint.Align.CENTER);
        //获取字体头部信息
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        float v = 0.5f;
        float textX = (int) x + width / 2;
        textX += v;
        // As an example, baseline y 40, ascent -30, descent 8 and padding 0 give a showHeight of
        // 62 and a textY of 31 + 8 = 39; all these divisions are integer ones.
        int showHeight = y - fontMetrics.descent - fontMetrics.ascent;

        int textY = showHeight / 2 + fontMetrics.descent + padding / 3;
        canvas.drawText(charSequence.subSequence(start, end).toString(), textX, textY, paint);

    }
}
