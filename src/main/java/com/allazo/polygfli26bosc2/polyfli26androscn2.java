/*
 * Hosts a Cocos2d-x game in an Android activity and gives the native game code static entry points
 * for sharing, ads, dialogs, SMS and storage paths. onCreate runs setup in a fixed order. It
 * creates the external data folder, stores the instance in the static _activity, registers WeChat,
 * creates the QQ client, starts ShareSDK, stats, the update check and the ad banner, then sends a
 * background POST and loads push data. The static methods that show UI, share or control the
 * banner reach the activity, WeChat handle, QQ client or banner through static fields set during
 * onCreate, so they must not be called before it runs. Their UI work is posted with runOnUiThread,
 * so it runs on the UI thread whichever thread calls them.
 */
package com.allazo.polygfli26bosc2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.allazo.utilities.PushData;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class polyfli26androscn2 extends Cocos2dxActivity{
	
	private static final String wx_app_id = "YOUR_WECHAT_APP_ID";
	/**
	 * Set by regWechat during onCreate and read by shareToWXFriTimeline, so it stays null until
	 * onCreate has run.
	 */
	private static IWXAPI wx_api;
	
	private static final String appstore_link = "http://game.xiaomi.com/app-appdetail--app_id__36756.html";
	/**
	 * Passed together with mi_appKey to MiStatInterface.initialize in initMiStats.
	 */
	private String mi_appID = "YOUR_MI_APP_ID";
	private String mi_appKey = "YOUR_MI_APP_KEY";
	
	public static String mOpenqq_Appid;
	public static Tencent mTencent;

	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY"; //您的AppKey
	
	public static Banner startAppBanner;
	
	/**
	 * Assigned in onCreate before regWechat. initOpenQQParam, initStartappAds,
	 * closeStartappbannerAds and the static helpers all read it, so that order has to be kept.
	 */
	private static polyfli26androscn2 _activity;
	
	
	/**
	 * Computed once at class load from the external storage root, so a root of /sdcard gives
	 * /sdcard/fkfli. initDataDir creates it, and every share method reads the screenshot from it.
	 */
	public static final String Base_Dir = Environment.getExternalStorageDirectory().toString() + "/fkfli";
	
	/**
	 * Passed to every Qzone share; all three callbacks discard the result.
	 */
	static  IUiListener qZoneShareListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        
		// Runs before anything reads Base_Dir, so the folder exists if storage allows it.
		initDataDir();
		_activity = this;
		regWechat();
		initOpenQQParam();
		ShareSDK.initSDK(_activity);
		initMiStats();
		sendMiStatsData();
		updateAgentInit();
		initStartappAds();
		// The banner is added visible by initStartappAds and hidden here. onCreate already runs on
		// the UI thread, so the posted hide runs at once rather than later.
		closeStartappbannerAds();
		// Off the UI thread: the platform refuses network calls on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				autoVisit_httpclient();
			}
		}).start();
		
		// PushData is given the context before loading, so the loader has a context to work with.
		PushData.current_context = _activity;
		PushData.loadPushDataFromServer(_activity);
	}
	static {
        // Loads the native game library when the class is initialised, before any activity
        // instance exists.
        System.loadLibrary("cocos2dcpp");
    }
	public Cocos2dxGLSurfaceView onCreateView(){
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// polyfli26androscn2 should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
	/**
	 * android调用函数，发短信
	 */
	public static void sendMSM(){
		 // smsto: with no number opens the SMS composer with no recipient filled in.
		 Uri uri = Uri.parse("smsto:");
         Intent smsIntent = new Intent(Intent.ACTION_SENDTO,uri);
		 smsIntent.putExtra( "sms_body", "方块飞机 - Android安卓，可到应用商店下载: "+appstore_link);
		 // The Chinese body is put first and then replaced under the same key for any other
		 // language, so "zh" keeps Chinese while "en" or "ja" get English.
		 if(!Locale.getDefault().getLanguage().equals("zh")){ //en
			 smsIntent.putExtra( "sms_body", "Polygon Flight - download it in appstore & play, "+appstore_link);
		 }
         _activity.startActivity(smsIntent);
	}
	
	
	/**
	 * 自动访问网页，增加流量
	 */
	public static void autoVisit(){
		  try{
			  String urlParameters  =  "load=1";
			  // The host comes from the system property stats.host, or the default when it is
			  // unset.
			  URL url =  new URL(System.getProperty("stats.host", "http://www.gamestats.example") + "/plgf/autovisit_plgf_andr_mi.php");
			  HttpURLConnection con = (HttpURLConnection) url.openConnection();
			  con.setDoOutput(true);
			  con.setInstanceFollowRedirects(false);
			  con.setRequestMethod("POST");
			  con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			  con.setRequestProperty("charset", "utf-8");
			  // Content-Length is the byte count of the body, 6 for "load=1".
			  con.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
			  DataOutputStream wr = new DataOutputStream(con.getOutputStream()); 
			  wr.writeBytes(urlParameters); //以 post 发送
			  wr.flush();
			  wr.close();
			  // Asking for the response code sends the request and waits for the status. The body
			  // is not read, redirects are not followed, and any exception is printed and
			  // swallowed.
			  con.getResponseCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Sends one form field, load=1; protocol and IO errors are ignored, the response is never
	 * read and the connection is released.
	 */
	public static void autoVisit_httpclient(){
        HttpClient httpclient = new DefaultHttpClient();
        // Posts to the same address as autoVisit, with the same host lookup.
        HttpPost httppost = new HttpPost(System.getProperty("stats.host", "http://www.gamestats.example") + "/plgf/autovisit_plgf_andr_mi.php");
        try {
                 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                 nameValuePairs.add(new BasicNameValuePair("load", "1"));
                 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                 httpclient.execute(httppost);
         } catch (ClientProtocolException e) {
         } catch (IOException e) {
         } finally {
                 // Runs whether execute succeeded or threw. A runtime exception still propagates
                 // after the shutdown.
                 httpclient.getConnectionManager().shutdown();
         }
	}
	
	
	/**
	 * android调用函数，退出游戏
	 */
	public static void quitGame(){
		// Finishes the stored activity, which ends the game screen.
		_activity.finish();
	}
	/**
	 * native调用，获得设备外部存储卡中的路径
	 * @return
	 */
	public static String nativeGetSDPath(){
		 String sdpath_ = null;
		 boolean isSDExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		 if(isSDExist){
			 sdpath_ = Environment.getExternalStorageDirectory().toString();
		 }
		 return sdpath_;
	}
	/**
	 * Builds the dialog on the calling thread, so it has to be called from the UI thread.
	 * showAlterDialogOnUiThread_j_native is the variant that posts itself.
	 */
	public static void showAlterDialog_j_native(){
				
		 String title_str = "Get New App";
		 String content_str = "Get Content String";
		 
		 showAlterDialog(_activity,title_str,content_str);
	}
	
    /**
     * 显示一个弹出窗      对话框
     * @param w_context 当前context
     * @param title 标题
     * @param content 要显示的内容
     */
    public static void showAlterDialog(Context w_context,String title, String content){

            // The back key can dismiss the dialog, but setCanceledOnTouchOutside(false) below
            // stops outside taps from dismissing it.
            AlertDialog.Builder builder = new AlertDialog.Builder(w_context);
            builder.setCancelable(true); //默认为true 可被关闭
            builder.setMessage(content);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.btn_title_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                	String appupurl="http://www.baidu.com";
                	String url_tmp = "http://baidu.com";
                	if(url_tmp!=null && url_tmp instanceof String){ //防止 NullPointerException
                		appupurl = url_tmp;
                	}
                	if (!appupurl.startsWith("http://") && !appupurl.startsWith("https://"))
                	   {
                			appupurl = "http://" + appupurl;
                	   }
                	Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                			Uri.parse(appupurl));
                	// The browser is started from the stored activity, not from w_context.
                	_activity.startActivity(browserIntent);
                }
            });

            builder.setNegativeButton(R.string.btn_title_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Cancel closes the dialog without opening anything.
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false); // 关于不在AlertDialog.Builder以外区域取消
            alertDialog.show();
       
    }
    public static void showAlterDialogOnUiThread_j_native(){
    	
    	// Posts the same fixed dialog to the UI thread.
    	_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 String title_str = "Get New App";
				 String content_str = "Get Content String";
				 showAlterDialog(_activity,title_str,content_str);
			}
		});
    	
    }
    public void regWechat(){
		// Creates the handle with the same id used for registerApp. Both must finish before any
		// WeChat share.
		wx_api = WXAPIFactory.createWXAPI(this, wx_app_id, true); //register to wechat
		wx_api.registerApp(wx_app_id);
	}

	/*
	 * share to wx friend-circles
	 */
	public static void shareToWXFriTimeline(){
		String text = "现在在玩 '方块飞机'";
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		// Sharing goes on only when openWXApp returns true. The image is always read from the
		// fixed file under Base_Dir.
		if(wx_api.openWXApp()){
			getSaveImgInAppDir();
			String app_img_dir = Base_Dir + "/screenshot_plgfk2.jpg";
			File img_file = new File(app_img_dir);
			// When the screenshot is missing, it only shows a "send canceled" toast on the UI
			// thread and sends nothing.
			if(!img_file.exists()){
				_activity.runOnUiThread(new Runnable() { 
					@Override
					public void run() {
						Toast.makeText(_activity.getApplicationContext(), "发送取消", Toast.LENGTH_LONG).show();
					}
				});
			}
			else{
				_activity.runOnUiThread(new Runnable() { 
					@Override
					public void run() {
					
					}
				});
				
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(app_img_dir);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				msg.title = text;
				msg.description = text + "到360手机助手、应用商店下载。";
				Bitmap bmp = BitmapFactory.decodeFile(app_img_dir);
				final int THUMB_SIZE = 150;
				// Scales to exactly 150x150, whatever the aspect ratio. The full bitmap is
				// recycled only after the scaled copy exists.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray_2(thumbBmp, true);
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction tag is "img" plus the current milliseconds, e.g. img123456.
				req.transaction = buildTransaction("img");
				req.message = msg;
				
				// Posts to the timeline when the support value reported by WeChat is at least
				// 0x21020001; otherwise it sends to a chat session instead.
				req.scene = wx_api.getWXAppSupportAPI() >= 0x21020001 ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
				wx_api.sendReq(req);
			}
			
		}
	}
	
	private static String buildTransaction(final String type) {
	    // A null type gives only the milliseconds as a string.
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	public void initOpenQQParam(){
		mOpenqq_Appid = "YOUR_QQ_APP_ID";
		// Uses _activity, so onCreate must have assigned it before this call.
		mTencent = Tencent.createInstance(mOpenqq_Appid, _activity);
		
	}
	public static void shareToQzone(){
		 String title = "现在在玩 '方块飞机'";
		 String content = "现在在玩 '方块飞机',到应用商店下载"+appstore_link;
		 Bundle params = new Bundle();
		 // Builds a Qzone request with type 1, a title, a summary and the store link as target.
		 params.putInt("req_type", 1);
		 params.putString("title", title);
		 params.putString("summary", content);
		 params.putString("targetUrl", appstore_link);
		 ArrayList<String> imageUrls = new ArrayList<String>();
		 final String app_img_dir = Base_Dir + "/screenshot_plgfk2.jpg";
		 File img_file = new File(app_img_dir);
		 // The image list holds the local screenshot path only when the file exists; otherwise an
		 // empty list is sent.
		 if(img_file.exists()){
			 imageUrls.add(app_img_dir);
		 }
		 
		 params.putStringArrayList("imageUrl", imageUrls);
		 
		 doShareToQzone(params);
	}
	
	private static void doShareToQzone(final Bundle params) {
		  _activity.runOnUiThread(new Runnable() {
					
		   @Override
		   public void run() {
				   // Skips the share when the QQ client has not been created.
				   if (null != mTencent) 
				    mTencent.shareToQzone(_activity, params, qZoneShareListener);
		   	}
		   });
	}
	
	public static void sharesdkSendToWeibo(){	
		  Platform.ShareParams sp = new Platform.ShareParams();
		  String content = "现在在玩 '方块飞机',到应用商店下载"+appstore_link;
		  sp.setText(content);
		  
		  String app_img_dir = Base_Dir + "/screenshot_plgfk2.jpg";
		  File img_file = new File(app_img_dir);
		  // The image is attached only when the screenshot exists; otherwise only text is shared.
		  if(img_file.exists()){
			  sp.setImagePath(app_img_dir);
		  }
		  
		  
		  Platform weibo_pf = ShareSDK.getPlatform(_activity,SinaWeibo.NAME);
		  // The listener only logs cancel, completion or error and does nothing else with them.
		  weibo_pf.setPlatformActionListener(new PlatformActionListener() { 

			@Override
			public void onCancel(Platform platform, int action) {
				 Log.e("share weibo"," onCancel");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				 Log.e("share weibo"," onComplete");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				 Log.e("share weibo"," onError");
			}
		});
		  weibo_pf.share(sp);
	}
	
	public void initMiStats(){
		// Reports under the channel "fk channel". The exception catcher and logging are turned on
		// right after.
		MiStatInterface.initialize(getApplicationContext(), mi_appID, mi_appKey, "fk channel");
		MiStatInterface.setUploadPolicy(0, 0L);
		MiStatInterface.enableLog();
		MiStatInterface.enableExceptionCatcher(true);
		URLStatsRecorder.enableAutoRecord();
		// Logs each recorded HTTP event with its URL and JSON and returns it unchanged.
		URLStatsRecorder.setEventFilter(new HttpEventFilter() {
            public HttpEvent onEvent(HttpEvent event) {
                Log.d("MI_STAT", event.getUrl() + " result =" + event.toJSON());
                return event;
            }
        });
	}
	public void sendMiStatsData(){
		String key="fk_visit";
		String category="visit_category";
		// Counts one visit event each time onCreate runs, then marks the start of the mainEntry
		// page.
		MiStatInterface.recordCountEvent(category, key);
		MiStatInterface.recordPageStart(this, "mainEntry");
	}
	public void updateAgentInit(){
		// Checks for updates only on Wi-Fi and lets the agent show its own dialog.
		XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true); //只在wifi下更新
		XiaomiUpdateAgent.setUpdateAutoPopup(true); //是否显示默认界面
		XiaomiUpdateAgent.update(this);
	}
	public void initStartappAds(){
		DisplayMetrics dis_metr = getResources().getDisplayMetrics();
		int screen_width = dis_metr.widthPixels;
		// Integer division comes first, so 1080 gives 216*3 = 648, and 1081 gives 648 as well.
		int banner_width = (screen_width/5)*3;
		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		startAppBanner = new Banner(this,new BannerListener() {
			
			@Override
			public void onReceiveAd(View banner) {
				Log.e("startapp","onReceiveAd");
			}
			
			@Override
			public void onFailedToReceiveAd(View banner) {
				Log.e("startapp","onFailedToReceiveAd");
			}
			
			@Override
			public void onClick(View banner) {
				
			}
		});
		
		LinearLayout banner_layout = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayoutParam= new LinearLayout.LayoutParams(320,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParam.gravity =Gravity.RIGHT | Gravity.TOP;
		banner_layout.setLayoutParams(linearLayoutParam);
		banner_layout.setOrientation(LinearLayout.VERTICAL);
		banner_layout.setWeightSum(3);
		
		LinearLayout.LayoutParams layoutParam_inLinear = new LinearLayout.LayoutParams(
				banner_width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 out of the container's sum of 3.
		layoutParam_inLinear.weight = 1;
		layoutParam_inLinear.gravity = Gravity.RIGHT;
		banner_layout.addView(startAppBanner, layoutParam_inLinear);
		
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Lays the banner container over the GL view, filling the parent's width.
		_activity.addContentView(banner_layout,layoutParam2);
		
	}
	public static void showStartappbannerAds(){
		_activity.runOnUiThread( new Runnable() { 
			@Override
			public void run() {
				// Needs startAppBanner created by initStartappAds. It makes the banner visible,
				// raises it above its siblings and shows it.
				startAppBanner.setVisibility(View.VISIBLE);
				startAppBanner.bringToFront();
				startAppBanner.showBanner();
			}});
	}
	public static void closeStartappbannerAds(){
		_activity.runOnUiThread( new Runnable() { 
			@Override
			public void run() {
				// Hides the view, then tells the banner to hide.
				startAppBanner.setVisibility(View.INVISIBLE);
				startAppBanner.hideBanner();
			}});
	}

	
	public void initDataDir(){
		File app_dir = new File(Base_Dir);
		if(!app_dir.exists()){
			// mkdir creates only the last folder. Its result is not checked, so if storage or the
			// parent is missing, the share methods simply find no screenshot.
			app_dir.mkdir();
		}
	}
    public static String getAppDataDir(){
    	// The app's internal files directory, which is removed when the app is uninstalled.
    	String files_path_in_app = _activity.getApplicationContext().getFilesDir().getPath();
    	return files_path_in_app ; //当应用卸载时，卸载，再次下载不能救会。即不能保存。
    }
    public static String getSaveImgInAppDir(){
    	String img_dir = getAppDataDir();
    	// Only builds the path by appending the screenshot name to the internal directory. It
    	// neither checks for the file nor creates it.
    	img_dir = img_dir+"/"+"screenshot_plgfk2.jpg";
    	return img_dir ;
    }
}
