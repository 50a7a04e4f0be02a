/*
 * Shows one service category's subclasses in a three-column grid. A tap checks that item, unchecks
 * the rest and posts its position as a String on the default EventBus. Leaving the page posts "-1"
 * and unchecks everything. getInstance supplies the list, and onCreate falls back to the argument
 * copy when none was set. onCreateView builds the grid once and hands back the same view on later
 * calls.
 */
package com.milarix.meishuango2oshop.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.bean.ServiceItemBean;
import com.milarix.meishuango2oshop.ui.adapter.GridRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private GridRecycleAdapter adapter;
    private List<ServiceItemBean.ServiceBean.Subclass> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call. Later calls, e.g. when a pager
        // rebuilds the page, detach the cached view from its old parent before returning it,
        // because a view that already has a parent cannot be added to another container.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_item, container, false);
            initView();
            return view;
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
            return view;
        }

    }

    /**
     * list is shared with bean, so setCheck calls change bean's own items. A copy goes into the
     * arguments, from which onCreate takes it when the system recreates the fragment.
     */
    public static ItemFragment getInstance(ServiceItemBean.ServiceBean bean){
        ItemFragment fragment = new ItemFragment();
        fragment.list = bean.getSubclass();
        Bundle args = new Bundle();
        args.putSerializable("list", new ArrayList<>(bean.getSubclass()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system has no list set directly, so the serialized copy from
        // the arguments is used instead.
        if (list == null && getArguments() != null) {
            list = (List<ServiceItemBean.ServiceBean.Subclass>) getArguments().getSerializable("list");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the switch to hidden does anything: "-1" is posted as a position no item has, all
        // checks are cleared so a return shows none, and the grid refreshes. list and adapter are
        // checked for null because this hint can arrive before the view exists.
        if (!isVisibleToUser){
            EventBus.getDefault().post("-1");
            if (list != null){
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
            }
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Three columns. The decoration adds 8 px on each side and 30 px below every cell, so
        // neighbouring cells sit 16 px apart.
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 30;
                outRect.left = 8;
                outRect.right = 8;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter gets the same list object, so the setCheck calls below show up after
        // notifyDataSetChanged.
        adapter = new GridRecycleAdapter(getContext(),list);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new GridRecycleAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Example: tapping the third cell posts "2". String subscribers get both these
                // positions and the "-1" sent when the page is left.
                EventBus.getDefault().post(""+position);
                for (int i = 0; i < list.size(); i++) {
                    if (i == position){
                        list.get(i).setCheck(true);
                    }else {
                        list.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
