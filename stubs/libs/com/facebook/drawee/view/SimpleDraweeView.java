// Stand-in for Fresco's SimpleDraweeView (its native image pipeline cannot load here): an ImageView that loads its URI with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    /** A null URI clears the image. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            Glide.clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }
}
