/*
 * Static helpers for HTTP on Android: text requests go through Apache HttpClient (httpGet,
 * httpPost) and streamed downloads through HttpURLConnection (getMusicConnection,
 * getDownloadUrlConnection). Before most requests, getStates reads a connection type from the
 * "SYSTEM_PREFERENCE" shared preferences into the shared static field states. A value of 3 sends
 * traffic through the CMWAP_* proxy constants, either as a proxy setting or by rewriting the URL
 * in getCMWapConn. Response bodies are unzipped by getContent and decoded by getString, using the
 * charset found by getContentCharSet. httpPost wraps its body with the shared header via
 * getRequstStr; setIsZipHeader and resetHeader change that header under lockObj.
 */
package com.garvolio.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.garvolio.core.tool.DMUtil;
import com.garvolio.core.tool.Log;
import com.garvolio.core.tool.ThreeTuple;
import com.garvolio.core.tool.TwoTuple;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 网络接口对象
 */

public class Networker {

	/**
	 * Connect timeout in milliseconds, applied to every HttpClient and HttpURLConnection request
	 * built here.
	 */
	public final static int ConnectionTimeout = 15000;
	public final static int NET_TIP = 254;

	/**
	 * Socket buffer size in bytes passed to the HttpClient parameters.
	 */
	public final static int SocketBufferSize = 10240;
	private final static String TAG = "Networker";
	/**
	 * Prefix that getRequstStr puts before each POST body; setIsZipHeader and resetHeader only
	 * ever set it to null.
	 */
	private static StringBuffer header = null;

	/**
	 * 链接状态
	 */
	public static boolean isConnect = true;

	private static int time = 0;
	
	/**
	 * Read timeout in milliseconds; it is public and not final, so a new value applies to every
	 * request built afterwards.
	 */
	public static int SoTimeout = 30000;
	public static int LogSoTimeout = 5000;

	/**
	 * Gates getMusicConnection and getDownloadUrlConnection, while the lower-case isConnect gates
	 * only httpPost.
	 */
	public static boolean IsConnect = true;

	/**
	 * 连接端口类型<br>
	 * 3 CMWAP 接入
	 */
	public static int ConnectPort = 3;

	/**
	 * 重试次数
	 */
	public static int ReconnectTimes = 0;

	/**
	 * Connection type last read by getStates; 3 selects the proxy path, and other values connect
	 * directly.
	 */
	public static int states = 0;

	/**
	 * Guards writes to header.
	 */
	private static final Object lockObj = new Object();

	private static String zipStr = "gzip";
	

