// Stand-in for VerticalTabLayout (not served here): a vertically scrolling column of tabs, one selected at a time, with selection listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabView selectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Tabs are 50dp high; the first one added starts checked, without a listener call. */
    public void addTab(final TabView tab) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        if (tabStrip.getChildCount() == 1) {
            tab.setChecked(true);
            selectedTab = tab;
        }
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(tabStrip.indexOfChild(tab));
            }
        });
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setTabSelected(int position) {
        setTabSelected(position, true);
    }

    /** Checks the tab, scrolls it into view and tells the listeners (reselected if it was already the selected one). This stand-in draws no indicator bar, so updateIndicator has nothing to move. */
    public void setTabSelected(int position, boolean updateIndicator) {
        TabView tab = getTabAt(position);
        boolean changed = tab != selectedTab;
        if (changed) {
            if (selectedTab != null) selectedTab.setChecked(false);
            tab.setChecked(true);
            selectedTab = tab;
            smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (changed) listener.onTabSelected(tab, position);
            else listener.onTabReselected(tab, position);
        }
    }
}
