/*
 * Bridges the ad manager's generic ad calls (interstitial, banner, video, feed message) to native
 * ads from the Huawei ads SDK. For interstitial, banner and video, the load call only marks the
 * ADParam as loaded. The real fetch happens in the matching open call, through NativeDialogView,
 * NativeBannerView or NativeVideoAdActivity. loadMsg instead fetches and builds the feed view
 * ahead of openMsg, which sizes and shows it. loadAdSource should run before any open call,
 * because it sets the app id passed to those helpers and initialises the SDK. Banner state is
 * shared by openBanner, closeBanner and the pause/resume hooks, which together keep a banner
 * reload repeating every 30 seconds.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.View.NativeBannerView;
import com.norneVio.View.NativeDialogView;
import com.norneVio.View.NativeVideoAdActivity;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLog;

import java.util.List;
import java.util.Map;

public class HuaweiNativeAgent extends BaseADAgent {
	public static final String TAG = "HuaweiNativeAgent";
	public static final String AGENTNAME = "HuaweiNative";
    /**
     * App id handed to every view helper and to the video activity; it stays empty until
     * loadAdSource copies it from the ADSourceParam.
     */
    String mAppid = "";
    
    /**
     * Created once in loadBanner and added to the activity content; each banner show clears it and
     * re-adds the single NativeBannerView.
     */
    private FrameLayout mBannerAdContainer = null;
    private NativeBannerView mBannerAdview ;  
    private Handler mOpenBannerHandler;
    private Runnable mOpenBannerRunnable;
    /**
     * Set by openBanner and cleared by closeBanner, so that a banner load finishing after a close
     * is reported as an open failure instead of being shown.
     */
    private boolean canOpenbanner;
    
    /**
     * Dialog whose ad was clicked; onResume cancels it and clears this reference.
     */
    private NativeDialogView clickedDialogView = null;
    /**
     * Most recently opened interstitial dialog; onResume cancels it only if its ad data or its
     * download button was clicked.
     */
    private NativeDialogView openDialogView = null;
    
    /**
     * Feed views built by loadMsg, keyed by ADParam id; openMsg shows the entry for its id and
     * closeMsg removes it, so each show needs a fresh load.
     */
    private SparseArray<PPSNativeView> msgViewArray = new SparseArray<PPSNativeView>();
	
	@Override
	public boolean init(Activity activity) {
		// Reports init as finished right away; SDK setup is deferred to loadAdSource.
		super.init(activity);

		onInitFinish();
		VigameLog.d(TAG, "init end");
		return true;
	}

    @Override
    public void onDestroy(Activity activity) {

    }

	@Override
	public void loadAdSource(ADSourceParam param) {
		VigameLog.d(TAG,  "loadAdSource");
        mAppid = param.getAppId();
		// Starts the SDK here rather than in init, once the source parameters are known.
		HuaweiInitUtil.initSdk(mActivity);

	}

	/**
	 * 插屏广告
	 * @param param 广告实例
	 */
	@Override
	public void loadIntersitial(ADParam param) {
        // Nothing is fetched here; openIntersitial loads and shows in one step.
        param.setStatusLoadSuccess();
	}

	@Override
	public void openIntersitial(final ADParam adParam) {
		VigameLog.d(TAG, "Open native Intersitial");
        String code = adParam.getCode();

        VigameLog.i(TAG, "loadIntersitial: code = "+code);
        
        // A new dialog is built for every open call, so no loaded state is carried between
        // interstitials.
        final NativeDialogView nativeDialog = new NativeDialogView(mActivity, mAppid, code);
        this.openDialogView = nativeDialog;
        
        nativeDialog.loadInProcess(new NativeDialogView.DialogADListener() {
			@Override
			public void onADLoaded(NativeDialogView dialogView) {
				VigameLog.i(TAG, "NativeIntersitial:onADLoaded"+"  id = "+adParam.getId());
				ADManager.getInstance().onADTJ(adParam, 0, 1);
				// The dialog is shown as soon as its content arrives; the open success is reported
				// later, from onADPresent.
				nativeDialog.showAD();
			}
			
			@Override
			public void onADError(NativeDialogView dialogView,int errorCode, String errorMsg) {
				VigameLog.i(TAG, String.format("NativeIntersitial onADError, error code: %d, " + "error msg: %s", errorCode, errorMsg));
				ADManager.getInstance().onADTJ(adParam, 0, 0);
				adParam.setStatusLoadFail();
			}
			
			@Override
			public void onADPresent(NativeDialogView dialogView) {
				VigameLog.i(TAG, "NativeIntersitial:onADPresent"+"  id = "+adParam.getId());
				ADManager.getInstance().onADTJ(adParam, 1, 1);
				adParam.openSuccess();
				
			}
			
			@Override
			public void onADClosed(NativeDialogView dialogView) {
				VigameLog.i(TAG, "NativeIntersitial:onADClosed"+"  id = "+adParam.getId());
				adParam.setStatusClosed();
			}
			
			@Override
			public void onADClicked(NativeDialogView dialogView) {
				VigameLog.i(TAG, "NativeIntersitial:onADClicked");
				ADManager.getInstance().onADTJ(adParam, 2, 1);
				adParam.onClicked();
				// Remembered so that onResume can cancel this dialog when the user comes back
				// after the click.
				clickedDialogView = nativeDialog;
			}
		});
	}
	
	@Override
	public void closeIntersitial(ADParam param) {
		VigameLog.d(TAG, "closeIntersitial");
	}

    /**
     * Banner广告
     * @param param 广告实例，
     */
    @Override
    public void loadBanner(ADParam param) {
    	// Only the first call creates and attaches the container, so later banner loads reuse the
    	// same container and layout params.
    	if(mBannerAdContainer ==null){
			mBannerAdContainer = new FrameLayout(mActivity);
    		mActivity.addContentView(mBannerAdContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    	}
        param.setStatusLoadSuccess();
        	VigameLog.i(TAG, "Load native banner");
    }

    @Override
    public void openBanner(final ADParam adParam) {
    	canOpenbanner = true;
    	VigameLog.i(TAG, "Open native banner");
		String code = adParam.getCode();
		// The banner view is created only once, so its code and ADParam come from the first
		// openBanner call; later calls reuse it and only start a new load.
		if(mBannerAdview == null){
			mBannerAdview = new NativeBannerView(mActivity, mAppid, code,adParam,mBannerAdContainer);
		}
		//加载原生广告
		mBannerAdview.loadInProcess(new NativeBannerView.BannerADListener() {
			@Override
			public void onADPresent(NativeBannerView bannerView) {
				VigameLog.i(TAG, "NativeBanner:onADPresent");
				ADManager.getInstance().onADTJ(adParam, 1, 1);
				adParam.openSuccess();
			}
			
			@Override
			public void onADLoaded(NativeBannerView bannerView) {
				VigameLog.i(TAG, "NativeBanner:onADLoaded");
				ADManager.getInstance().onADTJ(adParam, 0, 1);
				// A load that completes after the ADParam was closed is counted as loaded but not
				// shown.
				if(adParam.getStatus()==ADParam.ADItemStaus_Closed){
					return;
				}
				openNativeBanner( adParam);
				 
			}
			
			@Override
			public void onADError(NativeBannerView bannerView,int errorCode, String errorMsg) {
				VigameLog.i(TAG, String.format("NativeBanner onADError, error code: %d, " + "error msg: %s", errorCode, errorMsg));
				ADManager.getInstance().onADTJ(adParam, 0, 0);
				adParam.setStatusLoadFail();
				adParam.openFail();
			}
			
			@Override
			public void onADClosed(NativeBannerView bannerView) {
				VigameLog.i(TAG, "NativeBanner:onADClosed");
			}
			
			@Override
			public void onADClicked(NativeBannerView bannerView) {
				ADManager.getInstance().onADTJ(adParam, 2, 1);
				adParam.onClicked();
			}
		});
		
		//设置展示间隔
		if (mOpenBannerHandler != null) {
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
		}
		mOpenBannerHandler = new Handler();
		mOpenBannerRunnable = new Runnable() {
			@Override
			public void run() {
				// Re-enters openBanner with the same ADParam, which reloads the banner and
				// schedules the next run, giving one reload every 30000 ms until closeBanner or
				// onPause removes it.
				openBanner(adParam);
			}
		};
		mOpenBannerHandler.postDelayed(mOpenBannerRunnable, 30000);
    }
    
    /**
     * 展示广告
     */
    private void openNativeBanner(ADParam param){
    	// Guards the case where openBanner ran without loadBanner (no container) and the case
    	// where closeBanner ran while a load was in flight.
    	if(mBannerAdContainer == null || mBannerAdview == null || canOpenbanner == false){
    		param.openFail();
    		ADManager.getInstance().onADTJ(param, 0,0);
    		return;
    	}
    	setBannerLayoutParam(param);
    	//展示广告
    	mBannerAdContainer.removeAllViews();
    	// The view is only added when it has no parent; removeAllViews on the line above detaches
    	// it from this container.
    	if(mBannerAdview.getParent()==null){
    		mBannerAdContainer.addView(mBannerAdview);
    	}
		mBannerAdview.showAD();
    }
    
    /**
     * 设置布局参数
     * @param param
     */
    private void setBannerLayoutParam(ADParam param){
    	// The cast works because loadBanner attached the container with FrameLayout.LayoutParams;
    	// calling this before loadBanner would hit a null container.
    	FrameLayout.LayoutParams tParam = (FrameLayout.LayoutParams) mBannerAdContainer.getLayoutParams();
		String xStr = param.getValue("x");
		int x = -1;
		// An empty value keeps -1 as "not given"; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if (xStr.length() > 0){
			x = Integer.parseInt(xStr);
		}
		String yStr = param.getValue("y");
		int y = -1;
		if (yStr.length() > 0){
			y = Integer.parseInt(yStr);
		}
		tParam.setMargins(x, y, -1,-1);
		// Gravity is picked from which coordinates are missing. With neither x nor y it is
		// BOTTOM|CENTER_HORIZONTAL, with only x it is BOTTOM, and with only y it is
		// CENTER_HORIZONTAL. With both given, the gravity already on the params is left unchanged.
		if (x == -1){
			tParam.gravity = Gravity.CENTER_HORIZONTAL;
		}
		if (y == -1){
			tParam.gravity = x == -1 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM;
		}
		VigameLog.d(TAG," x=="+x+"  y=="+y);
		mBannerAdContainer.setLayoutParams(tParam);
    }

    @Override
    public void closeBanner(ADParam param) {
    	
		// Cleared before anything else so an in-flight load is rejected by openNativeBanner.
		canOpenbanner = false;
		if (mBannerAdContainer != null) {
			mBannerAdContainer.removeAllViews();
		}
		if (mBannerAdview != null) {
			mBannerAdview.cancleAD();
			mBannerAdview.destroyDrawingCache();
		}
		if (mOpenBannerHandler != null) {
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
			// Dropped so onResume does not post it again and bring the closed banner back.
			mOpenBannerRunnable = null;
		}
		VigameLog.i(TAG, "closeBanner -----------");
    	
    }

    /**
     * 视频广告
     * @param param 广告示例
     */
    @Override
    public void loadVideo(ADParam param) {
        // Like the other load calls, this only marks the ad ready; NativeVideoAdActivity does the
        // fetch when opened.
        param.setStatusLoadSuccess();
            VigameLog.i(TAG, "Load native video");
    }

    @Override
    public void openVideo(ADParam param) {
    	VigameLog.i(TAG, "Open native video");
    	Intent intent = new Intent(mActivity, NativeVideoAdActivity.class);
		intent.putExtra("appid", mAppid);
		intent.putExtra("code", param.getCode());
		// The ADParam travels as an Intent extra, which compiles only because ADParam is
		// Serializable or Parcelable, so the activity gets its own copy to report through.
		intent.putExtra("adparam", param);
		mActivity.startActivity(intent);
    }

    @Override
    public void closeVideo(ADParam param) {
    	// Reaches the running video activity through its static instance; if that activity is not
    	// running, nothing happens.
    	if(NativeVideoAdActivity.getInstance()!=null){
    		NativeVideoAdActivity.getInstance().cancleAD();
    	}
    }

    @Override
    public void loadOfferWall(ADParam param) {
    }

    @Override
    public void openOfferWall(ADParam param) {
    }

    @Override
    public void loadSplash(ADParam param) {
    }

    @Override
    public void openSplash(ADParam param) {
    }

    /**
     * 信息流广告
     * @param adParam 广告实例
     */
    @Override
    public void loadMsg(final ADParam adParam) {
    	// Requests a single ad slot whose id is the ADParam code, so the result map is read back
    	// under that same key.
    	INativeAdLoader nativeAdLoader = new NativeAdLoader(mActivity,new String[]{adParam.getCode()});
    	nativeAdLoader.setListener(new NativeAdListener() {
			@Override
			public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
				List<INativeAd> adDataList = ads.get(adParam.getCode());
		    	if(adDataList !=null && adDataList.size()>0 && adDataList.get(0)!=null){
		    		ADManager.getInstance().onADTJ(adParam, 0, 1);
		    		final INativeAd adData = adDataList.get(0);
		    		// The feed layout is inflated without a parent; openMsg later hands it to
		    		// ADManager to attach.
		    		final PPSNativeView msgADContainer = (PPSNativeView) LayoutInflater.from(mActivity).inflate(R.layout.hw_native_msg, null, false);
		    		
		    		final AQuery aquery = new AQuery(msgADContainer);
		    		
		    		if(adData.getIcon ()!=null && adData.getIcon().getUrl()!=null){
		    			// Child views are looked up by resource name in the app package, so the
		    			// layout must define each name; getIdentifier returns 0 when a name is
		    			// missing.
		    			aquery.id(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName())).image(adData.getIcon().getUrl()!=null?adData.getIcon().getUrl():"");
		    		}else{
		    			msgADContainer.findViewById(mActivity.getResources().getIdentifier("img_icon", "id", mActivity.getPackageName())).setVisibility(View.GONE);
		    		}
		    		
		    		// Title and description fall back to each other, then to an empty string. For
		    		// example, an ad with only a description shows that text in both fields.
		    		aquery.id(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName())).text(adData.getTitle()!=null?adData.getTitle():adData.getDescription()!=null?adData.getDescription():"");
		    		aquery.id(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName())).text(adData.getDescription()!=null?adData.getDescription():adData.getTitle()!=null?adData.getTitle():"");
		    		
		    		// A big image is required. Without an image URL the load fails and the method
		    		// returns before storing the view, so openMsg finds nothing to show.
		    		if(adData.getImageInfos()!= null && adData.getImageInfos().get(0)!=null && adData.getImageInfos().get(0).getUrl()!=null){
		    			NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
		    			normalLoadPictrue.getPicture(adData.getImageInfos().get(0).getUrl(), new NormalLoadPictrue.PicLoadListener() {
							@Override
							public void onLoaded(Bitmap bm) {
								// Load success is set only after the picture arrives, although the
								// view is stored in msgViewArray as soon as this request starts.
								adParam.setStatusLoadSuccess();
								aquery.id(mActivity.getResources().getIdentifier("img_big", "id", mActivity.getPackageName())).image(bm);
                                msgADContainer.register(adData);
		    					final TextView tv_action = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
		    					final AppDownloadButton appDownloadButton = msgADContainer.findViewById(mActivity.getResources().getIdentifier("app_DownloadButton", "id", mActivity.getPackageName()));
		    					
		    					// When ADManager.getADStatus() is false, the visible action label
		    					// is restyled and the SDK download button is registered. The
		    					// button's text is then mirrored into the label, with a fixed
		    					// fallback label when the SDK passes null.
		    					if (!ADManager.getInstance().getADStatus()) {
		    						tv_action.setBackgroundResource(mActivity.getResources().getIdentifier("native_msg_empty_button", "drawable", mActivity.getPackageName()));
		    						msgADContainer.register(appDownloadButton);
                                    appDownloadButton.setButtonTextWatcher(new AppDownloadButton.ButtonTextWatcher() {
										@Override
										public CharSequence beforeTextChanged(CharSequence text,AppStatus status) {
											VigameLog.i(TAG, "button Test:"+text);
				    						tv_action.setText(text == null ? "点击下载" : text);
											return text;
										}
									});
		    					}
                                adData.setAutoDownloadApp(true);
							}
							@Override
							public void onFail() {
								adParam.setStatusLoadFail();
							}
						});
		    		}else{
		    			adParam.setStatusLoadFail();
		    			return;
		    		}
					// The close button on the feed view goes through closeMsg, so a close by the
					// user also drops the stored view and marks the ADParam closed.
					msgADContainer.findViewById(mActivity.getResources().getIdentifier("close", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				closeMsg(adParam);
		    			}
		    		});
					msgViewArray.put(adParam.getId(), msgADContainer);
		             VigameLog.i(TAG, "Msg onADLoaded  success");
		    	}else{
		    		adParam.setStatusLoadFail();
		    		ADManager.getInstance().onADTJ(adParam, 0, 0);
		            VigameLog.i(TAG, "Msg ad data is null");
		    	}
			}
			
			@Override
			public void onAdFailed(int errorCode) {
				VigameLog.i(TAG, "Msg load failed,");
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}
		});
    	// Starts the request; the results arrive asynchronously through the listener set above.
    	nativeAdLoader.loadAds(HuaweiAgent.DEVICE_TYPE, false);
    	
    }

    @Override
    public void openMsg(final ADParam adParam) {
    	// Without a "width" value the width stays MATCH_PARENT, msgW stays -1, and the pixel sizes
    	// below come out as 0 or negative through integer division.
    	FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		String widthStr = adParam.getValue("width");
		int msgW = -1;
		int msgH = -1;
		// Height is set to width + 3. For example, width "720" gives a 720 by 723 view.
		if (widthStr.length()>0){
			msgW = Integer.parseInt(widthStr);
			msgParams.width = Integer.parseInt(widthStr);
			msgParams.height = Integer.parseInt(widthStr)+3;
		}
		String xStr = adParam.getValue("x");
		int x = -1;
		if (xStr.length()>0){
			x = Integer.parseInt(xStr);
		}
		
		
		String yStr = adParam.getValue("y");
		int y = -1;
		if (yStr.length()>0){
			// The y value is shifted up by the description height plus its bottom margin. For
			// example, with width 720 and y 500: 28*720*3/720 = 84 and 2*720*3/720 = 6, so y = 500
			// - 90 = 410.
			y = Integer.parseInt(yStr) -(28*msgW*3/720+2*msgW*3/720);
		}
		msgParams.setMargins(x, y, -1, -1);
		VigameLog.i(TAG, "x="+x+"  y="+y+" with="+msgParams.width+" height="+msgParams.height);
		
		int margin_30 = dip2px(30f);
		int margin_20 = dip2px(20f);
		int margin_11 = dip2px(11f);
		int margin_10 = dip2px(10f);
		// Button height scales from a 598-unit reference. For example, width 720 gives 110*720/598
		// = 132 after integer division.
		int btnH = 110*msgW/598;
		VigameLog.i(TAG, "width="+msgW+"  height="+msgH+" 30dp="+margin_30+" 20dp="+margin_20+" 描述11dp="+margin_11+" 标题10dp="+margin_10+"  按钮高度:"+btnH);
		
		// Nothing is shown or reported if loadMsg did not store a view for this id, for example
		// when the load failed or closeMsg already removed it.
		PPSNativeView msgADContainer = msgViewArray.get(adParam.getId());
		if(msgADContainer!=null){
			RelativeLayout.LayoutParams rl_adContentLayoutParams = new RelativeLayout.LayoutParams(msgW, RelativeLayout.LayoutParams.WRAP_CONTENT);
			msgADContainer.findViewById(mActivity.getResources().getIdentifier("rl_adContent", "id", mActivity.getPackageName())).setLayoutParams(rl_adContentLayoutParams);
			
			//设置描述字体
			TextView tv_desc = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_desc", "id", mActivity.getPackageName()));
			// Child sizes scale from a 720-unit reference width. With width 720, the description
			// is 84 px tall with a 6 px bottom margin and 33 px text, the middle image area is 426
			// px tall with a 90 px top margin, and the title row is 54 px tall with 30 px text.
			RelativeLayout.LayoutParams tv_descLayoutParams = new RelativeLayout.LayoutParams(msgW,28*msgW*3/720);
			tv_descLayoutParams.bottomMargin = 2*msgW*3/720;
			tv_descLayoutParams.leftMargin = dip2px(10f);
			tv_descLayoutParams.rightMargin = tv_descLayoutParams.leftMargin;
			tv_desc.setLayoutParams(tv_descLayoutParams);
			tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,33*msgW/720);
			
			//中图
			RelativeLayout rl_middle = msgADContainer.findViewById(mActivity.getResources().getIdentifier("rl_middle", "id", mActivity.getPackageName()));
			RelativeLayout.LayoutParams rl_middleLayoutParams = new RelativeLayout.LayoutParams(msgW,426*msgW/720);
			rl_middleLayoutParams.leftMargin = dip2px(10f);
			rl_middleLayoutParams.rightMargin = dip2px(10f);
			rl_middleLayoutParams.topMargin = 30*msgW*3/720;
			rl_middle.setLayoutParams(rl_middleLayoutParams);
			
			//标题
			LinearLayout ll_tittle = msgADContainer.findViewById(mActivity.getResources().getIdentifier("ll_tittle", "id", mActivity.getPackageName()));
			RelativeLayout.LayoutParams ll_tittleLayoutParams = new RelativeLayout.LayoutParams(msgW,18*msgW*3/720);
			// Places the title below the description height, the image height and a gap. For width
			// 720 that is 84 + 426 + 12 = 522 px.
			ll_tittleLayoutParams.topMargin = 28*msgW*3/720 + 426*msgW/720+ 4*msgW*3/720;
			ll_tittleLayoutParams.leftMargin = margin_10;
			ll_tittleLayoutParams.rightMargin = margin_10;
			ll_tittle.setLayoutParams(ll_tittleLayoutParams);
			//设置标题字体
			TextView tv_tittle = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_tittle", "id", mActivity.getPackageName()));
			tv_tittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*msgW/720);
			 
					
			//按钮
			TextView tv_action = msgADContainer.findViewById(mActivity.getResources().getIdentifier("tv_action", "id", mActivity.getPackageName()));
			RelativeLayout.LayoutParams tv_actionLayoutParams = new RelativeLayout.LayoutParams(msgW/2, btnH);
			// Button text size starts from the unrounded button height in px, converted to dp and
			// then taken at 40 percent. For example, width 720 at density 2 gives 132.44/2 + 0.5 =
			// 66 dp, and 66*4/10 = 26.
			tv_action.setTextSize(px2dip((110*msgW*1.0f/598))*4/10);
			tv_actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tv_actionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  
			tv_actionLayoutParams.topMargin = 5*msgW*3/720;
			tv_action.setLayoutParams(tv_actionLayoutParams);
			
			
			
			// ADManager attaches the view under the "msg" key; closeMsg removes it through the
			// same key.
			ADManager.getInstance().addView("msg", msgADContainer, msgParams);
			adParam.openSuccess();
			ADManager.getInstance().onADTJ(adParam, 1, 1);
			// Returns false so the touch still reaches the native view's own handling. Every
			// ACTION_DOWN counts as a click, so one tap with several presses is reported more than
			// once.
			msgADContainer.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						adParam.onClicked();
						VigameLog.i(TAG, "Msg clicked");
						ADManager.getInstance().onADTJ(adParam, 2, 1);
					}
					return false;
				}
			});
		}
    }

    @Override
    public void closeMsg(ADParam param) {
    	// Removing the entry means a later openMsg for this id shows nothing until loadMsg runs
    	// again.
    	msgViewArray.remove(param.getId());
        ADManager.getInstance().closeAd("msg");
        param.setStatusClosed();
    }
    
    //根据手机的分辨率将dp单位的尺寸转成px为单位
    private int dip2px(float dpValue){
    	final float scale = mActivity.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 30 dp at
    	// density 3 gives (int) 90.5 = 90.
    	return (int)(dpValue * scale + 0.5f);
	}
    private int px2dip(float pxValue){
    	final float scale = mActivity.getResources().getDisplayMetrics().density;
    	// Rounds the same way in the opposite direction, dividing by density instead of
    	// multiplying.
    	return (int)(pxValue / scale + 0.5f);
	}

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public void onPause(Activity activity) {
    	super.onPause(activity);
		// Stops the banner refresh while paused; onResume posts it again.
		if (mOpenBannerHandler!=null && mOpenBannerRunnable!=null){
			mOpenBannerHandler.removeCallbacks(mOpenBannerRunnable);
		}
    }
    
    @Override
    public void onResume(Activity activity) {
    	super.onResume(activity);
		if (mOpenBannerHandler!=null && mOpenBannerRunnable!=null){
			 // Restarts the refresh with a full 30000 ms delay after resuming; closeBanner sets
			 // the runnable to null, which keeps this from happening after a close.
			 mOpenBannerHandler.postDelayed(mOpenBannerRunnable, 30000);
		}
		if(clickedDialogView != null){
			clickedDialogView.cancleAD();
			clickedDialogView = null;
		}
		// An interstitial that was clicked, on the ad itself or on its download button, is
		// cancelled when the activity comes back to the foreground.
		if((openDialogView != null && openDialogView.getmAdDataIsClicked()) || (openDialogView!=null && openDialogView.downBtnClickFlag)){
			openDialogView.cancleAD();
			openDialogView = null;
		}

    }
    
}
