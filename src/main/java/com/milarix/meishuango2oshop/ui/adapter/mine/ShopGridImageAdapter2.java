/*
 * Read-only preview grid with one cell per photo in this_pic. Each photo loads through Glide with
 * default_image as both placeholder and error image. The delete button from the shared item layout
 * is hidden. There is no upload cell and there are no click listeners, so the cell count always
 * equals the list size.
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
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView;

import java.util.List;

/**
 * 功能 ：预览图片
 */
public class ShopGridImageAdapter2 extends RecyclerView.Adapter<ShopGridImageAdapter2.MyViewHolder> {

    List<PhotoInfo> this_pic;
    Context context;

    public ShopGridImageAdapter2(List<PhotoInfo> list, Context context) {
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
        // GONE rather than INVISIBLE, so the hidden button leaves no empty space in preview cells.
        holder.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
            // An empty list gives an empty grid, because no extra cell is added here.
            return this_pic.size();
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
