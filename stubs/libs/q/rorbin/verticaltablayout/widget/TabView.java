// Stand-in for VerticalTabLayout (not served here): base class of a checkable tab in the vertical strip.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements Checkable, ITabView {

    public TabView(Context context) {
        super(context);
    }

    @Override
    public abstract TabView setTitle(TabTitle title);

    /** A resource id (drawable, mipmap or color) as the tab background; 0 clears it. */
    @Override
    public abstract TabView setBackground(int resid);
}
