package com.milarix.meishuango2oshop.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.milarix.meishuango2oshop.R;

/**
 * The list footer shared by the paged lists: a spinner while the next page loads, a retry hint
 * when it failed and a closing line once loadMoreEnd has been called.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
