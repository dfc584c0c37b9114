/*
 * Hosts a WebView page with a contenteditable div and drives it by building JavaScript strings
 * that `exec` either runs at once or, before the page has loaded, queues to replay in
 * onPageFinished. The page reports back through the "bridge" interface. onTextChange stores the
 * editor's innerHTML in `contents`, which getHtml returns, and onStateChange turns a comma list
 * into Type values. Both post the listener call to the main thread. setHtml also writes `contents`
 * directly, so getHtml returns the new value before the page has run it.
 */
package com.sd.quantum.email.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：WebView 里一个 contenteditable 的 div，格式操作用 document.execCommand，
 * 页面通过 bridge 回报内容（getHtml 取的就是最近一次回报或设置的内容）和光标处的格式
 */
public class RichEditor extends WebView {

    /**
     * These names match the strings RE.state pushes, and onStateChange maps them with valueOf, so
     * renaming a constant means changing the script too.
     */
    public enum Type {
        BOLD, ITALIC, ORDEREDLIST, UNORDEREDLIST, JUSTIFYCENTER
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChange(String text, List<Type> types);
    }

    /**
     * RE keeps the editor element and the last caret range inside it. RE.exec runs execCommand and
     * then calls RE.callback and RE.state, so every formatting call also updates getHtml and both
     * listeners.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">"
            // 只运行本页自己的脚本：回复、转发带入的邮件正文里的脚本和内联事件不运行
            + "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-editor'; frame-src 'none'\">"
            + "<style>"
            + "html,body{margin:0;padding:0;}"
            + "#editor{padding:8px;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9E9E9E;}"
            + "img{max-width:100%;}"
            + "</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script nonce=\"editor\">"
            + "var RE={editor:document.getElementById('editor'),range:null};"
            + "RE.callback=function(){bridge.onTextChange(RE.editor.innerHTML);};"
            + "RE.state=function(){var s=[];"
            + "if(document.queryCommandState('bold'))s.push('BOLD');"
            + "if(document.queryCommandState('italic'))s.push('ITALIC');"
            + "if(document.queryCommandState('insertOrderedList'))s.push('ORDEREDLIST');"
            + "if(document.queryCommandState('insertUnorderedList'))s.push('UNORDEREDLIST');"
            + "if(document.queryCommandState('justifyCenter'))s.push('JUSTIFYCENTER');"
            + "bridge.onStateChange(s.join(','));};"
            // 记住编辑区里的光标，离开页面（选图片）回来后还插在原处
            + "RE.save=function(){var sel=window.getSelection();"
            + "if(sel.rangeCount>0&&RE.editor.contains(sel.getRangeAt(0).commonAncestorContainer))"
            + "RE.range=sel.getRangeAt(0);};"
            + "RE.focus=function(){RE.editor.focus();"
            + "if(RE.range==null){RE.range=document.createRange();"
            + "RE.range.selectNodeContents(RE.editor);RE.range.collapse(false);}"
            + "var sel=window.getSelection();sel.removeAllRanges();sel.addRange(RE.range);};"
            + "RE.exec=function(cmd,value){document.execCommand(cmd,false,value);RE.callback();RE.state();};"
            + "RE.setHtml=function(html){RE.editor.innerHTML=html;RE.range=null;};"
            + "RE.editor.addEventListener('input',RE.callback);"
            + "document.addEventListener('selectionchange',function(){RE.save();RE.state();});"
            + "</script></body></html>";

    /**
     * Written by Bridge on the JavaBridge thread and read by getHtml on the caller's thread.
     */
    private volatile String contents;
    /**
     * Stays false until onPageFinished, and until then exec adds scripts to `pending` in call
     * order.
     */
    private boolean ready;
    private final List<String> pending = new ArrayList<>();    // 页面加载完之前的脚本
    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);     // 插入的本地图片
        // The page script calls this object as the global `bridge`, so both names must stay the
        // same.
        addJavascriptInterface(new Bridge(), "bridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                // Queued scripts replay in the order they were added, so a setHtml before
                // setPlaceholder still runs first. Clearing the list afterwards keeps them from
                // running again.
                for (String script : pending) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL("file:///", PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    public void setHtml(String html) {
        contents = html;
        // JSONObject.quote turns the HTML into a quoted JavaScript string literal, and null is
        // sent as an empty string. RE.setHtml drops the saved range, so the next focus puts the
        // caret at the end.
        exec("RE.setHtml(" + JSONObject.quote(html == null ? "" : html) + ");");
    }

    public String getHtml() {
        return contents;
    }

    /**
     * 重新从页面读取内容与格式，更新 getHtml 并通知监听
     */
    public void refresh() {
        // RE.callback pushes the current innerHTML through onTextChange, which updates `contents`,
        // and RE.state reports the format at the caret.
        exec("RE.callback();RE.state();");
    }

    public void setEditorFontColor(int color) {
        // Only the RGB bits are used, so 0xFF333333 becomes "#333333".
        exec("RE.editor.style.color='" + hex(color) + "';");
    }

    public void setEditorHeight(int px) {
        exec("RE.editor.style.minHeight='" + px + "px';");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    public void focusEditor() {
        requestFocus();
        // requestFocus focuses the view itself, while RE.focus restores the saved range or, if
        // there is none, collapses a new range to the end of the editor.
        exec("RE.focus();");
    }

    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setBullets() {
        exec("RE.exec('insertUnorderedList');");
    }

    public void setNumbers() {
        exec("RE.exec('insertOrderedList');");
    }

    // 居中与左对齐之间切换
    public void setAlignCenter() {
        // The choice is made in the page when the script runs: a centred block becomes
        // left-aligned and any other block becomes centred, so repeated calls toggle.
        exec("RE.exec(document.queryCommandState('justifyCenter')?'justifyLeft':'justifyCenter');");
    }

    /**
     * 选中文字（或接下来输入的文字）的颜色
     */
    public void setTextColor(int color) {
        exec("RE.exec('foreColor','" + hex(color) + "');");
    }

    /**
     * 在光标处插入图片，width 为显示宽度（像素）
     */
    public void insertImage(String url, String alt, int width) {
        String img = "<img src=\"" + url + "\" alt=\"" + alt + "\" width=\"" + width + "\"><br>";
        // RE.focus comes first because leaving the page to pick an image can move the selection.
        // It puts back the range that selectionchange saved, so insertHTML lands where the caret
        // was.
        exec("RE.focus();RE.exec('insertHTML'," + JSONObject.quote(img) + ");");
    }

    private void exec(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private static String hex(int color) {
        // The mask keeps the low 24 bits and %06X pads to six digits, so 0x0000FF gives "#0000FF".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    // 页面回调在 JavaBridge 线程，监听回到主线程
    private class Bridge {

        @JavascriptInterface
        public void onTextChange(final String html) {
            // Set before posting, so getHtml sees the new HTML at once, while the listener runs
            // later on the main thread.
            contents = html;
            post(() -> {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(html);
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            final List<Type> types = new ArrayList<>();
            // An empty state string splits into one empty name, which is skipped, giving an empty
            // list. "BOLD,ITALIC" gives [BOLD, ITALIC].
            for (String name : state.split(",")) {
                if (!name.isEmpty()) {
                    types.add(Type.valueOf(name));
                }
            }
            post(() -> {
                // The listener gets both the raw comma string and the parsed list.
                if (decorationStateListener != null) {
                    decorationStateListener.onStateChange(state, types);
                }
            });
        }
    }
}
