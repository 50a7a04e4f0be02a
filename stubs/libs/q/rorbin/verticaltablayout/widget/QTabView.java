// Stand-in for VerticalTabLayout (not served here): a tab showing a centred title in its selected or normal colour.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows only the title; the library's QTabView also shows an icon and a badge.
 */
public class QTabView extends TabView {
    private final TextView titleView;
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTitle(title);
    }

    @Override
    public QTabView setTitle(TabTitle title) {
        this.title = title;
        titleView.setText(title.content);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        refresh();
        return this;
    }

    @Override
    public QTabView setBackground(int resid) {
        // Here 0 clears the background; the library puts back its default selectable background
        // instead.
        if (resid == 0) setBackground((android.graphics.drawable.Drawable) null);
        else setBackgroundResource(resid);
        return this;
    }

    private void refresh() {
        titleView.setTextColor(checked ? title.colorSelected : title.colorNormal);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
