/*
 * A city picker. It loads hot and full city lists from the server with OkGo, sorts both by pinyin
 * using a Chinese collator, and shows them in a RecyclerView with section headers and a side index
 * bar. Each change in the search box re-requests the lists, and the Baidu location client fills in
 * the located-city entry. The list instances `mAllCities` and `mHotCities` are shared with the
 * adapter and the item decoration and are refilled in place. Picking a city posts a SelectCity
 * event and returns the name with result code 200.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.bean.City;
import com.milarix.meishuango2oshop.bean.HotCity;
import com.milarix.meishuango2oshop.bean.LocatedCity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.response.CityResponse;
import com.milarix.meishuango2oshop.ui.action.SelectCity;
import com.milarix.meishuango2oshop.ui.adapter.CityListAdapter;
import com.milarix.meishuango2oshop.ui.adapter.InnerListener;
import com.milarix.meishuango2oshop.ui.adapter.decoration.SectionItemDecoration;
import com.milarix.meishuango2oshop.ui.widget.SideIndexBar;
import com.milarix.meishuango2oshop.utils.ScreenUtil;
import com.milarix.meishuango2oshop.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：用于选择城市的界面
 */

public class CitySelectActivity extends BaseActivity implements InnerListener, TextWatcher, SideIndexBar.OnIndexTouchedChangedListener {

    /**
     * CityPicker所需要控件
     */
    private int flag;//接收的从哪个界面过来
    /**
     * Simple class name, used as the log tag when a city is picked.
     */
    private String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    private EditText mSearchBox;
    private SideIndexBar mIndexBar;
    private TextView mOverlayTextView;//附近城市的导航文字
    private ImageView mClearAllBtn;//清除按钮
    private View mEmptyView;
    private LinearLayoutManager mLayoutManager;

    private CityListAdapter mAdapter;
    private LocationClient mLocationClient;//百度定位
    private LocatedCity mLocatedCity;
    /**
     * LOCATING while only the placeholder city exists, SUCCESS otherwise; passed to the adapter's
     * constructor as its initial state.
     */
    private int locateState;
    /**
     * These same list objects are given to SectionItemDecoration and CityListAdapter during setup;
     * getData clears and refills them instead of assigning new lists.
     */
    private List<City> mAllCities = new ArrayList<>();
    private List<HotCity> mHotCities = new ArrayList<>();
    private List<City> mResults = new ArrayList<>();

