/*
 * Subclasses the AndroidX FileProvider and adds no behavior of its own, giving the app its own
 * provider class.
 */
package com.obsato.beykeCP.widget;

import androidx.core.content.FileProvider;

public class CgmFileProvider extends FileProvider {
   public CgmFileProvider() {
   }
}
