/*
 * Editable grid of item photos that follows the shop photo grid: up to eight cells, with an upload
 * cell after the photos while fewer than eight exist. Instead of calling a listener, it posts
 * ShopImageItemBean2 events to the default EventBus, carrying the bind-time position and true for
 * an image tap or false for a delete tap. Whoever owns this_pic must therefore subscribe to the
 * bus, change the list and notify the adapter. Photos use default_image rather than the upload
 * icon as their placeholder.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.action.ShopImageItemBean2;
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能 ：删除宝贝图片的适配器
 */
public class ShopGridImageAdapter3 extends RecyclerView.Adapter<ShopGridImageAdapter3.MyViewHolder> {
    Context context;
    /**
     * Shared with the caller and read by both getItemCount and onBindViewHolder, so every change
     * to it needs a notify call.
     */
    List<PhotoInfo> this_pic;
    public ShopGridImageAdapter3(List<PhotoInfo> list, Context context) {
        this.this_pic=list;
        this.context=context;
    }

    @Override
    public ShopGridImageAdapter3.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_imgadapter_item,parent,false);
        ShopGridImageAdapter3.MyViewHolder viewHolder =new ShopGridImageAdapter3.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ShopGridImageAdapter3.MyViewHolder holder,final int position) {
        // INVISIBLE hides delete on the upload cell but keeps its layout the same as the photo
        // cells.
        if(position < this_pic.size()){
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }else{
            holder.deleteBtn.setVisibility(View.INVISIBLE);
        }
        // Clearing Glide first stops a load still pending for the photo this recycled holder last
        // showed from replacing the upload background.
        if(position==this_pic.size()){
            if( this_pic.size() < 8){
                Glide.clear(holder.imgBtn);
                holder.imgBtn.setImageDrawable(null);
                holder.imgBtn.setBackgroundResource(R.mipmap.upload);
            }
            if(position==8){
                holder.imgBtn.setVisibility(View.GONE);
            }
        }else{
            Uri uri=Uri.parse(this_pic.get(position).getPhotoPath());
            if (uri.toString().contains("http://")||uri.toString().contains("https://")){
                Glide.with(context)
                        .load(uri)
                        .placeholder(R.mipmap.default_image)
                        .error(R.mipmap.default_image)
                        .into(holder.imgBtn);

            }else{
                Glide.with(context)
                        .load("file://"+uri)
                        .placeholder(R.mipmap.default_image)
                        .error(R.mipmap.default_image)
                        .into(holder.imgBtn);
            }


        }
        // Each tap goes to every subscriber of ShopImageItemBean2 on the default bus; false marks
        // a delete request for that position.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShopImageItemBean2(position,false));
            }
        });
        // true marks an image tap. On the upload cell the position equals the photo count, which
        // lets the subscriber tell an upload from a preview.
        holder.imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShopImageItemBean2(position,true));
            }
        });
    }

    /**
     * Example: 0 photos give 1 cell (upload only). 5 photos give 6 cells. 8 photos give 8 cells
     * and no upload cell.
     */
    @Override
    public int getItemCount() {
        if(this_pic.size() < 8){
            return this_pic.size()+1;
        }else{
            return 8;
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundedImagView imgBtn;//icon
        private Button deleteBtn;//删除按钮

        //根据实例中的控件进行声明
        public MyViewHolder(final View view){
            super(view);
            imgBtn=(RoundedImagView) view.findViewById(R.id.upload_img);
            deleteBtn=(Button) view.findViewById(R.id.btn_delete_photo);
        }
    }

}
