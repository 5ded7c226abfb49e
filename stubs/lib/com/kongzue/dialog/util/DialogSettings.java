// Stand-in for Kongzue Dialog V3's DialogSettings (the real library is not served by Maven Central):
// written from the app's callers, not the library's source. Global settings the dialogs read when shown:
// theme (light/dark colours) and the text styles; style and tipTheme are kept but change no look here.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum THEME { LIGHT, DARK }

    public enum STYLE { STYLE_IOS, STYLE_MIUI, STYLE_MATERIAL }

    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.LIGHT;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static TextInfo contentTextInfo;
    public static TextInfo buttonTextInfo;
    public static TextInfo titleTextInfo;
    public static TextInfo buttonPositiveTextInfo;

    public static void init() {
        // Nothing to prepare: each dialog reads the fields above when it is shown.
    }
}
