// Stand-in for the outside emoji library com.huang.androidemojidemo: turns a face name into its
// text code "[name]" and that code into text showing the face (a plain round face of the face's
// colour from MsgFaceUtils.faceImgs, drawn in code).
package com.huang.androidemojidemo;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class EmojiParser {

    private static EmojiParser instance;

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    public String convertEmoji(String faceName) {
        return "[" + faceName + "]";
    }

    public SpannableString addFace(Context context, int faceImg, String code) {
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        ShapeDrawable face = new ShapeDrawable(new OvalShape());
        face.getPaint().setColor(faceImg);
        face.setBounds(0, 0, size, size);
        SpannableString text = new SpannableString(code);
        text.setSpan(new ImageSpan(face), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
