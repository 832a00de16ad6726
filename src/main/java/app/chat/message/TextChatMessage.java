/*
 * Builds the displayed text for ordinary chat lines by turning inline "#" markup into Android
 * colored spans. Once translation finishes, it sends the message together with its translations.
 * getText uses a localized king announcement template when kingAnnouncement is set and the raw
 * text key otherwise, and getTranslatedText passes the base result through the same parser.
 * getSourceLanguage and getExtraJson return empty strings while the text value holder is null.
 */
package app.chat.message;

import app.messages.AuthToken;
import app.messages.KingAnnouncement;
import app.messages.SyncBundle;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lorrotor.androidplugin.ChatMessage;
import com.lorrotor.androidplugin.UnityChatPlugin;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain text message. The source language and extra JSON live in data.text.value, which is
 * created on demand.
 */
public class TextChatMessage extends ChatMessage {
    public TextChatMessage(int channelType, int channelIndex, SyncBundle data) {
        super(channelType, channelIndex, data);
    }

    @Override
    public void markTranslateFinished() {
        super.markTranslateFinished();


        // Sends the raw text key rather than the colored text, along with status, label, source
        // language and the translations gathered by the base class.
        UnityChatPlugin.sendTextChatMessage(getChannelType(), data.status, getIndex(), data.text.key,
                getLabel(), getSourceLanguage(), translations);
    }

    @Override
    public void onSourceChanged(String language) {
        if (null == data.text.value) {
            data.text.value = new AuthToken();
        }
        data.text.value.sourceLanguage = language;
    }

    @Override
    public String getExtraJson() {
        if (null == data.text.value) {
            return "";
        }
        return data.text.value.extraJson;
    }

    @Override
    public String getSourceLanguage() {
        if (null == data.text.value) {
            return "";
        }
        return data.text.value.sourceLanguage;

    }

    @Override
    public CharSequence getText() {

        // With kingAnnouncement present, the localized template's {n:S} placeholders become positional
        // format specifiers. For example, "{0:S} beat {1:S}" becomes "%1$s beat %2$s", filled from
        // pair.first, pair.second and the comment.
        if (null != data.kingAnnouncement) {
            String format = UnityChatPlugin.getLanguage("system_announcement_king4_client")
                    .replace("{0:S}", "%1$s")
                    .replace("{1:S}", "%2$s")
                    .replace("{2:S}", "%3$s");

            KingAnnouncement pair = data.kingAnnouncement;
            return parseColorTags(String.format(format, pair.first.name, pair.second.name, pair.comment));
        }

        // Without an announcement, the raw text key itself is parsed as the displayed text.
        return parseColorTags(data.text.key);
    }

    @Override
    public CharSequence getTranslatedText() {
        CharSequence translated = super.getTranslatedText();
        // Flattened to a String so the tags in the translated text are parsed the same way as in
        // the original.
        return parseColorTags(translated.toString());
    }

    /**
     * Color 0 means no color, so such runs are appended as plain text. This is also why a tag like
     * "#00000000"-style zero color, "#n" or the literal tags never tint text.
     */
    public static void appendColored(SpannableStringBuilder result, int color, String value) {
        if (color == 0) {
            result.append(value);
            return;
        }

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString str = new SpannableString(value);
        str.setSpan(span, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.append(str);
    }

    // Turns "#"-tags (##, #r, #n, #W/#Y/#K/#B/#G/#R, #RRGGBB) into colored spans.
    public static CharSequence parseColorTags(final String text) {
        try {

            ArrayList<ColorTag> tags = new ArrayList<>();
            {
                // Tags are exactly six hex digits after "#", tried first so that "#BB2200" is not
                // "#B", or "##", "#r", "#n" and the single letters.
                Pattern pattern = Pattern.compile("#(([0-9]|[ABCDEFabcdef]){6}|#|R|G|B|K|Y|W|n|r)");

                Matcher m = pattern.matcher(text);
                while (m.find()) {
                    ColorTag tag = new ColorTag();
                    tag.tag = m.group();
                    tag.start = m.start();
                    tag.end = m.end();
                    tags.add(tag);
                }

            }

            SpannableStringBuilder result = new SpannableStringBuilder();

            StringBuilder tmp = new StringBuilder(32);
            int index = 0;
            int lastPos = 0;
            int lastColor = 0;

            // Text before each tag collects in tmp. "##" and "#r" add a literal '#' or newline to
            // tmp without ending the run. Any other tag flushes tmp in the previous color when the
            // color changes, then switches to the new color. Example: for "a#Rb#Wc", "a" is
            // appended plain, "b" in red, and the tail "c" in white.
            while (index < tags.size()) {
                ColorTag tag = tags.get(index);
                int color = tag.getColor();
                if (lastPos != tag.start) {
                    tmp.append(text.substring(lastPos, tag.start));
                }

                lastPos = tag.end;

                if ("##".equals(tag.tag)) {
                    tmp.append('#');
                    lastPos = tag.end;
                } else if ("#r".equals(tag.tag)) {
                    tmp.append('\n');
                    lastPos = tag.end;
                } else {

                    // A repeated tag of the current color keeps tmp growing, while "#n" has color
                    // 0 and so closes a colored run.
                    if (lastColor != color) {
                        String sep = tmp.toString();
                        tmp.setLength(0);

                        appendColored(result, lastColor, sep);
                    }

                    lastColor = color;
                }

                ++index;
            }

            // Flushes pending text in the current color; for example, "x##" ends the loop with tmp
            // holding "x#".
            if (tmp.length() != 0) {
                appendColored(result, lastColor, tmp.toString());
            }

            // The tail after the last tag takes the last color. With no tags at all, the whole
            // text is appended once, uncolored.
            if (lastPos < text.length()) {
                appendColored(result, lastColor, text.substring(lastPos));
            }

            return result;

        } catch (Exception e) {
            return text;
        }
    }

    public static class ColorTag {
        public String tag;
        public int start;
        public int end;
        public int getColor() {
            if ("##".equals(tag)) {
                return 0;
            }
            if ("#r".equals(tag)) {
                return 0;
            }
            if ("#n".equals(tag)) {
                return 0;
            }
            // Only six-digit hex tags reach seven characters, and Color.parseColor reads "#RRGGBB"
            // as fully opaque.
            if (tag.length() >= 7) {
                return Color.parseColor(tag);
            }
            if ("#W".equals(tag)) {
                return 0xFFFFFFFF;
            }
            if ("#Y".equals(tag)) {
                return 0xFFFFFF00;
            }
            if ("#K".equals(tag)) {
                return 0xFF000000;
            }
            if ("#B".equals(tag)) {
                return 0xFF0000FF;
            }
            if ("#G".equals(tag)) {
                return 0xFF00FF00;
            }
            if ("#R".equals(tag)) {
                return 0xFFFF0000;
            }
            return 0;
        }
    }
}
