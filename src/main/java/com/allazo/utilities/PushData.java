/*
 * Fetches a push notice from a server and, depending on its fields, may show a dialog whose OK
 * button opens a URL from the notice in a browser. loadPushDataFromServer stores the context and
 * posts the request asynchronously. The response handler parses the body into the static
 * pushnews_dic and decides whether to call showAlterDialog. That map and current_context are
 * static state shared by the handler and the dialog's click listener, so loadPushDataFromServer
 * must run before either uses them, and each later load replaces both.
 */
package com.allazo.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.allazo.polygfli26bosc2.R;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class PushData{

	/**
	 * Holds the last parsed notice; the OK button reads its appupurl entry only when clicked, so
	 * it sees whatever response is current at that moment.
	 */
	public static HashMap<String, Object> pushnews_dic = new HashMap<String, Object>();
	public static Context current_context;
	
	public static void loadPushDataFromServer(Context context){
		
		// Kept because both the response handler and the dialog's click listener use
		// current_context rather than their own context parameters.
		current_context = context;
		
		RequestParams params = new RequestParams();
		params.put("loadPushNews", "1");
		
		
		String new_url = getHostAddress()+"/m_pushnews_andr_mi.php";
		
		
		AsyncHttpClient client_tmp = new AsyncHttpClient();
		// The post returns at once; onSuccess runs later, once the response has been read.
		client_tmp.post(new_url, params,getResponseHandler_pushData(PushData.current_context));
	}
	
	public static ResponseHandlerInterface getResponseHandler_pushData(final Context context) {
		return new BaseJsonHttpResponseHandler<SampleJSON>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, SampleJSON response) {


				// response is whatever parseResponse produced; the fields used below are read
				// again from the raw body as a generic map.
				if(response!= null) {
					
					Log.d("json : ", rawJsonResponse);
					
					// Jackson's default Map type is LinkedHashMap, which is a HashMap subclass, so
					// this cast holds for a JSON object.
					pushnews_dic = (HashMap<String, Object>) readJson2Map(rawJsonResponse);
					String pushnow_str = (String)pushnews_dic.get("pushnow");
					if(pushnow_str != null && (pushnow_str instanceof String)){
						// A pushnow of "1" is gated by version: it needs title, content, type and
						// appver, and shows only when appver is newer than the installed
						// versionName. A value of "2" shows title and content with no check, and
						// any other value does nothing.
						if(pushnow_str.equals("1")){
							String title_str = (String)pushnews_dic.get("title");
							String content_str = (String)pushnews_dic.get("content");
							String news_type = (String)pushnews_dic.get("type");
							String appVer_str = (String)pushnews_dic.get("appver");
							
							
							if(title_str != null && (title_str instanceof String )&&
									content_str != null && (content_str instanceof String)&&
									news_type != null && (news_type instanceof String) &&
									appVer_str != null && (appVer_str instanceof String)){
								
								PackageManager manager = current_context.getPackageManager();
							    String packagename = current_context.getPackageName();
								PackageInfo info = null;
								   try {
									   info = manager.getPackageInfo(packagename, 0);
								   } catch (PackageManager.NameNotFoundException e) {
								   }
								String versionName = "";
								if(info != null){
									versionName = info.versionName;
								}
								// Starts at -1 so that an unknown installed version never shows
								// the dialog.
								int compare_result = -1;
								if(!versionName.equals("")){
									compare_result = compareVersionStr(appVer_str,versionName);
								}
								
								//newer
								if(compare_result == 1){
									showAlterDialog(current_context,title_str, content_str);
								}
							}
						
						}else if(pushnow_str.equals("2")){
							String title_str = (String)pushnews_dic.get("title");
							String content_str = (String)pushnews_dic.get("content");
							
							if(title_str != null && (title_str instanceof String )&&
									content_str != null && (content_str instanceof String)){
								
								showAlterDialog(current_context,title_str, content_str);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					final Throwable throwable, String rawJsonData, SampleJSON errorResponse) {

			}

			@Override
			protected SampleJSON parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				// Reads only the first JSON value of the body as SampleJSON; that object is passed
				// as the response argument to onSuccess or onFailure.
				return new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), SampleJSON.class).next();
			}
		};
	}
	
	/**
	 * Compares dot-separated numeric versions part by part and pads the shorter one with zeros. It
	 * returns 1 if newVer is greater, -1 if smaller and 0 if equal. For example, "1.2.10" vs
	 * "1.2.9" gives 1 at the third part, and "1.2" vs "1.2.0" gives 0. A part that is not an
	 * integer makes Integer.parseInt throw NumberFormatException.
	 */
	public static int compareVersionStr(String newVer, String oldVer)
	{
		int result = 0;
		String[] newVer_arr = newVer.split("\\.");
		String[] oldVer_arr = oldVer.split("\\.");
		for(int i=0;i<newVer_arr.length || i<oldVer_arr.length;i++){
			int newVer_int = i<newVer_arr.length ? Integer.parseInt(newVer_arr[i]) : 0;
			int oldVer_int = i<oldVer_arr.length ? Integer.parseInt(oldVer_arr[i]) : 0;
			if(newVer_int > oldVer_int){
				result = 1;
				break;
			}else if(newVer_int < oldVer_int){
				result = -1;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Builds a two-button dialog. The back key can cancel it, but setCanceledOnTouchOutside(false)
	 * stops taps outside it from dismissing it.
	 */
	public static void showAlterDialog(Context context, String title, String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setCancelable(true);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.btn_title_ok,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	
	                	String appupurl = "http://www.google.com";
	                	String url_tmp = (String)pushnews_dic.get("appupurl");
						if(url_tmp != null && (url_tmp instanceof String)){
							appupurl = url_tmp;
						}
	                	if (!appupurl.startsWith("http://") && !appupurl.startsWith("https://"))
	                	    appupurl = "http://" + appupurl;
	                	
	                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appupurl));
	                	
	                	// Starts the browser from current_context, not from the context passed to
	                	// showAlterDialog.
	                	current_context.startActivity(browserIntent);
	                    	
	                    }
	                });

		builder.setNegativeButton(R.string.btn_title_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                	//cancel the default actions
                	dialog.cancel();
                }
        });
		
		
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		
		alertDialog.show();
	}
	
	public  static String getHostAddress(){
		
		// The push.host system property, when set, overrides the built-in host; the caller appends
		// the script path.
		return System.getProperty("push.host", "http://www.push-server.example/app");
		
	}
	
	/**
	 * Returns null, after printing the stack trace, when the text cannot be parsed as a JSON
	 * object.
	 */
	public static Map<String,Object> readJson2Map(String rawJsonData){
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String,Object> maps = null;
        try {
            maps = objectMapper.readValue(rawJsonData, Map.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return maps;
    }
	
}
