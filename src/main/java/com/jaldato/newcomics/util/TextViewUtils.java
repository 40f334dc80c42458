/*
 * Sets TextView text built either as HTML font-color markup or as a single colour span.
 */
package com.jaldato.newcomics.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {

    public static void setColoredText(TextView tv, String pre, String str, String colorRGB, String after) {
        CharSequence text = tv.getText();

        if (pre == null) pre = "";
        if (after == null) after = "";

        // Arguments are inserted as HTML, so markup characters in them are interpreted; colorRGB
        // must be a colour Html understands, such as "#FF0000".
        String html = pre + "<font color=\"" + colorRGB + "\">" + str + "</font>" + after;
        tv.setText(Html.fromHtml(html));
    }

    public static void setHtmlSpans(TextView tv, String[] textSpans)
    {
        if (textSpans != null)
        {
            // Elements come in text-then-colour pairs; a null colour adds the text plain, and an
            // odd last element is ignored: {"a", null, "b", "#f00"} yields a plain a then a
            // coloured b.
            int spanCount = textSpans.length / 2;
            String html = "";
            for (int i = 0; i < spanCount; i++)
            {
                if (textSpans[2 * i + 1] == null)
                {
                    html += textSpans[2 * i];
                }
                else
                {
                    html += "<font color=\"" + textSpans[2*i + 1]  + "\">" + textSpans[2 * i] + "</font>";
                }
            }

            tv.setText(Html.fromHtml(html));
        }
    }

    public static void setColorSpan(TextView tv, String text, int color, int start, int end) {
        SpannableString ss = new SpannableString(text);
        // end is inclusive, hence end + 1: start 0 and end 2 colour three characters.
        ss.setSpan(new ForegroundColorSpan(color), start, end + 1, 0);
        tv.setText(ss);
    }

}
