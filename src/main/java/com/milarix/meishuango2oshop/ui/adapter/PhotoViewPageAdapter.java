/*
 * Pages through a list of image URLs in a ViewPager, inflating one photo view per page. Each photo
 * loads through Glide with full disk caching and a placeholder, and the page is removed again when
 * the pager discards it. A tap on any photo calls the listener given to setItemOnClick, without
 * passing the position.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.widget.ResizableImageView;

import java.util.List;

public class PhotoViewPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mData;
    private ItemOnClick itemOnClick;

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    public PhotoViewPageAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough here.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(mContext, R.layout.item_photo, null);
        ResizableImageView photoView = (ResizableImageView) v.findViewById(R.id.photoview);

        // The Glide request starts only on the main thread; off it, the page is still added but no
        // image is loaded.
        if (Util.isOnMainThread()) {
            Glide.with(mContext)
                    .load(mData.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.local_image).error(R.mipmap.local_image)
                    .into(photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemOnClick.itemClick();
            }
        });
        // The page must be attached to the container before it is returned, because the pager does
        // not add it itself.
        container.addView(v);
        return v;
    }

    public interface ItemOnClick {
        void itemClick();
    }
}
