/*
 * Shows up to eight shop photos in a grid, followed by an upload cell while fewer than eight are
 * present. Taps go to a PhotosClick listener as a ShopImageItemBean holding the position and true
 * for an image tap or false for a delete tap. getItemCount and onBindViewHolder both read
 * this_pic, so after any change to that list the caller must notify the adapter for the upload
 * cell to move. setPhotoClick must be called before the first tap.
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
import com.milarix.meishuango2oshop.ui.action.ShopImageItemBean;
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView;

import java.util.List;

/**
 * 功能 ：店铺图片网格，最后一格为上传按钮
 */
public class ShopGridImageAdapter extends RecyclerView.Adapter<ShopGridImageAdapter.MyViewHolder> {

    /**
     * Shared with the caller, and the adapter never changes it. The caller adds or removes photos
     * and then notifies.
     */
    List<PhotoInfo> this_pic;
    PhotosClick listener;
    Context context;

    public ShopGridImageAdapter(List<PhotoInfo> list, Context context) {
        this.this_pic=list;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_imgadapter_item,parent,false);
        MyViewHolder viewHolder =new MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int  position) {
        // Photo cells show the delete button. The upload cell uses INVISIBLE, so the button still
        // takes up its space and every cell keeps the same layout.
        if(position < this_pic.size()){
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }else{
            holder.deleteBtn.setVisibility(View.INVISIBLE);
        }
        // A position equal to the photo count is the upload cell. Glide.clear cancels any load
        // still pending for the photo this recycled holder last showed, so that image cannot land
        // on top of the upload background.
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
                        .placeholder(R.mipmap.upload)
                        .error(R.mipmap.default_image)
                        .into(holder.imgBtn);

            }else{
                Glide.with(context)
                        .load("file://"+uri)
                        .placeholder(R.mipmap.upload)
                        .error(R.mipmap.default_image)
                        .into(holder.imgBtn);
            }


        }

        // Both listeners capture the bind-time position. On the upload cell, an image tap reports
        // the position equal to the photo count, with true.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.imageClick(new ShopImageItemBean(position,false));
        }
        });
            holder.imgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.imageClick(new ShopImageItemBean(position,true));
                }
            });
    }

    /**
     * Example: 3 photos give 4 cells (3 photos plus upload). 8 or more photos give 8 cells, with
     * no upload cell, and only the first eight photos show.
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

    /**
     * 照片点击回调接口
     *
     * @param listener 监听者自己,实现接口，重写方法
     */
    public void setPhotoClick(PhotosClick listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that holds the grid, which then receives every image and delete
     * tap.
     */
    public interface PhotosClick {

        void imageClick(ShopImageItemBean info);

    }
}
