/*
 * Base fragment that builds its root view once and reuses it. mContext is captured in onAttach and
 * cleared in onDestroy. onCreate runs the initBeforeSetContentView hook before any view exists.
 * onCreateView inflates either the shared title layout, with the subclass layout inside
 * fl_content, or the subclass layout alone, then binds ButterKnife to that root. onViewCreated
 * calls initViews, and onDestroyView cancels OkGo requests tagged with this fragment.
 */
package com.milarix.meishuango2oshop.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.milarix.meishuango2oshop.R;
import com.lzy.okgo.OkGo;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment{

	protected TextView tv_public_title_left, tv_public_title_middle,tv_public_title_right;
	protected ImageView iv_public_title_left,iv_public_title_right;
	protected RelativeLayout public_title_left;
	protected LinearLayout public_title_right;
	protected FrameLayout fl_content;
	public Context mContext = null;
	protected Toolbar toolbar;
	/**
	 * Cached root view; it is never reset in the shown code, so it outlives onDestroyView and is
	 * handed back on later onCreateView calls.
	 */
	protected View mView;
	private KProgressHUD hud;
	protected View view_line;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The loading indicator is created from this, so it only works while the fragment is
		// attached.
		this.mContext = context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBeforeSetContentView(savedInstanceState);
	}

	/**
	 * 如果该方法返回false，则不加载公用的标题布局
	 * 
	 * @return
	 */
	protected boolean isUseDefaultTitleLayout() {
		return true;
	}
	protected abstract int getChildInflateLayout();

	protected void initBeforeSetContentView(Bundle savedInstanceState) {
	};

//	在onCreateView()方法中进行UI布局相关的操作，如inflater组件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned. ButterKnife is not re-bound on this path.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			return mView;
		}

		// 默认加载布局文件
		if (isUseDefaultTitleLayout()) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			mView = inflater.inflate(R.layout.layout_public_frg_with_title, container,
					false);
			// Runs after mView is assigned because every lookup goes through mView.
			initTitleView();
		} else {
			// 不用公用布局，则直接inflate一个子类界面出来
			mView = inflater.inflate(getChildInflateLayout(), container,
					false);
		}

		ButterKnife.bind(this, mView);
		return mView;
	}
//	在onViewCreated()方法中进行UI数据绑定的业务操作，如数据绑定给组件

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on every view creation, including when the cached mView is reused.
		initViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	protected abstract void initViews();

	private void initTitleView() {
		if(mView !=null){
			view_line = mView.findViewById(R.id.view_line);
			toolbar = (Toolbar)mView.findViewById(R.id.toolbar);
			tv_public_title_middle = (TextView)mView.findViewById(R.id.public_title);

			tv_public_title_left = (TextView)mView.findViewById(R.id.tv_public_title_left);
			iv_public_title_left = (ImageView)mView.findViewById(R.id.iv_public_title_left);
			public_title_left = (RelativeLayout)mView.findViewById(R.id.public_title_left);

			public_title_right = (LinearLayout)mView.findViewById(R.id.public_title_right);
			iv_public_title_right = (ImageView)mView.findViewById(R.id.iv_public_title_right);
			tv_public_title_right = (TextView)mView.findViewById(R.id.tv_public_title_right);

			fl_content =(FrameLayout)mView.findViewById(R.id.fl_content);

			// Assumes the shared layout contains fl_content; the subclass content lives inside it.
			fl_content.addView(View.inflate(getActivity(),
					getChildInflateLayout(), null));
			iv_public_title_right.setVisibility(View.GONE);
		}
	}

	/**
	 * Usable only with the default title layout; otherwise the title views were never looked up
	 * and are null.
	 */
	protected void setTitleMiddleText(String title){
		tv_public_title_middle.setVisibility(View.VISIBLE);
		tv_public_title_middle.setText(title);
	}
	protected void setRightText(String title){
		public_title_right.setVisibility(View.VISIBLE);
		iv_public_title_right.setVisibility(View.GONE);
		tv_public_title_right.setVisibility(View.VISIBLE);
		// A bare float size is taken in scaled pixels.
		tv_public_title_right.setTextSize(17);
		tv_public_title_right.setText(title);
	}
	protected void setTitleMiddleIcon(int iconId){
		// An id of 0 leaves the current background, but the text is cleared either way.
		if(iconId != 0)
			tv_public_title_middle.setBackgroundResource(iconId);
		tv_public_title_middle.setText("");
}

	/**
	 * 此处可以统一监听
	 * 
	 * @param intent
	 */
	public void defaultStartActivity(Intent intent) {
		super.startActivity(intent);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any later call that needs a context, such as showLodingHub, sees null from here on.
		mContext = null;
	
	}

	/**
	 * 解绑定的时候会回调这个生命周期方法
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cancelling in onDestroyView stops the tagged requests once the view is torn down, even
		// if the fragment instance stays alive.
		OkGo.getInstance().cancelTag(this);// 取消所有直接绑定fragment生命周期的请求
	}

	public void showLodingHub(String title){
		cancelHub();
		// An empty or null title shows the spinner without a details label.
		if(TextUtils.isEmpty(title)){
			hud =  KProgressHUD.create(mContext)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.setCancellable(false)
					.setWindowColor(mContext.getResources().getColor(R.color.transparent_progress))
					.show();
		}else{
			hud =  KProgressHUD.create(mContext)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setDetailsLabel(title)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.setCancellable(false)
					.setWindowColor(mContext.getResources().getColor(R.color.transparent_progress))
					.show();
		}

	}
	public void cancelHub(){
		if (hud!=null&&hud.isShowing()){
			hud.dismiss();
		}
	}
}
