// Stand-in for Fresco (its native image pipeline cannot load here): SimpleDraweeView loads through Glide, which needs no set-up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