    private static Comparator comparator = Collator.getInstance(java.util.Locale.CHINA);

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("选择城市");
        // Read from the "from" extra and defaults to 0 when the caller sets none.
        flag = getIntent().getIntExtra("from",0);
        //控件初始化
        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);
        mEmptyView = findViewById(R.id.cp_empty_view);
        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);
        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        mClearAllBtn = (ImageView) findViewById(R.id.cp_clear_all);
        // With no located city yet, a placeholder carrying the "locating" string is shown in the
        // LOCATING state until the location listener replaces it.
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedCity(getString(R.string.cp_locating), "未知", "0");
            locateState = CityListAdapter.LOCATING;
        } else {
            locateState = CityListAdapter.SUCCESS;
        }
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Inserted at index 0 and built on `mAllCities`, so section headers come from whatever
        // that list holds.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        mAdapter = new CityListAdapter(this, mAllCities, mHotCities, locateState);
        mAdapter.autoLocate(true);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Replaces the listener set just above: a pick posts SelectCity, returns the name as extra
        // "name" with result code 200 and finishes, and a locate request starts the Baidu client.
        mAdapter.setInnerListener(new InnerListener() {
            @Override
            public void dismiss(int position, City city) {
                EventBus.getDefault().post(new SelectCity(city.getName()));
                Log.e(CitySelectActivity.this.TAG, new Gson().toJson(city));
                Intent intent = new Intent();
                intent.putExtra("name",city.getName());
                Log.e("-----","城市选择"+city.getName());
                setResult(200,intent);
                finish();
            }

            @Override
            public void locate() {
                // `mLocationClient` is created by initLocationClient later in initViews, before
                // any locate callback can arrive.
                mLocationClient.start();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动时不进行定位只进行页面刷新，优化卡顿
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The location item is refreshed only when scrolling stops, so scrolling
                    // itself triggers no refresh.
                    mAdapter.refreshLocationItem();
                }
            }
        });
        mIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        // The overlay shows the touched index letter, and index changes are delivered to
        // onIndexChanged.
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);
        mSearchBox.addTextChangedListener(this);
        // The activity's onClick handles this button; clearing the text fires onTextChanged with
        // "", which reloads the full list.
        mClearAllBtn.setOnClickListener(this);
        //百度定位
        initLocationClient();
        //从网络拉取数据

        getData("");
    }

    /**
     * 百度定位
     */
    private void initLocationClient() {
        //实例化百度客户端
        mLocationClient = new LocationClient(MyApp.getContext());
        //更改参数
        mLocationClient.setLocOption(initLocationClientOption());
        //new 一个百度定位监听事件
        MyLocationListener myLocationListener = new MyLocationListener();
        // The listener is registered here, but the client is not started; the scan begins only
        // when start() is called from the locate callback.
        mLocationClient.registerLocationListener(myLocationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-per-second scanning when the screen is destroyed.
        mLocationClient.stop();
    }

    /**
     * 更改百度客户端的一系列配置
     *
     * @return
     */
    private LocationClientOption initLocationClientOption() {
        LocationClientOption locationClientOption = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //打开gps
        locationClientOption.setOpenGps(true);
        //可选，设置坐标类型
        locationClientOption.setCoorType("bd09ll");
        //可选，设置定位间隔
        locationClientOption.setScanSpan(1000);
        //可选，设置是否需要地址信息，默认不需要
        locationClientOption.setIsNeedAddress(true);
        // Along with the address requested above, a nearby POI list is also requested with each
        // fix.
        locationClientOption.setIsNeedLocationPoiList(true);

        return locationClientOption;
    }

    /**
     * Left empty; picks and locate requests are handled by the anonymous InnerListener set in
     * initViews.
     */
    @Override
    public void dismiss(int position, City data) {

    }

    @Override
    public void locate() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing the search box goes through onTextChanged, which requests the unfiltered list.
        if (v.getId() == R.id.cp_clear_all) {
            mSearchBox.setText("");
        }
    }

    /**
     * 文本编辑框改变时
     *
     * @param s      s
     * @param start  start
     * @param before before
     * @param count  count
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mClearAllBtn.setVisibility(View.VISIBLE);
        // Each keystroke sends a new request with the typed text as "city"; only a response whose
        // text still matches the search box replaces both lists. An empty string loads the full list.
        getData(s.toString());
        // Jumps back to the top so the new results are seen from the start.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 右侧导航条被按压时回调的方法
     */
    @Override
    public void onIndexChanged(String index, int position) {
        // The adapter scrolls to the section whose header matches the touched index letter.
        mAdapter.scrollToSection(index);
    }

    /**
     * `position` is the search text, sent as the "city" parameter; tag(this) ties the request to
     * this activity so OkGo can cancel it by tag.
     */
    private void getData(final String position) {


        OkGo.<CityResponse>post(ConfigServerInterface.getIntances().CITY_LIST)
                .tag(this)
                .params("city", position)
                .execute(new com.lzy.okgo.callback.Callback<CityResponse>() {
                    @Override
                    public CityResponse convertResponse(Response response) throws Throwable {

                        Gson gson = new Gson();

                        // Runs on OkGo's worker thread; the body is read once and parsed with Gson
                        // into a CityResponse.
                        CityResponse cityResponse = gson.fromJson(response.body().string(), CityResponse.class);


                        return cityResponse;
                    }

                    @Override
                    public void onStart(Request<CityResponse, ? extends Request> request) {

                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<CityResponse> response) {

                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<CityResponse> response) {
                        //如果网络结果是正确的
                        if (!position.equals(mSearchBox.getText().toString())) {
                            return;
                        }
                        // A reply with isSucc false leaves the current lists unchanged.
                        if (response.body().isSucc()) {
                            //拿到热搜城市列表
                            List<CityResponse.DataBean.HotBean> hot = response.body().getData().getHot();
                            //拿到所有城市列表
                            List<CityResponse.DataBean.ListBean> list = response.body().getData().getList();
                            try {
                                //热搜城市排序，用到到这里
                                Collections.sort(hot, new Comparator<CityResponse.DataBean.HotBean>() {
                                    @Override
                                    public int compare(CityResponse.DataBean.HotBean o1, CityResponse.DataBean.HotBean o2) {
                                        return Collator.getInstance(Locale.CHINA).compare(o1.getFullpy(), o2.getFullpy());
                                    }
                                });

                                //所有城市排序
                                Collections.sort(list, new Comparator<CityResponse.DataBean.ListBean>() {
                                    @Override
                                    public int compare(CityResponse.DataBean.ListBean o1, CityResponse.DataBean.ListBean o2) {
                                        return Collator.getInstance(Locale.CHINA).compare(o1.getFullpy(), o2.getFullpy());
                                    }

                                });
                                //先清空原来的数据
                                // Both lists are cleared only after sorting succeeds, so a failed
                                // sort leaves the previous data in place.
                                mHotCities.clear();
                                mAllCities.clear();
                                for (CityResponse.DataBean.HotBean aHot : hot) {
                                    // The hot-city entry takes the name and city id; its second
                                    // field is always "".
                                    HotCity hotCity = new HotCity(aHot.getCity(), "", aHot.getCityid());
                                    mHotCities.add(hotCity);
                                }
                                for (CityResponse.DataBean.ListBean aList : list) {
                                    // Each city keeps its full pinyin along with the name and id;
                                    // the second field is always "".
                                    City city = new City(aList.getCity(), "", aList.getFullpy(), aList.getCityid());
                                    mAllCities.add(city);
                                }
                                // Hands the refilled lists to the adapter so the list redraws.
                                mAdapter.updateData(mAllCities);
                                mAdapter.updateHotData(mHotCities);
                            } catch (Exception e) {
                                // Any exception here, such as a null hot or city list in the
                                // reply, ends in a "city not found, please retype" toast.
                                ToastUtil.show(CitySelectActivity.this, "找不到所需要搜索的城市，请重新输入！！");

                            }

                        }
                    }

                    // Network errors are ignored, so the list keeps its previous contents.
                    @Override
                    public void onError(com.lzy.okgo.model.Response<CityResponse> response) {


                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    /**
     * <百度地图业务代码>
     *
     */
    public class MyLocationListener extends BDAbstractLocationListener {


        /**
         * Called for each scan result. A non-null fix replaces the placeholder with city, province
         * and adcode in the SUCCESS state, then stops the client so no further fixes arrive.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                // On a null fix, the placeholder city is reported as FAILED and the client
                // keeps scanning.
                mAdapter.updateLocateState(mLocatedCity, CityListAdapter.FAILED);
                return;
            }
            mAdapter.updateLocateState(new LocatedCity(location.getCity(), location.getProvince(), location.getAdCode()), CityListAdapter.SUCCESS);
            mLocationClient.stop();

        }
    }


}
