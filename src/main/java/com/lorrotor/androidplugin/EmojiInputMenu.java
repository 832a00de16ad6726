/*
 * Fills a grid with one text cell per emoticon code point, built when the grid is constructed. A
 * tap reads the tapped item's string and passes it to the listener set through
 * setEmojiInputActionListener. That listener must be set before the first tap.
 */
package com.lorrotor.androidplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The emoji panel under the input bar: a grid of the Unicode emoticons (U+1F600 to U+1F64F); a tap hands the
 * emoji's text to the listener, the input bar, which puts it into the text field.
 */
public class EmojiInputMenu extends GridView implements AdapterView.OnItemClickListener {
    public interface EmojiInputActionListener {
        void onEmojiInput(String emoji);
    }

    public EmojiInputActionListener listener;

    public EmojiInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<String> emojis = new ArrayList<>();
        // 0x1F600 to 0x1F64F inclusive is 80 entries. Each one lies outside the BMP, so toChars
        // returns a surrogate pair and every string is two chars long.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        // The resource id is 0 because getView is overridden and builds its own TextView.
        setAdapter(new ArrayAdapter<String>(context, 0, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused and only its text is replaced.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                // setTextSize(float) uses scaled pixels, so the emoji follow the user's font
                // scale.
                cell.setTextSize(24);
                cell.setText(getItem(position));
                return cell;
            }
        });
        setOnItemClickListener(this);
    }

    public void setEmojiInputActionListener(EmojiInputActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onEmojiInput((String) parent.getItemAtPosition(position));
    }
}
