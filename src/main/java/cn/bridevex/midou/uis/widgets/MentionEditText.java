/*
 * Keeps mention colouring in step with the text. setPattern, setMentionTextColor and every text
 * change call colorMentions, which removes every ForegroundColorSpan and adds one span per pattern
 * match. getMentionList runs the same pattern over the current text to list the matches. The
 * listener is told when a single typed or replaced character is the mention character.
 */
package cn.bridevex.midou.uis.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An EditText that colours every match of its pattern (e.g. "#topic") as the text changes, and
 * tells its listener when the mention character "#" is typed.
 */
public class MentionEditText extends AppCompatEditText {
    private static final char MENTION_CHARACTER = '#';

    /**
     * Null until setPattern is called; while it is null, nothing is coloured and getMentionList
     * returns an empty list.
     */
    private Pattern pattern;
    /**
     * Until setMentionTextColor is called, this is 0, which as a colour int is fully transparent.
     */
    private int mentionTextColor;
    private OnMentionInputListener onMentionInputListener;

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPattern(String regex) {
        pattern = Pattern.compile(regex);
        colorMentions();
    }

    public void setMentionTextColor(int color) {
        mentionTextColor = color;
        colorMentions();
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.onMentionInputListener = onMentionInputListener;
    }

    /**
     * The matches of the pattern in the text, without their leading "#" when asked to.
     */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        List<String> mentions = new ArrayList<>();
        if (pattern == null) {
            return mentions;
        }
        Matcher matcher = pattern.matcher(getText());
        while (matcher.find()) {
            // substring(1) drops the match's first character, so "#cat" gives "cat".
            mentions.add(excludeMentionCharacter ? matcher.group().substring(1) : matcher.group());
        }
        return mentions;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the fields are set.
        if (onMentionInputListener != null && lengthAfter == 1 && text.charAt(start) == MENTION_CHARACTER) {
            onMentionInputListener.onMentionCharacterInput();
        }
        colorMentions();
    }

    private void colorMentions() {
        if (pattern == null) {
            return;
        }
        Editable text = getText();
        // Every ForegroundColorSpan is removed, including any not set here, so no stale colour is
        // left on text that no longer matches.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Adding spans does not call onTextChanged, so recolouring does not loop back into
            // itself.
            text.setSpan(new ForegroundColorSpan(mentionTextColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface OnMentionInputListener {
        void onMentionCharacterInput();
    }
}
