/*
 * Builds the whole category sheet in code, then fetches the category tree; until the reply arrives
 * both lists are empty. The fetched services list, the two title lists and the selected index are
 * shared by the adapters and both click handlers, and select keeps them in step: it records the
 * chosen first-level index, rebuilds the second-level titles from that category's children and
 * refreshes both lists. A successful reply replaces services, rebuilds the first-level titles in
 * the same order and selects index 0, so list positions always match positions in services.
 */
package com.milarix.meishuango2oshop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.bean.ServiceItemBean;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for picking a service category. The category tree comes from
 * NetFactoryUtils.getServiceItem with sType (0 = personal, 1 = shop). The left list holds the
 * first-level categories, the right list the second-level ones of the selected category.
 * Tapping a second-level item reports "first/second" and the second-level id; a first-level
 * category without children reports its own title and id. The caller dismisses the dialog.
 */
public class AdmissionBottomDialog extends Dialog {

    /**
     * Backing lists of the two ArrayAdapters; they are changed in place, which is why they are
     * final and why select ends with notifyDataSetChanged.
     */
    private final List<String> firstTitles = new ArrayList<>();
    private final List<String> secondTitles = new ArrayList<>();
    private final ArrayAdapter<String> firstAdapter;
    private final ArrayAdapter<String> secondAdapter;
    private List<ServiceItemBean.ServiceBean> services = new ArrayList<>();
    /**
     * Index in services of the highlighted first-level row; the second list's rows are the
     * children of this entry.
     */
    private int selected;
    private OnClickListenerInterface listener;

    /**
     * @param sType 0 = personal, 1 = shop (passed to the server as s_type)
     * @param unused both callers pass "0"; its meaning is not known and it is not used
     */
    public AdmissionBottomDialog(final Context context, String sType, String unused) {
        super(context);
        // Must run before setContentView, as a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("选择服务类目");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF666666);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        ListView firstList = new ListView(context);
        firstList.setBackgroundColor(0xFFF5F5F5);
        ListView secondList = new ListView(context);
        // Weights 2 and 3 give the first-level list two fifths of the width and the second list
        // three fifths; both share a height of half the screen.
        lists.addView(firstList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        lists.addView(secondList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f)));

        firstAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, firstTitles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // The selected row is drawn blue on white and the others dark grey on the list's
                // grey background, so the pick looks joined to the right column.
                tv.setTextColor(position == selected ? 0xFF1A66FF : 0xFF343434);
                tv.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
                return tv;
            }
        };
        secondAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, secondTitles);
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceItemBean.ServiceBean service = services.get(position);
                // A category with no children is a final choice and is reported directly, without
                // changing the selection.
                if (service.getSubclass() == null || service.getSubclass().isEmpty()) {
                    if (listener != null) {
                        listener.setClass(service.getTitle(), service.getId());
                    }
                    return;
                }
                select(position);
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps here refer to the children of the selected category, because secondTitles
                // was built from that same entry in select.
                ServiceItemBean.ServiceBean service = services.get(selected);
                if (listener != null) {
                    listener.setClass(service.getTitle() + "/" + service.getSubclass().get(position).getTitle(),
                            service.getSubclass().get(position).getId());
                }
            }
        });
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Zero decor padding and MATCH_PARENT width let the white sheet reach both screen
            // edges; BOTTOM gravity anchors it to the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        NetFactoryUtils.getServiceItem(context, sType, new JsonCallBack() {
            @Override
            public void success(String json) {
                ServiceItemBean bean = new Gson().fromJson(json, ServiceItemBean.class);
                // On a failed or empty reply a message is shown, the server's error text when a
                // reply was parsed, and the lists stay as they were.
                if (bean == null || !bean.isSucc() || bean.getService() == null) {
                    Toast.makeText(context, bean == null ? "获取服务类目失败" : bean.getError(), Toast.LENGTH_SHORT).show();
                    return;
                }
                services = bean.getService();
                firstTitles.clear();
                for (ServiceItemBean.ServiceBean service : services) {
                    firstTitles.add(service.getTitle());
                }
                // Selecting the first category shows its children straight away.
                select(0);
            }

            @Override
            public void error() {
            }
        });
    }

    private void select(int position) {
        selected = position;
        secondTitles.clear();
        // The bounds check covers an empty service list, where select(0) just clears the second
        // list.
        if (position < services.size() && services.get(position).getSubclass() != null) {
            for (int i = 0; i < services.get(position).getSubclass().size(); i++) {
                secondTitles.add(services.get(position).getSubclass().get(i).getTitle());
            }
        }
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Without a listener, taps on final entries do nothing; set it before the user can tap to
     * receive the choice.
     */
    public void setOnClicklistener(OnClickListenerInterface listener) {
        this.listener = listener;
    }

    public interface OnClickListenerInterface {
        /**
         * serviceName is the title or the "first/second" path, id the id of the entry that was
         * tapped.
         */
        void setClass(String serviceName, String id);
    }
}
