/*
 * Loads the service category tree from the server and lets the user pick one second-level item,
 * returning it to the calling screen. Each first-level category becomes one vertical tab and one
 * ViewPager page (an ItemFragment), built from the same list in the same order, and listeners on
 * both keep `firstMenu` pointing at the selected category. The second-level choice arrives as an
 * EventBus String holding an index into that category's subclass list, and `Event` records the
 * four titles and ids. `closePage`, attached to the title-right view by the binding class, sends
 * them back only after such an event has been handled.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import cn.youngkaaa.yviewpager.YViewPager;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.bean.ServiceItemBean;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.ui.fragment.ItemFragment;
import com.milarix.meishuango2oshop.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * 类描述：供货商页面服务项目选择页面
 */

public class ChooseServiceItemAty extends BaseActivity {

    /**
     * Package-private so that ChooseServiceItemAty_ViewBinding, in the same package, can assign
     * them by view id.
     */
    VerticalTabLayout tabView;
    YViewPager viewPager;
    Toolbar toolbar;

    /**
     * Index of the selected first-level category, written by both the tab listener and the page
     * listener; `Event` applies the incoming second-level index to this category. Starts at 0 to
     * match the first tab selected in initView.
     */
    private int firstMenu =0;//左边一级菜单
    /**
     * Parsed server response kept for `Event`; it stays null until the request succeeds with
     * isSucc true.
     */
    private ServiceItemBean bean;
    /**
     * These four values remain null until `Event` handles an id other than "-1", and `closePage`
     * refuses to return while any of them is null.
     */
    private String secMenuTitle;//二级服务项目标题  String
    private String secMenuId;//诶二级菜单ID   String
    private String firstMenuTitle;
    private String firstMenuId;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.choose_service_item_model;
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        // Returns false, so this screen relies on its own Toolbar, whose navigation click is wired
        // in initView.
        return false;
    }

    @Override
    protected void initViews() {

        // Registered here and unregistered in onDestroy, so `Event` receives selections only while
        // the activity exists.
        EventBus.getDefault().register(this);

        // The request is asynchronous: views are filled only in `success` when isSucc is true,
        // otherwise the server's error text is shown as a centred toast; `error` does nothing, so
        // on failure no tabs or pages appear.
        NetFactoryUtils.getServiceItem(this, "0",new JsonCallBack() {
            @Override
            public void success(String json) {
                ServiceItemBean serviceItemBean = new Gson().fromJson(json, ServiceItemBean.class);
                Log.e("===","请求成功="+serviceItemBean.getService().size());
                if(serviceItemBean.isSucc()){
                    initView(serviceItemBean);
                }else {
                    showCentreToast(serviceItemBean.getError());
                }

            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Tabs and pages are both built by iterating getService(), so tab i and page i always refer to
     * the same category.
     */
    private void initView(ServiceItemBean serviceItemBean) {
        bean = serviceItemBean;//赋值内部成员，方便调用

        // 初始化ViewPager
        ItemFragmentAdapter adapter = new ItemFragmentAdapter(getSupportFragmentManager(), serviceItemBean.getService());
        viewPager.setAdapter(adapter);
        getLayoutInflater().inflate(R.layout.service_tab_item_view, null);

        //自定义Tab样式，设置内容并设置样式

        for (ServiceItemBean.ServiceBean serviceBean:serviceItemBean.getService()) {
            // Each tab gets the category title with a selected/unselected colour pair at 13 text
            // size; the layout inflated just above is not attached to any of these tabs.
            tabView.addTab(new QTabView(getBaseContext())
                    .setTitle(new ITabView.TabTitle.Builder()
                            .setContent(serviceBean.getTitle())
                            .setTextColor(Color.parseColor("#1A66FF"), Color.parseColor("#343434"))
                            .setTextSize(13)
                            .build())
            );
        }

        // Selecting and highlighting tab 0 matches the initial `firstMenu` of 0 and the pager's
        // first page.
        tabView.setTabSelected(0,true);
        tabView.getTabAt(0).setBackground(R.mipmap.tab_choose_tag);
        // On a tab selection, the pager moves to the same index and only the chosen tab keeps the
        // highlight; e.g. with 3 tabs, choosing 2 clears tabs 0 and 1 to transparent and
        // highlights tab 2.
        tabView.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                firstMenu = position;
                viewPager.setCurrentItem(position);
                for (int i=0;i<tabView.getTabCount();i++){
                    if(position!=i){
                        tabView.getTabAt(i).setBackground(R.color.transparent);
                    }

                }
                tab.setBackground(R.mipmap.tab_choose_tag);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });

        // Swiping pages selects the matching tab and updates `firstMenu`, so the category used by
        // `Event` follows the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                firstMenu = position;
                tabView.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

//        设置toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives String events on the main thread. "-1" is ignored; any other value is parsed with
     * Integer.valueOf as an index into the subclass list of category `firstMenu`. For example,
     * `firstMenu` 1 and id "2" pick the third subclass of the second category; a non-numeric id
     * makes Integer.valueOf throw NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String id) {
        if(id.equals("-1")){
            return;
        }


        secMenuTitle = bean.getService().get(firstMenu).getSubclass().get(Integer.valueOf(id)).getTitle();//二级服务项目标题  String
        secMenuId = bean.getService().get(firstMenu).getSubclass().get(Integer.valueOf(id)).getId();//诶二级菜单ID   String
        firstMenuTitle = bean.getService().get(firstMenu).getTitle();
        firstMenuId = bean.getService().get(firstMenu).getId();

    }

    /**
     * 保存信息传回上个页面
     * @param id
     */
    public void closePage(View id) {
        // Any missing value means no second-level item has been chosen yet, so a toast asks for
        // one and the page stays open.
        if(firstMenuTitle==null||firstMenuId==null||secMenuId==null||secMenuTitle==null){
            ToastUtil.show(this,"请选择二级服务类目");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("firstMenuId",firstMenuId);//左边一级菜单
        intent.putExtra("firstMenuTitle",firstMenuTitle);//一级服务项目标题
        intent.putExtra("secMenuId",secMenuId);//二级菜单ID
        intent.putExtra("secMenuTitle",secMenuTitle);//二级服务项目标题
        // The caller gets result code 300 and reads the four extras by the keys above.
        setResult(300,intent);
        finish();
    }

    /**
     * Supplies one page per ServiceBean; FragmentPagerAdapter calls getItem only when it has no
     * fragment for that position yet, and each page is built from its own category bean.
     */
    class ItemFragmentAdapter extends FragmentPagerAdapter {
        List<ServiceItemBean.ServiceBean> list;
        public ItemFragmentAdapter(FragmentManager fm, List<ServiceItemBean.ServiceBean> list) {
            super(fm);
            Log.e("===","list赋值");
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("===","Choose=="+list.get(position).getSubclass().size());
            return ItemFragment.getInstance(list.get(position));
        }
        @Override
        public int getCount() {
            // The page count equals the number of categories, which is also the number of tabs
            // added in initView.
            return list.size();
        }

    }

}