	/**
	 * get 方式请求网络
	 * 
	 * @param ctx
	 *            context
	 * @param urlStr
	 *            请求的URL
	 * @param userAgent
	 * @return 返回String
	 */
	public static String httpGet(final Context ctx, final String urlStr, final String userAgent) {
		// Returns null on ClientProtocolException or IOException after printing the stack trace.
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(urlStr);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf-8");
			HttpProtocolParams.setHttpElementCharset(params, "utf-8");
			// The user agent is set only for a non-null argument; otherwise the library default is
			// sent.
			if (userAgent != null)
				HttpProtocolParams.setUserAgent(params, userAgent == null ? " " : userAgent);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpClientParams.setRedirecting(params, true);
			HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
			HttpConnectionParams.setSoTimeout(params, SoTimeout);
			HttpConnectionParams.setSocketBufferSize(params, SocketBufferSize);
			get.setParams(params);

			// Asks for gzip; getContent unzips a gzip body before it is read as text.
			get.addHeader("Accept-Encoding", "gzip");
			
			// httpGet does not call getStates, so this uses whatever states the last caller of
			// getStates left.
			if (states == 3) {
				HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PORT, CMWAP_HTTP);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				client.getParams().setParameter(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
				Log.d(TAG, ">>connect network by gprs successful.");
			}

			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();

			InputStream is = getContent(entity);

			// No charset is given, so the platform default decodes the body.
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer s = new StringBuffer("");
			String str = "";
			// readLine drops line breaks, so "a\nb" comes back as "ab".
			while ((str = in.readLine()) != null) {
				s.append(str);
			}
			return s.toString();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * httpPost方式获取数据
	 * 
	 * @param ctx
	 *            context 用于获取链接的状态
	 * @param url
	 *            请求的URL
	 * @param encode
	 *            UTF-8
	 * @param xmlData
	 *            请求数据
	 * @return 返回string
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static String httpPost(final Context ctx, final String url, final String encode, final String xmlData, final String userAgent, boolean isConnectNetWork, Handler handler)	throws URISyntaxException, IOException {
		String data = null;
		// Returns null before building anything when isConnect is false.
		if (!isConnect)
			return null;
		// Starting at "" means a response with no entity returns an empty string rather than null.
		data = "";	
		HttpContext localContext = new BasicHttpContext();
		// A malformed url throws MalformedURLException, and an invalid URI throws
		// URISyntaxException, before any network use.
		URL u = new URL( url );
		HttpPost post = new HttpPost(u.toURI());
		Log.d("NetWorkerReqResp", "executing request url >>" + post.getURI());
		
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// The element charset follows the caller's encode, while the content charset stays utf-8.
		HttpProtocolParams.setHttpElementCharset(params, encode);
		if (userAgent != null)
			HttpProtocolParams.setUserAgent(params, userAgent == null ? " " : userAgent);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpClientParams.setRedirecting(params, true);
		HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
		HttpConnectionParams.setSoTimeout(params, SoTimeout);
		HttpConnectionParams.setSocketBufferSize(params, SocketBufferSize);
		post.setParams(params);

		post.addHeader("Accept-Encoding", "gzip");

		String requstStr = getRequstStr(ctx, xmlData);
		Log.d("NetWorkerReqResp", "executing request data >>" + requstStr);
		
		// The body text is turned into bytes with the caller's encode.
		HttpEntity enti = new StringEntity(requstStr, encode);
		post.setEntity(enti);
		
		HttpClient httpclient = null;
		HttpResponse response = null;
		
			try {
				// Refreshes states from preferences, so the proxy choice below reflects the
				// current setting.
				getStates(ctx);
				// Both branches of isConnectNetWork pick the same client set-up by states, so in
				// the shown code only states changes the route.
				if (isConnectNetWork) {
					if (states == 3) {
						httpclient = new DefaultHttpClient();
						HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PORT, CMWAP_HTTP);
						httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
						httpclient.getParams().setParameter(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
						response = httpclient.execute(post,localContext);
						Log.d(TAG, ">>connect network by gprs successful.");
					} else {
						httpclient = new DefaultHttpClient();
						response = httpclient.execute(post,localContext);
					}
				} else if (states == 3) {
					httpclient = new DefaultHttpClient();
					HttpHost proxy = new HttpHost(CMWAP_PROXY, CMWAP_PORT, CMWAP_HTTP);
					httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					httpclient.getParams().setParameter(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
					response = httpclient.execute(post,localContext);
					Log.d(TAG, ">>connect network by gprs successful.");
				} else {
					httpclient = new DefaultHttpClient();
					response = httpclient.execute(post,localContext);
				}
				Log.d(TAG, ">>executing connect default network successful");
			} catch (Exception e) {
				Log.d(TAG, ">>executing connect network...error:" + e.toString(),	e);
				// After any failure the same request is sent once more; an exception from this
				// second try goes to the caller.
				response = httpclient.execute(post,localContext);
			}
			if (response == null)
				throw new IOException(" http response null ");
			
			// Any status other than 200, including 204 or 206, throws ClientProtocolException.
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200)
				throw new ClientProtocolException(" http response protocol error ");
			
			HttpEntity entity = response.getEntity();
			String respStatus = response.getStatusLine().toString();
			
			Log.d("NetWorkerReqResp", "Response from target >>" + respStatus);
			
			if (entity != null) {
				Log.d(TAG, "Response content length: "+ entity.getContentLength());
				// getContent unzips by Content-Encoding, then getString decodes with the
				// Content-Type charset when there is one, or with encode otherwise.
				data = getString(getContent(entity), encode,
						getContentCharSet(entity));
			}

			Log.d("NetWorkerReqResp", " response data>>>" + data);
			
			// Consuming the rest of the entity releases the connection.
			if (entity != null)
				entity.consumeContent();
		
		return data;
	}

	/** The entity's body, unzipped when its Content-Encoding is gzip. */
	private static InputStream getContent(HttpEntity entity) throws IOException {
		InputStream is = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// The test is a case-insensitive substring match, so "x-gzip" also counts as gzip.
		if (encoding != null && encoding.getValue().toLowerCase().indexOf("gzip") > -1) {
			return new GZIPInputStream(is);
		}
		return is;
	}

	/**
	 * Decodes the stream to text and never returns null; a decoding error is printed and the text
	 * read up to that point is returned.
	 */
	private static String getString(InputStream ins, String strEncoding,
			String contentEncoding) throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStreamReader br = null;
		GZIPInputStream gzin = null;
		try {
			// Without a charset from the response, the caller's strEncoding decodes the stream.
			if (contentEncoding == null) {
				br = new InputStreamReader(ins, strEncoding);
			} else {
				// A body sent with Content-Encoding gzip comes here already unzipped; the response is
				// also treated as gzip when the charset value contains "gzip".
				if (contentEncoding.toLowerCase().indexOf("gzip") > -1) {
					gzin = new GZIPInputStream(ins);
					br = new InputStreamReader(gzin, strEncoding);
				} else {
					// A first byte equal to 1 marks a gzip body, and the rest of it is decoded as
					// UTF-8. Any other first byte is pushed back, as the text's own.
					PushbackInputStream pin = new PushbackInputStream(ins);
					byte[] bytes = new byte[1];
					int count = pin.read(bytes, 0, 1);
					if (count > 0 && bytes[0] == 1) {// gzip
						gzin = new GZIPInputStream(pin);
						br = new InputStreamReader(gzin, "UTF-8");
					} else {
						if (count > 0) {
							pin.unread(bytes, 0, count);
						}
						// The charset from the Content-Type header decodes the text.
						br = new InputStreamReader(pin, contentEncoding);
					}
				}

			}
			// Reads in chunks of up to 1024 chars until end of stream.
			char[] buf = new char[1024];
			int c = -1;
			if (br != null) {
				while ((c = br.read(buf)) != -1) {
					sb.append(buf, 0, c);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the reader and the gzip stream, ignoring any error from close.
			try {
				if (br != null)
					br.close();
				if (gzin != null)
					gzin.close();
			} catch (Exception ex2) {
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 to path/name, creating the directory and the file
	 * if needed; it returns silently on a blank name or when either cannot be created.
	 */
	@SuppressWarnings("unused")
	private static void saveToLocal(Bitmap bitmap, String path, String name) {
		if (name == null || name.trim().equals(""))
			return;
		OutputStream out = null;
		try {
			File file = new File(path + "/" + name);
			File filedic = new File(path);
			if (!filedic.exists()) {
				boolean flags = filedic.mkdirs();
				if (!flags)
					return;
			}
			if (!file.exists()) {
				boolean flag = file.createNewFile();
				if (!flag)
					return;
				else
					Log.d(TAG, "savealbumpic>>>>>." + file.getAbsolutePath());
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns a configured but not yet connected connection, or null after any exception.
	 */
	private static HttpURLConnection getConnection(String addr, Context context) {
		getStates(context);
		try {
			HttpURLConnection conn;
			// Type 3 goes through the proxy built from the CMWAP_* constants; any other type opens
			// the URL directly.
			if (states == 3) {
				final InetSocketAddress inetSocketAddress = new InetSocketAddress(CMWAP_PROXY, CMWAP_PORT);
				final Proxy prop = new Proxy(Proxy.Type.HTTP,	inetSocketAddress);
				conn = getCMWapConn(addr, prop);
			} else {
				conn = (HttpURLConnection) (new URL(addr)).openConnection();
			}
			conn.setConnectTimeout(ConnectionTimeout);
			conn.setReadTimeout(SoTimeout);
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Proxy host, port and scheme used whenever states is 3.
	 */
	private static final String CMWAP_PROXY = "10.0.0.172";
	private static final int CMWAP_PORT = 80;
	private static final String CMWAP_HTTP = "http";

	/**
	 * Reads the charset parameter of the first Content-Type element, so "text/xml; charset=GBK"
	 * gives "GBK"; it gives null with no Content-Type or no charset.
	 */
	private static String getContentCharSet(final HttpEntity entity)  throws ParseException {
		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			if (values.length > 0) {
				NameValuePair param = values[0]
						.getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		return charset;
	}

	/**
	 * 获取请求字符串
	 * 
	 * @param ctx
	 *            context
	 * @param value
	 *            内容
	 * @return 返回String
	 */
	private static String getRequstStr(Context ctx, String value) {
		String info = null;
		// A null value gives a null result; otherwise the result is header + value + "</c>", so
		// "abc" with no header becomes "abc</c>".
		if (value != null) {
			Log.d("Networker", "<<header>>>>" + header);
			synchronized (lockObj) {
			}
			StringBuffer sb = new StringBuffer();
			// A null header adds nothing before the value.
			sb.append(header == null ? "" : header).append(value).append("</c>");

			info = sb.toString();
		}
		return info;
	}

	/**
	 * 设置http头部
	 * 
	 * @param iszip
	 */
	public static void setIsZipHeader(boolean iszip) {
		// Both branches clear header, so the next POST body gets no prefix; only zipStr differs,
		// being "gzip" or "".
		synchronized (lockObj) {
			if (iszip) {
				Networker.zipStr = "gzip";
				header = null;
			} else {
				Networker.zipStr = "";
				header = null;
			}
		}
	}

	public static String appendUrlParam(String url, String parm) {
		if (url != null) {
			// Examples with parm "y=2": "a?x=1" becomes "a?x=1&y=2", "a?" becomes "a?y=2", and "a"
			// becomes "a?y=2"; a null url is returned as null.
			if (url.indexOf("?") != -1 && !url.endsWith("?"))
				url = url.trim().concat("&" + parm);
			else if (url.endsWith("?"))
				url = url.trim().concat(parm);
			else
				url = url.trim().concat("?" + parm);
		}

		return url;
	}

	/**
	 * Reads "net_connection_type" with a default of 0 and also stores it in the shared states,
	 * which later checks in this class read directly.
	 */
	public static int getStates(Context context) {
		states = context.getSharedPreferences(
				"SYSTEM_PREFERENCE", Context.MODE_PRIVATE).getInt("net_connection_type", 0);
		return states;
	}


	/**
	 * @param mediaUrl
	 * @param ctx
	 * @return InputStream 与 mediaLength
	 * @throws MalformedURLException
	 */
	public static TwoTuple<InputStream, Integer> getMusicConnection( String mediaUrl, Context ctx, int skipBytesNum) throws IOException, MalformedURLException {
		Log.d("NetworkerMusic", "mediaUrl>>>" + mediaUrl);
		
		// Returns null when IsConnect is false or the URL is null; network errors are thrown to
		// the caller.
		if (!IsConnect || mediaUrl == null)
			return null;
		
		InputStream is = null;
		int mediaLength = 0;
		HttpURLConnection cn = null;
		getStates(ctx);
		Log.d("Networker", "status>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + states);
		Log.d("Networker", "time>>>>>>>>>>>>>" + System.currentTimeMillis());
		if (states == 3) {
			InetSocketAddress address = new InetSocketAddress(CMWAP_PROXY,
					CMWAP_PORT);
			Proxy prop = new Proxy(Proxy.Type.HTTP, address);
			cn = getCMWapConn(mediaUrl, prop);
			// A positive skipBytesNum asks for the rest of the file, so 1000 sends "bytes=1000-"
			// to resume from byte 1000.
			if (skipBytesNum > 0) {
				String sProperty = "bytes=" + skipBytesNum + "-";
				cn.setRequestProperty("RANGE", sProperty);
			}
			cn.setConnectTimeout(ConnectionTimeout);
			cn.setReadTimeout(SoTimeout);
			Log.d("Networker", "getMusicConnection(1):time>>>>>>>>>>>>>" + System.currentTimeMillis() + " :ConnectionTimeout:"+ConnectionTimeout+" :SoTimeout: "+SoTimeout);
			// connect and getInputStream run here, so the returned stream is already open.
			cn.connect();
			is = cn.getInputStream();
		} else {
			cn = (HttpURLConnection) (new URL(mediaUrl)).openConnection();
			if (skipBytesNum > 0) {
				String sProperty = "bytes=" + skipBytesNum + "-";
				cn.setRequestProperty("RANGE", sProperty);
			}
			cn.setConnectTimeout(ConnectionTimeout);
			cn.setReadTimeout(SoTimeout);
			Log.d("Networker", "getMusicConnection(2):time>>>>>>>>>>>>>" + System.currentTimeMillis() + " :ConnectionTimeout:"+ConnectionTimeout+" :SoTimeout: "+SoTimeout);
			cn.connect();
			is = cn.getInputStream();
		}
		// This is the length of the body actually sent, so after a range request it counts the
		// remaining bytes, and it is -1 when the server gives no length.
		mediaLength = cn.getContentLength();
		Log.d("Networker", "medialength>>" + mediaLength);
		
		Log.d("Networker", "return >> medialength>>" + mediaLength);
		
		return new TwoTuple<InputStream, Integer>(is, mediaLength);
	}

	/**
	 * @param mediaUrl
	 * @param prop
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	private static HttpURLConnection getCMWapConn(String mediaUrl,
			Proxy prop) throws IOException, MalformedURLException {
		HttpURLConnection cn;
		String cmwapUrl = mediaUrl;
		int start = cmwapUrl.indexOf("//");
		String target = "";
		// Only a scheme of up to six characters before "//" and a URL longer than eight characters
		// are rewritten; a URL with no slash after the host leaves target empty.
		if( start > 0 && start <= 6 && cmwapUrl.length() > 8){
			cmwapUrl = cmwapUrl.substring(start + 2);
			start = cmwapUrl.indexOf("/");
			if(start > 0){
				target = cmwapUrl.substring(0 , start );
				cmwapUrl = cmwapUrl.substring(start + 1);
				cmwapUrl = "http://" + CMWAP_PROXY + "/" + cmwapUrl;
			}
		}
		// With a host extracted, the rewritten URL is opened directly; otherwise the original URL
		// is opened through the given Proxy.
		if( !DMUtil.isEmpty(target) ) {
			Log.d("NetworkerMusic", "cmwapUrl>>>" + cmwapUrl);
			Log.d("NetworkerMusic", "target>>>" + target);
			cn = (HttpURLConnection) (new URL(cmwapUrl)).openConnection();
			cn.setRequestProperty("X-Online-Host", target);
		}else{
			cn = (HttpURLConnection) (new URL(mediaUrl)).openConnection(prop);
		}
		// Keep-alive is requested on both paths.
		cn.setRequestProperty(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
		return cn;
	}
	
	/**
	 * Returns null when IsConnect is false, when a positive sizeDownload has already reached
	 * totalSize, or when no connection could be made.
	 */
	public static ThreeTuple<InputStream, Boolean, Integer> getDownloadUrlConnection(String url, Context ctx, long sizeDownload, File file, long totalSize) throws MalformedURLException, IOException{
		
		ThreeTuple<InputStream, Boolean, Integer> returnValue = null;
		
		if(!IsConnect){ 
			returnValue = null; 
		} else if(sizeDownload > 0 && sizeDownload >= totalSize){ 
			returnValue = null;
		}else{
			boolean isAppend = false;
			Log.d("Networker", "states>>>>>>>>>>>>>>" + states);
			HttpURLConnection httpConnection = getConnection(url, ctx);
			if(httpConnection == null) {returnValue = null;} else {
				// A positive totalSize is cast to int; zero or below takes the length reported by
				// the connection instead.
				int lenth = (int) totalSize;
				if(totalSize <= 0)
					lenth = httpConnection.getContentLength();
				// Resuming needs both a positive sizeDownload and an existing file; 2048 sends
				// "bytes=2048-", and isAppend tells the caller to append to the file.
				if(sizeDownload > 0 && file.exists()){
					String sProperty = "bytes=" + sizeDownload + "-";
					httpConnection.setRequestProperty("RANGE", sProperty);
					isAppend = true;
				}
				InputStream stream = httpConnection == null ? null : httpConnection.getInputStream();
				
				returnValue = new ThreeTuple<InputStream, Boolean, Integer>(stream, isAppend, lenth);
			}
		}
		return returnValue;
	}
	
	/**
	 * Clears the POST prefix under the same lock that setIsZipHeader uses.
	 */
	public static void resetHeader(){
		synchronized (lockObj) {
			header = null;
		}
	}
	/**
	 * 是否连接网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkerConnect(Context context){
		ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		boolean connected = false;
		// No active network, or background data switched off, counts as not connected.
		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
			connected = false;
		}else{
			int netType = info.getType();
	        info.getSubtype();
	        
	        // Only Wi-Fi and mobile networks can report true, and only when they are actually
	        // connected.
	        if (netType == ConnectivityManager.TYPE_WIFI) {
	        	connected = info.isConnected();
	        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
	        	connected = info.isConnected();
	        } else
	        	connected = false;
		}						
        return connected;
	}
	
}
