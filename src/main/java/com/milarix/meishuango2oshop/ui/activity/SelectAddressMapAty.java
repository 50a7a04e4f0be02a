/*
 * Lets the user pick an address on a Baidu map and posts the choice on EventBus. A location client
 * reports fixes repeatedly. The first fix centers the map and creates the POI, suggestion and
 * reverse-geocode services. Each time the map stops moving, its center is reverse-geocoded, and
 * the result fills the province, city, district, adcode and nearby-POI list together. Tapping a
 * POI posts a city event built from those fields and closes the screen. Typing runs a city-limited
 * suggestion search whose hits pan the map, and a String event re-centers the map on a city
 * through the platform Geocoder.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.event.CityEvent;
import com.milarix.meishuango2oshop.event.CityEvent2;
import com.milarix.meishuango2oshop.ui.adapter.AddressMapPOIAdapter;
import com.milarix.meishuango2oshop.ui.adapter.AddressMapSearchPOIAdapter;
import com.milarix.meishuango2oshop.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own map for camera changes and receives both forward and reverse geocode results,
 * so both the map and the GeoCoder call back into this activity.
 */
public class SelectAddressMapAty extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    public static final int FROM_MAP_ADDRESS = 1;

    /**
     * Point that centerToLocation and the locate button move to. It is set by the first fix and by
     * getLatAndLng, and is null until then.
     */
    private LatLng locationLatLng;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private BDLocation mCurrentLocation;
    @BindView(R.id.location_iv)
    ImageView location_iv;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.lv_content)
    RecyclerView lv_content;
    private AddressMapPOIAdapter addressMapPOIAdapter;
    /**
     * Backing list of the nearby-POI adapter. It is filled only from reverse-geocode results, so
     * every entry was stored together with the mSelect* fields that a tap posts with it.
     */
    private List<PoiInfo> nearList = new ArrayList<>();

    /**
     * Backing list of the search adapter; it holds only suggestions that carry a coordinate.
     */
    private List<SuggestionResult.SuggestionInfo> searchList = new ArrayList<>();
    private AddressMapSearchPOIAdapter addressMapSearchPOIAdapter;

    private MapView mMapView = null;
    private GeoCoder geoCoder;
    /**
     * Province, city, district and adcode of the last reverse-geocoded map center. The first fix
     * and the String event also overwrite the city, and getLatAndLng also overwrites the province
     * and district.
     */
    private String mSelectProvince;
    private String mSelectCity;
    private String mSelectCityCode;
    private String mSelectArea;
    /**
     * initViews does not write this field, because its local variable of the same name shadows it.
     */
    public static String city = "";

    @BindView(R.id.tv_search)
    EditText tv_search;

    @BindView(R.id.reset_init)
    Button resetInit;

    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.search_list_view)
    RecyclerView search_list_view;
    @BindView(R.id.rc_tv_search_no_results)
    TextView rc_tv_search_no_results;
    private PoiSearch mPoiSearch;
    /**
     * City name set by the String event, or taken from the city label when text is first typed
     * while it is empty.
     */
    private String name;
    private SuggestionSearch mSuggestionSearch;
    /**
     * City code from the intent. A tapped POI is accepted when the reverse-geocoded adcode equals
     * this code.
     */
    private String cityCode;
    @BindView(R.id.srl_fm_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.search_ll_)
    SwipeRefreshLayout search_ll_;

    /**
     * Guards the one-time setup in MyLocationListener. It is never set back to true, so re-running
     * initViews does not repeat that setup.
     */
    private boolean isFirstLoc = true;
    private int radius = 0;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.select_address_map;
    }

    @Override
    protected void onResume() {
        // The MapView follows the activity lifecycle through these forwarded calls.
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Stops the repeating fixes before the map view is destroyed and nulled. A fix that still
        // arrives sees the null mMapView in MyLocationListener and is ignored.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // These three objects are created only after a location fix or map move, so they may be null.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean isBackData = true;

    @Override
    protected void initViews() {
        setTitleMiddleText("选择地址");
        String city = getIntent().getStringExtra("city");
        cityCode = getIntent().getStringExtra("cityCode");
        isBackData = getIntent().getBooleanExtra("isBackData", true);
        // Falls back to a fixed city name when the intent carries none.
        city = TextUtils.isEmpty(city) ? "南京市" : city;
        city_tv.setText(city);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resetInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViews();
            }
        });
        //获取地图控件引用
        boolean firstInit = mMapView == null;
        // firstInit is true only on the first call, because mMapView is still null until it is
        // assigned here.
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Both refresh layouts act only as containers, so their pull gesture is turned off.
        mSwipeRefreshLayout.setEnabled(false);
        search_ll_.setEnabled(false);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);


        if (firstInit) {
            // Removes the map view's child at index 1 on the first call only, so a re-run does not
            // remove another child.
            mMapView.removeViewAt(1);
        }
        //显示比例尺
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
        rc_tv_search_no_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViews();
            }
        });
        initLocationClient();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        lv_content.setLayoutManager(layoutManager);
        addressMapPOIAdapter = new AddressMapPOIAdapter(R.layout.item_address_map, nearList, this);
        lv_content.setAdapter(addressMapPOIAdapter);

        search_list_view.setLayoutManager(layoutManager2);
        addressMapSearchPOIAdapter = new AddressMapSearchPOIAdapter(R.layout.item_address_map, this,
                searchList);
        search_list_view.setAdapter(addressMapSearchPOIAdapter);
        location_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerToLocation();
            }
        });
        addressMapPOIAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Accepts the tap when the reverse-geocoded city equals the city label, or when
                // its adcode equals the intent's cityCode. Otherwise a notice dialog is shown and
                // the screen stays open.
                if (mSelectCity.equals(city_tv.getText().toString())
                        || mSelectCityCode.equals(SelectAddressMapAty.this.cityCode)) {
                    // Strips the province, city and district names and every space from the POI
                    // address. For example, "Prov City Dist Road 1" with those three parts becomes
                    // "Road1".
                    String address = nearList.get(position).address.replace(mSelectProvince, "")
                            .replace(mSelectCity, "").replace(mSelectArea, "")
                            .replace(" ", "");
                    // isBackData from the intent picks which of the two event types is posted;
                    // both carry the same fields.
                    if (isBackData) {
                        EventBus.getDefault().post(new CityEvent(mSelectProvince, mSelectCity, mSelectArea, address,
                                nearList.get(position).getName(), nearList.get(position).location.latitude,
                                nearList.get(position).location.longitude));
                    } else {
                        EventBus.getDefault().post(new CityEvent2(mSelectProvince, mSelectCity, mSelectArea, address,
                                nearList.get(position).getName(), nearList.get(position).location.latitude,
                                nearList.get(position).location.longitude));
                    }
                    finish();
                } else {
                    showDialog();
                }

            }
        });


        addressMapSearchPOIAdapter.setListener(new AddressMapSearchPOIAdapter.onClickListener() {
            @Override
            public void sendMsg(String poi, LatLng location) {
                // Clearing the text fires onTextChanged with length 0, which hides the search
                // panel as well.
                tv_search.setText("");
                search_ll.setVisibility(View.GONE);
                // Pans to the picked suggestion at zoom 17 over 200 ms. When the move finishes,
                // onMapStatusChangeFinish reverse-geocodes the point and refreshes the POI list.
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(location).zoom(17).build());
                mBaiduMap.animateMapStatus(msu, 200);
                hideInput();
            }
        });


        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    search_ll.setVisibility(View.GONE);
                } else {
                    search_ll.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(name)) {
                        name = city_tv.getText().toString().trim();
                    }
                    // Before the first fix mSuggestionSearch is null, so typing only shows the
                    // panel and requests nothing.
                    if (mSuggestionSearch != null) {
                        // The search is limited to the city shown in the label, not to the name
                        // field set above.
                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                                .citylimit(true)
                                .keyword(s.toString())
                                .city(city_tv.getText().toString()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet, and then the keyboard is
        // left as it is.
        View v = getWindow().peekDecorView();// 一个取巧的方法
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {
        @Override public void onGetSuggestionResult(SuggestionResult result) {
            // A null result or a null suggestion list shows the no-results text, and tapping that
            // text re-runs initViews.
            if (result == null || result.getAllSuggestions() == null) {
                rc_tv_search_no_results.setVisibility(View.VISIBLE);
                search_list_view.setVisibility(View.GONE);
            } else {
                if (searchList == null) {
                    searchList = new ArrayList<>();
                }
                rc_tv_search_no_results.setVisibility(View.GONE);
                search_list_view.setVisibility(View.VISIBLE);
                searchList.clear();
                List<SuggestionResult.SuggestionInfo> stringList = result.getAllSuggestions();
                if (stringList != null) {
                    for (SuggestionResult.SuggestionInfo stringInfo : stringList) {
                        // Suggestions without a point are dropped, because tapping one pans the
                        // map to its point.
                        if (stringInfo.pt != null) {
                            searchList.add(stringInfo);
                        }
                    }
                }

                addressMapSearchPOIAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.LocatonDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.city_select_dialog, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Sets the dialog width to 70% of the display width; a 1080 px display gives 756 px.
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        dialog.getWindow().setAttributes(p);     //设置生效

        view.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void initLocationClient() {
        // Stops any earlier client before replacing it, so a re-run of initViews leaves only the
        // new client started.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = initLocationClientOption();
        mLocationClient.setLocOption(option);

        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores a fix that arrives after onDestroy has nulled mMapView.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every fix, about once a second, moves the location dot. Only the first fix recenters
            // the map and creates the search services below.
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                centerToLocation();
                mSelectCity = location.getCity();
                // Removes a trailing 市, so 南京市 becomes 南京.
                if (mSelectCity != null && mSelectCity.endsWith("市")) {
                    mSelectCity = mSelectCity.substring(0, mSelectCity.length() - 1);
                }
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(listener);
                mSuggestionSearch = SuggestionSearch.newInstance();
                mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
                // 反地址解析
                if (geoCoder == null) {
                    geoCoder = GeoCoder.newInstance();
                }
                geoCoder.setOnGetGeoCodeResultListener(SelectAddressMapAty.this);

            }
        }
    }

    /**
     * 定位客户端配置
     */
    private LocationClientOption initLocationClientOption() {

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);  //设置定位模式为高精度
        option.setOpenGps(true);  //使用gps
        option.setCoorType("bd09ll");  //返回百度经纬度坐标
        // A 1000 ms scan span makes the client report repeatedly rather than once.
        option.setScanSpan(1000);  //定位请求的间隔，单位ms
        option.setIsNeedAddress(true);  //需要地址信息
        option.setIsNeedLocationPoiList(true);  //需要POI结果
        return option;
    }

    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Reacts only to a null or not-found result, by showing a toast; other results are not
            // read.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                ToastUtils.showToast(SelectAddressMapAty.this, "未找到结果");
                return;
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        Log.e("", "the textRes length is not equals count");
        // Moves the map to a forward-geocode result at zoom 16. When that move finishes,
        // onMapStatusChangeFinish reverse-geocodes the new center.
        LatLng point = geoCodeResult.getLocation();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(point).zoom(16).build());
        mBaiduMap.animateMapStatus(msu, 200);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A missing address detail is treated as a failed lookup. The reset button replaces the
        // list so the user can re-run initViews.
        ReverseGeoCodeResult.AddressComponent detail = reverseGeoCodeResult.getAddressDetail();
        if (detail != null) {
            mSelectProvince = reverseGeoCodeResult.getAddressDetail().province;
            mSelectCity = reverseGeoCodeResult.getAddressDetail().city;
            mSelectArea = reverseGeoCodeResult.getAddressDetail().district;
            ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult
                    .getAddressDetail();
            // The numeric adcode becomes a String so it can be compared with the intent's
            // cityCode.
            mSelectCityCode = component.adcode + "";
            List<PoiInfo> lists = reverseGeoCodeResult.getPoiList();
            // With no POIs returned, the list keeps its previous rows.
            if (lists != null && lists.size()!=0) {
                lv_content.setVisibility(View.VISIBLE);
                resetInit.setVisibility(View.GONE);
                nearList.clear();
                for (int i = 0; i < lists.size(); i++) {
                    // Stamps each POI with the region of the map center before it is shown.
                    lists.get(i).setProvince(mSelectProvince);
                    lists.get(i).setCity(mSelectCity);
                    lists.get(i).setArea(mSelectArea);
                }
                nearList.addAll(lists);
                addressMapPOIAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(this, "定位获取数据失败");
            resetInit.setVisibility(View.VISIBLE);
            lv_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng target = mapStatus.target;
        // Before the first fix geoCoder is null, so this call throws. The catch block then creates
        // the GeoCoder and retries once.
        try {
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                    .location(target));
        } catch (Exception e) {
            Log.e(TAG, "reverseGeoCode", e);
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(this);
                geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                        .location(target));
            }
        }
        // Places a marker image at the screen point of the new center, using absolute layout in
        // the map view.
        if (mBaiduMap != null && mBaiduMap.getProjection() != null && target != null) {
            Point location = mBaiduMap.getProjection().toScreenLocation(target);
            MapViewLayoutParams layoutparams = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .width(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .point(location)
                    .build();
            ImageView imageView = (ImageView) View
                    .inflate(getApplicationContext(), R.layout.mark_location, null);
            mMapView.addView(imageView, layoutparams);
            mMapView.refreshDrawableState();
        }
    }

    /**
     * Centers on locationLatLng at zoom 16 over 200 ms. The move ends in a reverse geocode of that
     * point.
     */
    protected void centerToLocation() {
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(locationLatLng).zoom(16).build());
        mBaiduMap.animateMapStatus(msu, 200);
    }

    private static String TAG = SelectAddressMapAty.class.getSimpleName();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        name = msg;
        mSelectCity = msg;
        if (msg.endsWith("市")) {
            mSelectCity = mSelectCity.substring(0, mSelectCity.length() - 1);
        }
        // Tells the POI adapter that loading is complete and that there are no further pages.
        addressMapPOIAdapter.loadMoreComplete();
        addressMapPOIAdapter.loadMoreEnd();
        new Thread() {
            @Override
            public void run() {
                getLatAndLng(mSelectCity);
            }
        }.start();
    }


    /**
     * Asks the platform Geocoder for up to five matches and uses only the first. With no match, or
     * on IOException, nothing changes. A match sets the province, district and center point and
     * then re-centers the map, while the city stays as the caller set it.
     */
    public void getLatAndLng(String address) {
        Log.e(TAG, "name:" + address);
        Geocoder gc = new Geocoder(this, Locale.CHINA);
        List<Address> addressList;
        try {
            addressList = gc.getFromLocationName(address, 5);
            if (addressList.size() > 0) {
                Address mAddress = addressList.get(0);
                double mLatitude = mAddress.getLatitude();
                double mLongitude = mAddress.getLongitude();
                mSelectProvince = mAddress.getAdminArea();
                mSelectArea = mAddress.getSubLocality();
                locationLatLng = new LatLng(mLatitude, mLongitude);
                centerToLocation();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
