/*
 * Shows text either collapsed to two lines with an ellipsis and a clickable "展开" link, or in full
 * with a "收起" link, switching on each click. fullText keeps the untruncated text. Every setText
 * call, measure pass and toggle rebuilds the shown text from it through buildDisplayText and
 * passes the result to TextView.setText through setTextInternal. To collapse, the code lays out
 * the full text in a DynamicLayout at the current width, cuts it near the end of the second line,
 * then moves the cut by measured pixel widths so the suffix fits. Text of two lines or fewer is
 * shown as is in either state.
 */
package com.solvovan.mifm.ui.widget;

import android.content.Context;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvovan.mifm.R;

public class ExpandableTextView extends TextView {
    /**
     * Line limit for the collapsed state, and also the line count at or below which no link is
     * added.
     */
    private static final int MAX_LINES = 2;
    public static final int COLLAPSED = 0;
    public static final int EXPANDED = 1;
    /**
     * Starts collapsed and is changed only by toggleState.
     */
    private int state = COLLAPSED;
    /**
     * Untruncated text last given to setText; the view itself holds the derived display text.
     */
    private CharSequence fullText;
    private static final String SPACE = " ";
    private static final String SPACE_SECONDARY = " ";
    /**
     * Layout used for line offsets; each non-empty rebuild replaces it with a DynamicLayout of the
     * full text, so getValidLayout reads that layout rather than the cut text on screen.
     */
    private Layout layout;
    /**
     * Last positive width found; it is kept across calls, so a rebuild while the view has no
     * layout can still use it.
     */
    private int layoutWidth = 0;
    /**
     * One shared span serves both links, and clicking it toggles the state.
     */
    private ExpandSpan expandSpan;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        expandSpan = new ExpandSpan();
        // The whole view is clickable, so a tap anywhere toggles, not only a tap on the link.
        setOnClickListener(new ToggleClickListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rebuild comes after the base measure pass, so a layout and width are available.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence textToShow = getNewTextByConfig();
        // setTextInternal bypasses the setText override, so fullText is not replaced by the cut
        // text.
        setTextInternal(textToShow, BufferType.NORMAL);
    }

    private CharSequence getNewTextByConfig() {
        return buildDisplayText();
    }

