/*
 * Recipient input that turns typed addresses into tags. Each tag is a Tag ReplacementSpan over the
 * address text, followed by one space, and the span draws the nickname (or address) on a
 * background instead of the raw text. A text watcher calls parse after each edit. parse drops
 * damaged tags and, when the typed remainder ends in a space, semicolon or comma, turns it into
 * new tags. parse, setTags and addTag all go through rebuild, which rewrites the whole text while
 * the building flag is raised so the watcher skips that rewrite. The caret is kept at the end.
 */
package com.sd.quantum.email.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.sd.quantum.email.R;
import com.sd.quantum.email.model.ContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.SimpleTextWatcher;

/**
 * 收件人输入框：输入的地址以空格、分号或逗号结束后变成一个标签（显示昵称），
 * 删除标签后的空格即删除整个标签；光标始终在末尾
 */
public class TagsEditText extends AppCompatEditText {

    /**
     * One space is written after each tag. isWhole requires it, so deleting that space breaks the
     * tag and parse removes it.
     */
    private static final String SEPARATOR = " ";

    // 为 false 时本次文字变化不解析成标签（外部自己修正文字时关闭）
    public static boolean enableParse = true;

    private boolean building;      // 正在由本控件重建文字
    private Drawable tagsBackground;
    private int tagsTextColor;
    private float tagsTextSize;
    private int tagsPaddingLeft, tagsPaddingTop, tagsPaddingRight, tagsPaddingBottom;

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsEditText);
        tagsBackground = ta.getDrawable(R.styleable.TagsEditText_tagsBackground);
        tagsTextColor = ta.getColor(R.styleable.TagsEditText_tagsTextColor, getCurrentTextColor());
        tagsTextSize = ta.getDimension(R.styleable.TagsEditText_tagsTextSize, getTextSize());
        // Default padding is 8dp horizontally and 2dp vertically.
        tagsPaddingLeft = ta.getDimensionPixelSize(R.styleable.TagsEditText_tagsPaddingLeft, (int) (8 * density));
        tagsPaddingTop = ta.getDimensionPixelSize(R.styleable.TagsEditText_tagsPaddingTop, (int) (2 * density));
        tagsPaddingRight = ta.getDimensionPixelSize(R.styleable.TagsEditText_tagsPaddingRight, (int) (8 * density));
        tagsPaddingBottom = ta.getDimensionPixelSize(R.styleable.TagsEditText_tagsPaddingBottom, (int) (2 * density));
        ta.recycle();
        // Without an XML background, a light blue rounded shape with 12dp corners is used.
        if (tagsBackground == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFE8EEF8);
            bg.setCornerRadius(12 * density);
            tagsBackground = bg;
        }
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Skipping while building keeps rebuild's own replace from re-entering parse.
                if (!building && enableParse) {
                    parse(s);
                }
            }
        });
    }

    /**
     * 用户正在输入（不是本控件在重建文字）
     */
    public boolean isInputMode() {
        return !building;
    }

    /**
     * 所有标签对应的联系人，按显示顺序
     */
    public List<ContactItem> getTags() {
        List<ContactItem> items = new ArrayList<>();
        for (Tag tag : getTagList()) {
            items.add(tag.item);
        }
        return items;
    }

    /**
     * 所有完整的标签，按显示顺序
     */
    public List<Tag> getTagList() {
        Editable text = getText();
        List<Tag> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // getSpans returns spans without a guaranteed order, so they are sorted by start first;
        // broken tags are left out.
        for (Tag tag : sortedTags(text)) {
            if (tag.isWhole(text)) {
                list.add(tag);
            }
        }
        return list;
    }

    /**
     * 用这些联系人替换全部内容
     */
    public void setTags(List<ContactItem> items) {
        rebuild(items, "");
    }

    /**
     * 追加一个联系人，丢掉正在输入的文字（通常是联想的关键字）
     */
    public void addTag(ContactItem item) {
        // Only whole tags are kept, so any typed keyword after them disappears when rebuilding
        // with an empty rest; an item equal to one already present is not appended again.
        List<ContactItem> items = getTags();
        if (!items.contains(item)) {
            items.add(item);
        }
        rebuild(items, "");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();
        // Any caret move away from the end, by tap or key, is pushed back to the end, so edits
        // only happen at the tail.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    // 去掉残缺的标签；输入的文字以分隔符结束时把它们变成标签
    private void parse(Editable s) {
        List<ContactItem> items = new ArrayList<>();
        StringBuilder typed = new StringBuilder();
        boolean changed = false;
        int pos = 0;
        // Walks the tags in text order and collects the plain text between them into typed; pos
        // marks where the next unread text begins.
        for (Tag tag : sortedTags(s)) {
            int start = s.getSpanStart(tag);
            int end = s.getSpanEnd(tag);
            typed.append(s.subSequence(pos, start));
            pos = end;
            if (tag.isWhole(s)) {
                items.add(tag.item);
                pos++;      // 标签后的分隔符
            } else {
                // The characters of a broken tag are dropped from both lists, so the rebuild
                // removes them entirely.
                changed = true;
            }
        }
        // Appends whatever text follows the last tag.
        typed.append(s.subSequence(Math.min(pos, s.length()), s.length()));
        String rest = typed.toString();
        if (rest.endsWith(SEPARATOR) || rest.endsWith(";") || rest.endsWith(",")) {
            // Runs of whitespace, semicolons and commas count as one separator, so "a; b," gives
            // two addresses; empty pieces from a leading separator are skipped.
            for (String address : rest.split("[\\s;,]+")) {
                if (!address.isEmpty()) {
                    items.add(new ContactItem(address, address));
                }
            }
            rest = "";
            changed = true;
        }
        // An edit that completes no address and breaks no tag leaves the text untouched.
        if (changed) {
            rebuild(items, rest);
        }
    }

    private void rebuild(List<ContactItem> items, String rest) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (ContactItem item : items) {
            int start = sb.length();
            sb.append(item.address);
            // EXCLUSIVE_EXCLUSIVE keeps characters typed right after a tag out of its span.
            // Deleting any of its characters shrinks the span, so isWhole then fails.
            sb.setSpan(new Tag(item), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(SEPARATOR);
        }
        sb.append(rest);
        // The flag is raised only around replace, which fires the watcher before returning, and is
        // lowered before the caret is moved.
        building = true;
        Editable text = getText();
        text.replace(0, text.length(), sb);
        building = false;
        setSelection(text.length());
    }

    private static Tag[] sortedTags(final Spanned text) {
        Tag[] tags = text.getSpans(0, text.length(), Tag.class);
        Arrays.sort(tags, new Comparator<Tag>() {
            @Override
            public int compare(Tag a, Tag b) {
                // Offsets are non-negative text positions, so subtracting them cannot overflow.
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return tags;
    }

    /**
     * 一个收件人标签：盖住地址文字，画成带背景的昵称
     */
    public class Tag extends ReplacementSpan {

        private final ContactItem item;
        private final String label;

        Tag(ContactItem item) {
            this.item = item;
            // An empty nickname falls back to the address.
            this.label = TextUtils.isEmpty(item.nickname) ? item.address : item.nickname;
        }

        // 地址文字完整，且后面紧跟分隔符
        boolean isWhole(Spanned text) {
            int start = text.getSpanStart(this);
            int end = text.getSpanEnd(this);
            return TextUtils.equals(text.subSequence(start, end), item.address)
                    && end < text.length() && text.charAt(end) == SEPARATOR.charAt(0);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = tagPaint(paint);
            if (fm != null) {
                Paint.FontMetricsInt m = p.getFontMetricsInt();
                // Line metrics are enlarged by the vertical padding so the line is tall enough for
                // the tag background.
                fm.ascent = m.ascent - tagsPaddingTop;
                fm.top = fm.ascent;
                fm.descent = m.descent + tagsPaddingBottom;
                fm.bottom = fm.descent;
            }
            // The width covers the label plus horizontal padding, whatever the length of the
            // hidden address text.
            return Math.round(tagsPaddingLeft + p.measureText(label) + tagsPaddingRight);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint p = tagPaint(paint);
            Paint.FontMetricsInt m = p.getFontMetricsInt();
            int width = Math.round(tagsPaddingLeft + p.measureText(label) + tagsPaddingRight);
            // The background runs from ascent minus top padding to descent plus bottom padding
            // around baseline y, matching the metrics reported in getSize.
            tagsBackground.setBounds((int) x, y + m.ascent - tagsPaddingTop, (int) x + width,
                    y + m.descent + tagsPaddingBottom);
            tagsBackground.draw(canvas);
            p.setColor(tagsTextColor);
            canvas.drawText(label, x + tagsPaddingLeft, y, p);
        }

        private Paint tagPaint(Paint paint) {
            // A copy, so the size and color changes here do not affect the paint used for the rest
            // of the text.
            Paint p = new Paint(paint);
            p.setTextSize(tagsTextSize);
            return p;
        }
    }
}
