/*
 * Shows a black full-screen pager of images whose paths and start page come from the launching
 * intent. A dot indicator follows page changes. The adapter reports image taps back through
 * itemClick. Both that tap and the back button close the activity.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.ui.adapter.PageIndicator;
import com.milarix.meishuango2oshop.ui.adapter.PhotoViewPageAdapter;

import java.util.ArrayList;

public class PhotoPicActivity extends BaseActivity implements PhotoViewPageAdapter.ItemOnClick{

    ViewPager viewpager;
    LinearLayout dot_horizontal;
    ImageButton backCancel;
    private ArrayList<String> picPathList;
    private int index;
    private PhotoViewPageAdapter adapter;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_photo_pic;
    }



    @Override
    protected void initViews() {
        setStatusBarShow(false);
        mToolbar.setBackgroundColor(Color.BLACK);
        Window window = getWindow();
        // The flag must be set for setNavigationBarColor to take effect. The colour call is
        // guarded because it exists only from Lollipop on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setNavigationBarColor(Color.BLACK);
        }



        // The intent must carry this list. A missing extra yields null, and the size() call below
        // would then throw.
        picPathList = getIntent().getStringArrayListExtra("picPathList");


        index = getIntent().getIntExtra("index", 0);

        viewpager.addOnPageChangeListener(new PageIndicator(this, dot_horizontal, picPathList.size()));
        adapter = new PhotoViewPageAdapter(this, picPathList);
        adapter.setItemOnClick(this);
        viewpager.setAdapter(adapter);
        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter. An out-of-range index is clamped, so index 5 with three paths opens the last
        // page.
        viewpager.setCurrentItem(index);

        backCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicActivity.this.finish();
            }
        });
    }

    @Override
    public void itemClick() {
        finish();
    }

}
