/*
 * Maps numeric image position codes to the string keys used for them.
 */
package com.obsato.beykeCP.constants;

public class ImagePosition {
    public static final int POSITION_MAIN = 0;
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_TOP = 3;
    public static final int POSITION_BOTTOM = 4;
    public static final int POSITION_COLOR_SCAN = 5;
    public static final int POSITION_OCCLUDE_MAIN = 6;
    public static final int POSITION_OCCLUDE_LEFT = 7;
    public static final int POSITION_OCCLUDE_RIGHT = 8;
    public static final int POSITION_FACE_MAIN = 9;
    public static final int POSITION_FACE_LEFT = 10;
    public static final int POSITION_FACE_RIGHT = 11;

    /**
     * Holds nine keys, so only codes 0 to 8 have a string; index 5, the color scan code, yields
     * the same key as code 0.
     */
    public static final String[] POSITION_ITEM={"main","left","right","top","bottom","main",
            "occlude_main","occlude_left","occlude_right"};

    public static String getStr(int position) throws Exception {
        // Codes 9 to 11 exceed the last index 8 and throw here; a negative code passes this check
        // and throws ArrayIndexOutOfBoundsException at the array access.
        if(position>POSITION_ITEM.length-1){
            throw new Exception("数组越界了");
        }
        return POSITION_ITEM[position];
    }
}
