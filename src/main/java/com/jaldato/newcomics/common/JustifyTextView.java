/*
 * Draws a TextView's text itself, line by line using the layout's line breaks. Each line that does
 * not end in a newline is stretched to the full view width by adding equal gaps between
 * characters. onDraw walks the lines and advances a shared baseline, isJustifiable picks stretched
 * or plain drawing, and drawJustifiedLine places the characters one by one, leaving a leading
 * indent unstretched.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int lineY;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so all visible text comes from this loop. lineY starts at
        // the text size as the first baseline, and each line adds the font height scaled by the
        // layout's spacing multiplier and extra.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String text = getText().toString();

        lineY = 0;
        lineY += getTextSize();

        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                // width is the line's natural width; drawJustifiedLine spreads the remaining
                // viewWidth - width across the gaps.
                float width = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                if (isJustifiable(line))
                    drawJustifiedLine(canvas, lineStart, line, width);
                else
                    canvas.drawText(line, 0, lineY, paint);

                lineY += textHeight;
            }
        }
    }

    /**
     * Lines that end in a newline are paragraph ends and are drawn unstretched, as are empty
     * lines.
     */
    private boolean isJustifiable(String line) {
        boolean justifiable = true;
        if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n')
            return false;
        return justifiable;
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0;
        // An indented line draws two spaces, then drops its first three characters before the
        // spacing is worked out.
        if (hasIndent(lineStart, line)) {
            canvas.drawText("  ", 0, lineY, getPaint());
            x += Layout.getDesiredWidth("  ", getPaint());

            line = line.substring(3);
        }

        // Gap per character: e.g. viewWidth 300, natural width 280 and 11 characters give 20 / 10
        // = 2px, and the gap is added after every character.
        float space = (viewWidth - width) / (line.length() - 1);

        int i = 0;
        // Two leading full-width spaces are drawn as one unit, so no gap is inserted between them.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            String traversable = line.substring(0, 2);
            float traversableWidth = Layout.getDesiredWidth(traversable, getPaint());
            canvas.drawText(traversable, x, lineY, getPaint());
            x += traversableWidth;
            i = 2;
        }
        for (; i < line.length(); i++) {
            String traversable = String.valueOf(line.charAt(i));
            float traversableWidth = Layout.getDesiredWidth(traversable, getPaint());
            canvas.drawText(traversable, x, lineY, getPaint());
            x += traversableWidth + space;
        }
    }

    /**
     * A line needs more than three characters, so the substring(3) in drawJustifiedLine still
     * leaves text behind.
     */
    private boolean hasIndent(int lineStart, String line) {
        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ')
            return true;
        return false;
    }
}
