// Stand-in for Bigkoo AlertView (not served here): button callback; position -1 is the cancel button, 0.. the other buttons.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
