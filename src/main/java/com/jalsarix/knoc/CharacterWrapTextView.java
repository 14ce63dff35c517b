/*
 * A TextView that replaces each ordinary space in its text with a no-break space before display,
 * so line wrapping cannot break at those spaces.
 */
package com.jalsarix.knoc;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CharacterWrapTextView extends AppCompatTextView
{
    public CharacterWrapTextView(Context context)
    {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // toString drops any styling spans, so only plain text reaches the view.
        super.setText(text.toString().replace(" ", "\u00A0"), type);
    }
}