    private CharSequence buildDisplayText() {
        CharSequence ret = null;
        // Null or empty text returns here, before any layout or span is used.
        if (TextUtils.isEmpty(fullText)) {
            ret = fullText;
        } else {
            layout = getLayout();
            if (layout != null) {
                layoutWidth = layout.getWidth();
            }
            // With no positive width from the layout, fall back to the view width minus horizontal
            // padding; a view that is not yet sized (width 0) gets the full text untouched.
            if (layoutWidth <= 0) {
                if (getWidth() == 0) {
                    return fullText;
                } else {
                    layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                }
            }

            TextPaint paint = getPaint();
            switch (state) {
                case COLLAPSED: {
                    // make a layout to see how big it'd be in full
                    layout = new DynamicLayout(fullText, paint, layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                    int lineCount = layout.getLineCount();
                    // Two lines or fewer: no cut and no link.
                    if (lineCount <= MAX_LINES) {
                        ret = fullText;
                        break;
                    }

                    int startIndex = 0;
                    // End offset of the second line (index MAX_LINES - 1) in the full-text layout.
                    int endIndex = getValidLayout().getLineEnd(MAX_LINES - 1);
                    {
                        int tempIndex = getValidLayout().getLineStart(MAX_LINES - 1);
                        // 为省略号和"展开"预留位置，不能越过最后一行的开头
                        int cutIndex = (endIndex - safeLength("...")) - (safeLength("展开") + safeLength(SPACE_SECONDARY));
                        // Example: if the second line spans offsets 20 to 40, cutIndex is 40 - 3 -
                        // (2 + 1) = 34, which is above 20, so the cut starts at 34.
                        if (cutIndex > tempIndex) {
                            endIndex = cutIndex;
                        }

                        // Free pixels left on the second line after the text from its start up to
                        // the cut, rounded to the nearest pixel.
                        int lineWidth = getValidLayout().getWidth() - (int) (paint.measureText(fullText.subSequence(tempIndex, endIndex).toString()) + .5);
                        /*
                         * 1.不足空间补充
						 */
                        float spaceWidth = paint.measureText(nullToEmpty("...") + nullToEmpty("展开") + nullToEmpty(SPACE_SECONDARY));
                        int count;
                        int measureWidth;
                        if (lineWidth > spaceWidth) {
                            //看看还需要添加多少个字符
                            count = 0;
                            measureWidth = 0;
                            // Grow: count ends at the first number of extra characters whose width
                            // plus the suffix reaches the free space, or at one past the end of
                            // the text.
                            while (lineWidth > measureWidth + spaceWidth) {
                                count++;
                                if (endIndex + count > fullText.length()) {
                                    break;
                                }
                                measureWidth = (int) (paint.measureText(fullText.subSequence(endIndex, endIndex + count).toString()) + .5);
                            }
                            // Backing off by two keeps one character fewer than the last count
                            // that fitted. Example: if 3 extra characters overflow, 2 fitted, and
                            // endIndex moves forward by 1.
                            count = count - 2;
                            endIndex = endIndex + count;
						/*
                         * 2.不足空间去除
						 */
                        } else {
                            //看看需要去除多少个字符
                            count = 0;
                            measureWidth = 0;
                            // Shrink: drop characters back from the cut until the freed width plus
                            // the free space covers the suffix, stopping at the start of the
                            // second line.
                            while (lineWidth + measureWidth < spaceWidth) {
                                count--;
                                if (endIndex + count <= tempIndex) {
                                    break;
                                }
                                measureWidth = (int) (paint.measureText(fullText.subSequence(endIndex + count, endIndex).toString()) + .5);
                            }
                            // count is zero or negative here, so endIndex moves back.
                            endIndex = endIndex + count;
                        }

                    }
                    // cut the last line down
                    CharSequence cutText = trimTrailingNewlines(fullText.subSequence(startIndex, endIndex));
                    // cutText has its trailing newlines removed, so the ellipsis follows the last
                    // visible character instead of starting a new line.
                    SpannableStringBuilder cutTextSB = new SpannableStringBuilder(cutText).append("...");
                    ret = cutTextSB;
                    SpannableStringBuilder expendSB = new SpannableStringBuilder();
                    expendSB.append(nullToEmpty(SPACE_SECONDARY) + nullToEmpty("展开"));
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers only the link
                    // word, not the space before it.
                    expendSB.setSpan(expandSpan, expendSB.length() - safeLength("展开"), expendSB.length(), 33);
                    cutTextSB.append(expendSB);
                    break;
                }
                case EXPANDED:
                    // make a layout to see how big it'd be in full
                    layout = new DynamicLayout(fullText, paint, layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    int lineCount = layout.getLineCount();
                    // Expanded text also gets no link when it fits in two lines.
                    if (lineCount <= MAX_LINES) {
                        ret = fullText;
                        break;
                    } else {
                        //显示收起
                        SpannableStringBuilder spaceCloseSB = new SpannableStringBuilder(fullText);
                        spaceCloseSB.append(SPACE_SECONDARY);
                        spaceCloseSB.append("收起");
                        ret = spaceCloseSB;

                        //超链接收起
                        spaceCloseSB.setSpan(expandSpan, spaceCloseSB.length() - safeLength("收起"), spaceCloseSB.length(), 33);
                        break;
                    }
                default:
                    // Any other state value shows the full text.
                    ret = fullText;
                    break;
            }
        }
        return ret;
    }

    private String trimTrailingNewlines(CharSequence charSequence) {
        String text = charSequence.toString();
        // Example: "ab\n\n" becomes "ab".
        while (text.endsWith("\n")) {
            String substring = text.substring(0, text.length() - 1);
            text = substring;
        }

        return text;
    }

    private Layout getValidLayout() {
        // Prefers the layout field that buildDisplayText just set, and falls back to the view's
        // own layout.
        return layout != null ? layout : getLayout();
    }

    /*
     * 点击触发
     */
    private class ToggleClickListener implements OnClickListener {

        public void onClick(View view) {
            toggleState();
        }

    }

    /*
     * 设置状态，并且更新text
     */
    private void toggleState() {
        // Only the two known states flip; any other value stays as it is, but the text is still
        // rebuilt.
        switch (state) {
            case COLLAPSED:
                state = EXPANDED;
                break;
            case EXPANDED:
                state = COLLAPSED;
                break;
            default:
                break;
        }
        CharSequence textToShow = getNewTextByConfig();
        setTextInternal(textToShow, BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // fullText is stored before the rebuild because buildDisplayText reads it.
        fullText = text;
        CharSequence textToShow = getNewTextByConfig();

        setTextInternal(textToShow, type);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private class ExpandSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            toggleState();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // After the base link style is applied, the link is recolored to the theme color and
            // its underline is removed.
            ds.setColor(getResources().getColor(R.color.themeColor));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Detects whether the given string is null.
     *
     * @return <code>0</code> if the string is null.<br>
     * <code>sequence.length()</code> otherwise
     */
    private int safeLength(String sequence) {
        return sequence == null ? 0 : sequence.length();
    }

    /**
     * Returns an empty string if the given string is null.
     */
    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
