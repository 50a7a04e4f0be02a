/*
 * Base screen for the app's activities. onCreate sets up the window, with fullscreen and
 * lock-screen flags when isliveActivity returns true, locks portrait and hands the activity to
 * MyApp. It then installs either the shared title layout, with the subclass layout inflated into
 * fl_content, or the subclass layout alone, and only then binds ButterKnife and calls initViews.
 * onDestroy undoes the MyApp step and cancels OkGo requests tagged with this activity. The single
 * hud field is shared by the loading-indicator methods, so a new indicator replaces the old one.
 */
package com.milarix.meishuango2oshop.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{

	protected LinearLayout public_title_right,ll_public_view;
	protected ImageView iv_public_title_right;//默认是没有右侧图片的
	protected  TextView public_title,tv_public_title_right;
	/**
	 * Resolved at runtime, so each subclass gets its own simple class name.
	 */
	public String TAG = getClass().getSimpleName();
	/**
	 * Assigned in onCreate and read by showLodingHub, so the loading methods need onCreate to have
	 * run.
	 */
	public Context mContext = null;
	protected FrameLayout fl_content;
	private KProgressHUD hud;
	protected Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isliveActivity()) {
			//全屏，并可在锁屏上显示
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			// Must run before setContentView below, because Android rejects requestFeature once
			// content has been added.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		}

		mContext = this;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Paired with removeActivity in onDestroy.
		MyApp.getInstance().addActivity(this);

		/*

        默认使用共有的title布局，如需要则复写此方法
        如果不要布局则直接复写 setContentView逻辑
         */
		if(isUseDefaultTitleLayout()) {
			setContentView(R.layout.layout_public_with_title);
			// Has to follow setContentView because it looks up views in that layout; it also
			// inflates getChildInflateLayout into fl_content, so the subclass layout is used in
			// both branches.
			initTitleView();
		}else{
			setContentView(getChildInflateLayout());
		}

		// Runs after the content is in place so that ButterKnife can resolve the subclass views,
		// including those nested inside fl_content.
		ButterKnife.bind(this);

		initViews();
	}
	@Override
	protected void onStart() {
		super.onStart();

		if (isliveActivity()){
			// Re-applied on every onStart, so the bars are hidden again when the activity returns
			// to the foreground.
			hideSystemUi();
		}
	}


	/**
	 * Lays content out behind the status and navigation bars and hides both; with the sticky
	 * immersive flag, a swipe shows the bars only for a moment.
	 */
	public static final int SYSTEM_UI_FLAG = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;


	//返回true时全屏并隐藏系统栏
	protected boolean isliveActivity(){
		return false;
	}
	public void hideSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/*
	 * 用来决定效果XML
	 */
	protected boolean isUseDefaultTitleLayout(){
		return true;
	};
	/**
	 * Layout resource for the subclass content, inflated either into fl_content or as the whole
	 * screen.
	 */
	protected abstract int getChildInflateLayout();
	/**
	 * Called last in onCreate, after binding, so subclasses can use their bound views here.
	 */
	protected abstract void initViews();
	protected boolean isNeedLoadStatusBar(){
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar is set as the support action bar, so its home/up item ends up here and
			// acts like the back key.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		MyApp.getInstance().removeActivity(this);
		// Only requests tagged with this activity instance are cancelled when it is destroyed.
		OkGo.getInstance().cancelTag(this);
		super.onDestroy();
	}


	protected void setTitleMiddleText(String title){
		// public_title is null when isUseDefaultTitleLayout returns false, so the call then does
		// nothing.
		if (public_title !=null) {
			public_title.setVisibility(View.VISIBLE);
			public_title.setText(title);
		}
	}
	/**
	 * Toggles the whole toolbar; GONE also frees the space it took up.
	 */
	protected void setStatusBarShow(boolean isShow){
		if (mToolbar!=null){
			if (isShow){
				mToolbar.setVisibility(View.VISIBLE);
			}else{
				mToolbar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * An empty text hides the label and an icon id of 0 hides the icon. The container hides only
	 * when both are absent: for example, ("", someIcon) shows the icon alone with the container
	 * visible. Clicks on the container go to this activity's onClick.
	 */
	protected void showTitleRightBtn(String rightBtnText,int rightBtnIconId){
		if (public_title != null)
			public_title.setVisibility(View.VISIBLE);
		if (tv_public_title_right != null){
			if (TextUtils.isEmpty(rightBtnText)){
				tv_public_title_right.setVisibility(View.GONE);
			}else{
				tv_public_title_right.setVisibility(View.VISIBLE);
				tv_public_title_right.setText(rightBtnText);
			}
		}
		if (iv_public_title_right != null){
			if (rightBtnIconId == 0){
				iv_public_title_right.setVisibility(View.GONE);
			}else{
				iv_public_title_right.setVisibility(View.VISIBLE);
				iv_public_title_right.setBackgroundResource(rightBtnIconId);
			}
		}
		if (public_title_right != null){
			if (TextUtils.isEmpty(rightBtnText)&&rightBtnIconId ==0){
				public_title_right.setVisibility(View.GONE);
			}else{
				public_title_right.setVisibility(View.VISIBLE);
			}

			public_title_right.setOnClickListener(this);
		}
	}
	private void initTitleView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		// Blanks the toolbar's own title so the centred public_title view carries the title text
		// instead.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);

		public_title = (TextView) findViewById(R.id.public_title);

		public_title_right = (LinearLayout) findViewById(R.id.public_title_right);
		iv_public_title_right = (ImageView) findViewById(R.id.iv_public_title_right);
		tv_public_title_right = (TextView) findViewById(R.id.tv_public_title_right);
		ll_public_view = (LinearLayout)findViewById(R.id.ll_public_view);

		if (public_title != null) {
			//默认是没有的，有的时候再蚕蛹显示
			public_title.setVisibility(View.GONE);
		}
		fl_content = (FrameLayout) findViewById(R.id.fl_content);

		if (fl_content != null){
			View childView = LayoutInflater.from(this).inflate(getChildInflateLayout(), null);
			fl_content.addView(childView);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.public_title_left:
				//使用系统返回来实现版标题栏的返回键
				onBackPressed();
				break;
		}
	}

	/**
	 * Each call first dismisses the one still showing, so only one is ever shown. It is not
	 * cancellable, so the back key will not close it.
	 */
	public void showLodingHub(String title){
		cancelHub();
		hud =  KProgressHUD.create(mContext)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setDetailsLabel(title)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.setCancellable(false)
				.setWindowColor(mContext.getResources().getColor(R.color.transparent_progress))
				.show();

	}
	/**
	 * Same as the one-argument version but built on the given context; the window colour is still
	 * resolved through mContext.
	 */
	public void showLodingHub(String title,Context context){
		cancelHub();
		hud =  KProgressHUD.create(context)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setDetailsLabel(title)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.setCancellable(false)
				.setWindowColor(mContext.getResources().getColor(R.color.transparent_progress))
				.show();

	}
	public void cancelHub(){
		// Safe to call before any indicator exists; the reference is kept after it is dismissed.
		if (hud!=null&&hud.isShowing()){
			hud.dismiss();
		}
	}
	public void showCentreToastByLayout(String str) {
		// Built on the activity context with a custom layout, unlike showCentreToast, which uses
		// the application context and the system toast look.
		Toast toast  = new Toast(this);
		View toastRoot = getLayoutInflater().inflate(R.layout.toast_layout_model, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_text);
		message.setText(str);
		toast.setView(toastRoot);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void showCentreToast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 设置状态栏颜色
	 *
	 * @param colorId
	 */
	protected void setStatusBarColor(int colorId) {
		// On versions below API 21 nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Translucent status would override the colour, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
			// is required for setStatusBarColor to take effect; colorId is a colour resource id,
			// not a colour value.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(colorId));

		}

	}
}
