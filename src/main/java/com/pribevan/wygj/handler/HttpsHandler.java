/*
 * Runs JSON requests on worker threads and returns each outcome to this handler as a message,
 * which handleMessage routes to overridable callbacks. A request method stores the caller's
 * context in ctx. If the stored network flag says there is no network, it stops with a dialog.
 * Otherwise it starts a RequestRunnable, a GET with the URL-encoded JSON appended, or a
 * PostHttpRunnable, a multipart POST with up to three files. Each worker sends RESPONSE_START,
 * then SUCCESS, FAILURE or ERROR, with the caller's tag in arg1 and the response text or an error
 * string in obj. GET workers send the cookie kept in the application's BaseBean and replace it
 * from the answer's headers, and dialogs and cookie access cast ctx to Activity.
 */
package com.pribevan.wygj.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.minotec.framework.bean.BaseBean;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.constant.Constant;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.net.HttpClientHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * With no constructor of its own it uses Handler(), so it is bound to the looper of the thread
 * that creates it; the workers' sendMessage calls are handled on that thread, where the dialogs
 * and toasts are shown.
 */
public class HttpsHandler extends Handler {
	public static final String TAG = HttpsHandler.class.getSimpleName() ;
	
	/**
	 * Context of the latest request call, read by the callbacks and by every running worker; a
	 * later call replaces it for requests still in flight.
	 */
	private Context ctx ;
	
	public 
			static final int REQUEST_DEFAULT = 0 ;
	public 
			static final int REQUEST_GET_MSG = 1 ;
	public 
			static final int REQUEST_REGISTER = 2 ;
	public 
			static final int RESPONSE_START = 1 ;
	public 
			static final int RESPONSE_SUCCESS = 0 ;
	public 
			static final int RESPONSE_ERROR = 2 ;
	public 
			static final int RESPONSE_FAILURE = 3 ;
	
	/**
	 * handleMessage has no case for 4 or 5, so a message with either what value reaches the
	 * default branch and throws.
	 */
	public 
			static final int RESPONSE_CONNECT_TIMEOUT = 4 ;
	public 
			static final int RESPONSE_RECEIVE_TIMEOUT = 5 ;
	public 
			static final int NOTLOGIN = 5 ;
	
	public
			static final int RESPONSE_LOGINOUT = 6 ;
	/**
	 * NETERROR has the same value as RESPONSE_LOGINOUT, so a message sent with it is handled by
	 * onHttpSessionTimeOut.
	 */
	public
			static final int NETERROR = 6 ;
	
	
	
	@Override
	public void handleMessage(Message msg) {
		System.out.println("aaaa"+msg.obj);
		switch (msg.what) {
		case RESPONSE_SUCCESS : 
			onHttpSuccess(msg) ;
			 break;
		case RESPONSE_START :  
			onHttpStart(msg) ;
			break ;
		case RESPONSE_ERROR :  
			onHttpError(msg) ;
			break ;
			
		case RESPONSE_LOGINOUT :  
			onHttpSessionTimeOut(msg) ;
			break ;
			
		case RESPONSE_FAILURE :  
			onHttpFailure(msg) ;
			break ;
		// Any what outside 0, 1, 2, 3 and 6 throws, with the network_error text as the exception
		// message.
		default:
			throw new IllegalArgumentException(ctx.getResources().getString(R.string.network_error)) ;
		}
	}
	
	
	
	/**
	 * The start, error and success hooks are empty here and are meant to be overridden;
	 * onHttpFailure and onHttpSessionTimeOut carry default handling.
	 */
	public void onHttpStart(Message msg){}
	
	
	
	/**
	 * 若无网络则弹出提示框并返回true
	 */
	private boolean checkNet() {

		boolean netErrflag = false ;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// A missing net_info entry reads as 0, so having no stored value counts as no network and
		// blocks every request.
		int netInfo = settings.getInt("net_info", 0) ;
		if(0 == netInfo){
			netErrflag = true;
		}

		if (netErrflag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(ctx.getResources().getString(R.string.netErrContent));
			
			builder.setTitle(ctx.getResources().getString(R.string.dialog_title));
			
			// 设置
			builder.setPositiveButton(ctx.getResources().getString(R.string.setting), new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					dialog.dismiss();
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					// Opens the system settings screen; the finish() cast needs ctx to be an
					// Activity.
					ctx.startActivity(intent);
					((Activity) ctx).finish();
				}
			});
			
