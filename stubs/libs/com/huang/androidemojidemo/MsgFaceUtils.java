// Stand-in for the outside emoji library com.huang.androidemojidemo: the face table. Each face
// has a name and, instead of a picture resource, the colour of the plain face EmojiParser draws.
package com.huang.androidemojidemo;

public class MsgFaceUtils {

    public static final String[] faceImgNames = {"微笑", "大笑", "害羞", "难过", "生气", "惊讶", "点赞", "爱心"};

    public static final int[] faceImgs = {0xFFFFC107, 0xFFFF9800, 0xFFF48FB1, 0xFF64B5F6, 0xFFE53935, 0xFF9575CD, 0xFF43A047, 0xFFD81B60};
}