			// 取消
			builder.setNegativeButton(ctx.getResources().getString(android.R.string.cancel), new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					dialog.dismiss();
				}
			});
			
			builder.create().show();
			
		}
		
		// true makes the caller return before any worker starts, so not even a START message is
		// sent.
		return netErrflag ;
	}
	
	
	
	
    public void onHttpFailure(Message msg){
    	// A null message only shows the generic network_error toast.
    	if(null == msg){
    		Toast.makeText(ctx, ctx.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    	}
    	if(null != msg){
    		
    		String responseStr = msg.obj!=null?msg.obj.toString():null ;
			// msg.obj is the raw body that RequestRunnable sends for a non-0000 retCode; a null
			// obj makes Gson return null, which falls to the toast branch with empty text.
			BaseResponseParams response = new Gson().fromJson(responseStr, BaseResponseParams.class);
    		
			// Return code 9999 clears the session through logout() before the dialog offers the
			// login screen or the home screen, both of which finish ctx.
			if(null != response && "9999".equals(response.getRetCode())){
				// 登录信息失效
				BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
				app.logout();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(response.getRetMsg());
				
				builder.setTitle(ctx.getResources().getString(R.string.dialog_title));
				
				// 确定：重新登录
				builder.setPositiveButton(ctx.getResources().getString(android.R.string.ok), new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				
						dialog.dismiss();
						Intent intent = new Intent(ctx,LoginActivity.class);
						ctx.startActivity(intent);
						((Activity) ctx).finish();
					}
				});
				
				// 返回主界面
				builder.setNegativeButton("返回主界面", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				
						dialog.dismiss();
						Intent intent = new Intent(ctx,HomeActivity.class);
						ctx.startActivity(intent);
						((Activity) ctx).finish();
					}
				});
				
				
				
				builder.create().show();
			}else if(null == response || !"0019".equals(response.getRetCode())){
				
				Toast.makeText(ctx,  response!=null?response.getRetMsg():"", Toast.LENGTH_LONG).show();
			}
    	}
    }
	
    public void onHttpError(Message msg){
    }
	
	public void onHttpSuccess(Message msg){
	}
	

	public void onHttpSessionTimeOut(Message msg){
		
		// Unlike onHttpFailure, this logs out whatever the return code is and shows the parsed
		// retMsg in the dialog.
		if(null != msg){
    		
    		String responseStr = msg.obj!=null?msg.obj.toString():null ;
			BaseResponseParams response = new Gson().fromJson(responseStr, BaseResponseParams.class);
			
			// 登录信息失效
			BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
			app.logout();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(response.getRetMsg());
			
			builder.setTitle("提示");
			
			// 确认：重新登录
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					dialog.dismiss();
					Intent intent = new Intent(ctx,LoginActivity.class);
					ctx.startActivity(intent);
					((Activity) ctx).finish();
				}
			});
			
			// 取消：返回主界面
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			
					dialog.dismiss();
					Intent intent = new Intent(ctx,HomeActivity.class);
					ctx.startActivity(intent);
					((Activity) ctx).finish();
				}
			});
			builder.create().show();
    	}
	};
	
	/**
	 * Set only for isfirst requests of the four-argument getHttpsResponse; all other requests
	 * start threads that are not kept.
	 */
	private Thread thread;
	
	/**
	 * 以GET方式请求 url + 编码后的reqJSON
	 */
	public void getHttpsResponse(Context context , final String url , String reqJSON) {
		ctx = context;

		if (checkNet()) {
			return ;
		}

		String uri = url;
		
		try {
			// Example: url "...?req=" with reqJSON {"k":1} becomes "...?req=%7B%22k%22%3A1%7D";
			// this worker's arg1 stays 0.
			uri = uri + URLEncoder.encode(reqJSON,"utf-8") ;
			new Thread(new RequestRunnable(uri)).start();
		} catch (UnsupportedEncodingException e) {
			// An encoding failure starts no worker and sends no message; it is only logged.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "UnsupportedEncodingException",e);
			}
		}
		
	}
	
	/**
	 * 以GET方式请求，isfirst决定消息的arg1为0还是1
	 */
	public void getHttpsResponse(Context context , final String url , String reqJSON,Boolean isfirst) {
		ctx = context;
		if (checkNet()) {
			return ;
		}

		String uri = url;
		
		try {
			uri = uri + URLEncoder.encode(reqJSON,"utf-8") ;
			// isfirst true tags the worker's messages with arg1 0 and keeps its thread in the
			// field, false tags them with 1; a null Boolean throws NullPointerException on
			// unboxing.
			if(isfirst){
				thread = new Thread(new RequestRunnable(uri,0));
				thread.start();
			}else{
				new Thread(new RequestRunnable(uri,1)).start();
			}
		} catch (UnsupportedEncodingException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "UnsupportedEncodingException",e);
			}
		}
		
	}
	
	public void postHttp(Context context , final String url,String reqJSON, File file1,File file2,File file3){
		ctx = context;

		if (checkNet()) {
			return ;
		}
		String uri = url;
		try {
			// Only the JSON is encoded here, because it travels as the reqJson form part; url
			// reaches PostHttpRunnable unchanged.
			reqJSON = URLEncoder.encode(reqJSON,"utf-8") ;
			new Thread(new PostHttpRunnable(uri,reqJSON,file1,file2,file3)).start();
		} catch (UnsupportedEncodingException e) {
			// As on the GET path, a failure here starts no worker and sends no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * Worker for multipart uploads; its run neither sends nor stores the BaseBean cookie.
	 */
	private class PostHttpRunnable  implements Runnable{
		private String url = null;
		private int arg1 = 0;
		private String reqJSON = null;
		private File file1 = null;
		private File file2 = null;
		private File file3 = null;
		
		
		public PostHttpRunnable(){}
		
		/**
		 * arg1 stays 0 on this path; reqJSON holds the encoded JSON.
		 */
		public PostHttpRunnable(String url,String reqJSON,File file1,File file2,File file3){
			this.url = url;
			this.reqJSON = reqJSON;
			this.file1 = file1;
			this.file2 = file2;
			this.file3 = file3;
		}
		
		private String getLocalCookies() {
			BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
			BaseBean baseBean = app.getBaseBean();
			String cookie = baseBean.getCookie();
			if(null==cookie){
				cookie="";
			}
			return cookie;
		}
		
        private void setLocalCookies(HttpURLConnection conn){
			
			BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
			BaseBean baseBean = app.getBaseBean();
			Map<String, List<String>> fieldMap = conn.getHeaderFields();
			
			List<String> cookiessends = fieldMap.get("Set-Cookie");
			List<String> cookiesgets = fieldMap.get("Cookie");
			if(null!=cookiessends && cookiessends.size()>0){
				for (String s : cookiessends) {
					baseBean.setCookie(s);
				}
			}
			if(null!=cookiesgets && cookiesgets.size()>0){
				for (String g : cookiesgets) {
					baseBean.setCookie(g);
				}
			}
		}
		
		/**
		 * Always posts START first. Only HTTP 200 yields SUCCESS, without inspecting the return
		 * code. Any other status is reported as system maintenance, as on the GET path.
		 */
		public void run() {
			
			Message msg = obtainMessage(RESPONSE_START);
			msg.arg1 = arg1 ;
			msg.obj = "" ;
			sendMessage(msg) ;
			
			try {
				
				HttpPost request = new HttpPost(Constant.toServer(url));
				
				HttpClient client = HttpClientHelper.getHttpClient();
				
				//使用multipart方式对象参数上传
				MultipartEntity entity = new MultipartEntity();// 用于装载
				// The StringBody carries the JSON that postHttp already URL-encoded.
				entity.addPart("reqJson", new StringBody(reqJSON));
				// Parts are added only for files that exist, so a missing file1 leaves picture_1
				// and picture_2 as they are rather than renumbering them.
				if (file1!=null && file1.exists()){
					entity.addPart("picture_0", new FileBody(file1));
				}
				if (file2!=null && file2.exists()){
					entity.addPart("picture_1", new FileBody(file2));
				}
				if (file3!=null && file3.exists()){
					entity.addPart("picture_2", new FileBody(file3));
				}

				request.setEntity(entity);
		        
		        HttpResponse response = client.execute(request);
		        int stateCode = response.getStatusLine().getStatusCode();
		        StringBuilder builder = new StringBuilder();
			        if(stateCode == HttpStatus.SC_OK){
			        	// Lines are joined without separators, so the body's line breaks are lost;
			        	// a null entity yields SUCCESS with an empty body.
			        	HttpEntity entity2 = response.getEntity();
			        	if(null != entity2){
			        		InputStream inputStream = entity2.getContent();
			        		BufferedReader reader =
			            	new BufferedReader(new InputStreamReader(inputStream));
				            String tempLine = null;
				            while((tempLine = reader.readLine()) != null){
				            	builder.append(tempLine);
				            }
			        	}
			        	msg = obtainMessage(RESPONSE_SUCCESS);
			            msg.arg1 = arg1 ;
			    		msg.obj = builder.toString();
			    		sendMessage(msg) ;
			        } else {
			        	msg = obtainMessage(RESPONSE_ERROR);
			        	msg.obj = ctx.getResources().getString(R.string.system_maintenance) ;
			        	sendMessage(msg) ;
			        }
		        // Ends the request on both branches so the client's connection is not left in use.
		        request.abort() ;
		        
			} catch (Exception e) {
	        	if(Log.isLoggable(TAG, Log.DEBUG)){
	        		Log.d(TAG, "NetworkErrorException" , e);
	        	}
	        	
	        	// Any exception, from building the parts, executing or reading, ends as ERROR with
	        	// the network_error text.
	        	msg = obtainMessage(RESPONSE_ERROR);
		        msg.obj = ctx.getResources().getString(R.string.network_error) ;
		        sendMessage(msg) ;
	        }
		}
		
	}

	/**
	 * Worker for GET requests; url already holds the encoded query, and arg1 is the caller's tag,
	 * copied onto the START, FAILURE and SUCCESS messages.
	 */
	private class RequestRunnable  implements Runnable {
		private int arg1 = 0;
		private String url = null ;
		
		public RequestRunnable(String url){
			this.url = url ;
		}
		
		public RequestRunnable(String url,int arg1){
			this.url = url ;
			this.arg1 = arg1;
		}
		
	    /**
	     * Opens a plain connection and applies no custom TLS settings; initHttps is the path that
	     * does.
	     */
	    private HttpURLConnection initHttp(String httpUrl) throws NoSuchAlgorithmException, KeyManagementException, IOException{
	    	HttpURLConnection conn = (HttpURLConnection) new URL(Constant.toServer(httpUrl)).openConnection();
	    	
			return conn;
	    }
	    
		
		private HttpsURLConnection initHttps(String httpsUrl) throws NoSuchAlgorithmException, KeyManagementException, IOException{
			//实例化SSLContext对象，并使用我们指定的信任管理器初始化
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[]{new MyTrustManager()}, new SecureRandom());
	        
	    	HttpsURLConnection conn = (HttpsURLConnection) new URL(httpsUrl).openConnection();
			//该连接使用新的安全套接字工厂
	        conn.setSSLSocketFactory(sc.getSocketFactory());
	        //设置该连接的HostnameVerifier对象
	        conn.setHostnameVerifier(new MyHostnameVerifier());
		    
			return conn;
		}
		
		/**
		 * Returns the stored cookie, or "" when none is stored, so run sets a Cookie header every
		 * time, empty on first use.
		 */
		private String getLocalCookies() {
			BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
			BaseBean baseBean = app.getBaseBean();
			String cookie = baseBean.getCookie();
			if(null==cookie){
				cookie="";
			}
			return cookie;
		}
		
        /**
         * The name=value pairs of every Set-Cookie value are stored together as one Cookie header;
         * a Cookie header of the answer, if any, then replaces them.
         */
        private void setLocalCookies(HttpURLConnection conn){
			
			BaseApplaction app = (BaseApplaction) ((Activity)ctx).getApplication();
			BaseBean baseBean = app.getBaseBean();
			Map<String, List<String>> fieldMap = conn.getHeaderFields();
			
			List<String> cookiessends = fieldMap.get("Set-Cookie");
			List<String> cookiesgets = fieldMap.get("Cookie");
			if(null!=cookiessends && cookiessends.size()>0){
				StringBuilder cookies = new StringBuilder();
				for (String s : cookiessends) {
					// Example: Set-Cookie values "JSESSIONID=abc; Path=/" and "uid=7; HttpOnly"
					// are stored as "JSESSIONID=abc; uid=7".
					cookies.append(cookies.length() > 0 ? "; " : "").append(s.split(";")[0]);
				}
				baseBean.setCookie(cookies.toString());
			}
			if(null!=cookiesgets && cookiesgets.size()>0){
				for (String g : cookiesgets) {
					baseBean.setCookie(g);
				}
			}
		}
		
		@Override
        public void run() {
	        Message msg = obtainMessage(RESPONSE_START);
	        msg.arg1 = arg1 ;
			msg.obj = "" ;
			
			// START is sent before connecting, so the UI can react even when the request then
			// fails.
			sendMessage(msg) ;
	        try {
	        	HttpURLConnection conn = initHttp(this.url) ;
	        	String localcookie = getLocalCookies();
	        	// Sends the cookie stored from an earlier answer so the server can link this
	        	// request to that session.
	        	conn.setRequestProperty("Cookie",  localcookie);
	        	// 开启URL连接
	            conn.setDoInput(true);
				// No body is written: enabling output would turn the GET into a POST on Android.
				conn.setDoOutput(false);
				
				conn.setRequestMethod("GET");
				// 60000 ms each for connecting and for reading; running past either raises an
				// exception that ends as network_error below.
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				
				conn.connect();
				
				int responseCode = conn.getResponseCode() ;
				if (responseCode == HttpsURLConnection.HTTP_OK) {
					
					// Reads with the default charset and joins lines without separators before
					// parsing.
					BufferedReader reader =
	            	new BufferedReader(new InputStreamReader(conn.getInputStream()));
					StringBuilder builder = new StringBuilder();
		            String tempLine = null;
		            
		            while((tempLine = reader.readLine()) != null){
		            	builder.append(tempLine);
		            }
		            
		            // Gson returns null for an empty body, which ends as ERROR with no obj;
		            // malformed JSON throws and ends as network_error.
		            BaseResponseParams response = new Gson().fromJson(builder.toString(), BaseResponseParams.class);
					
					if(null == response){
						msg = obtainMessage(RESPONSE_ERROR);
	            		sendMessage(msg) ;
	            		return ;
					}
					
					// Cookies are stored only after a 200 answer that parses, whatever its
					// retCode.
					setLocalCookies(conn);
					
					
					// Any retCode other than 0000 goes to onHttpFailure with the raw body; a null
					// retCode throws here and ends as network_error.
					if(!response.getRetCode().equals("0000")){
							msg = obtainMessage(RESPONSE_FAILURE);
			                msg.arg1 = arg1 ;
			        		msg.obj = builder.toString();
			        		
			        		sendMessage(msg) ;
					}else{
						  msg = obtainMessage(RESPONSE_SUCCESS);
				          msg.arg1 = arg1 ;
				          msg.obj = builder.toString();
				          
				          sendMessage(msg) ;
					
					}
				} else {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG,"responseCode"+responseCode);
					}
					// ERROR messages keep arg1 at 0, so the caller's tag does not reach
					// onHttpError.
					msg = obtainMessage(RESPONSE_ERROR);
	        		msg.obj = ctx.getResources().getString(R.string.system_maintenance) ;
	        		
	        		sendMessage(msg) ;
				}
	        } catch (Exception e) {
	        	if(Log.isLoggable(TAG, Log.DEBUG)){
	        		Log.d(TAG, "NetworkErrorException" , e);
	        	}
	        	
	        	msg = obtainMessage(RESPONSE_ERROR);
        		msg.obj =  ctx.getResources().getString(R.string.network_error);
        		
        		sendMessage(msg) ;
        		
	        }
	    }
	}

	/**
	 * 使用系统默认的证书校验
	 *
	 */
	private class MyTrustManager implements X509TrustManager{
		
		/**
		 * Platform default X509 trust manager; all three checks of this class delegate to it.
		 */
		private final X509TrustManager defaultTrustManager;
		
		public MyTrustManager() throws NoSuchAlgorithmException, KeyManagementException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			try {
				// A null KeyStore makes the factory use the system's default trusted certificates;
				// a KeyStoreException is rethrown as KeyManagementException to fit the
				// constructor's throws clause.
				tmf.init((KeyStore) null);
			} catch (KeyStoreException e) {
				throw new KeyManagementException(e);
			}
			X509TrustManager found = null;
			// The first X509TrustManager the factory returns is used; if there is none,
			// construction throws.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			if (found == null) {
				throw new KeyManagementException("No X509TrustManager available");
			}
			this.defaultTrustManager = found;
		}
		
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
		
	}
	
	/**
	 * 按系统默认规则校验主机名
	 *
	 */
	private class MyHostnameVerifier implements HostnameVerifier{

		@Override
		public boolean verify(String hostName, SSLSession session) {
			
			if(Log.isLoggable(TAG, Log.DEBUG)){
				Log.d(TAG, "hostName:" + hostName + "; \nSSLSession: " + session.getPeerHost() + ":" + session.getPeerPort());
			}
			// Apart from logging, the result is exactly that of the platform's default hostname
			// verifier.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
		}
		
	}
}
