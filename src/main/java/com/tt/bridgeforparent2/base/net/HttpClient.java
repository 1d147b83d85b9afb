/*
 * Sends blocking HTTP GET and POST requests through one shared OkHttp client and turns each
 * response body into a Result or an ObjResult. The static block sets up the client before any
 * call: it keeps cookies, does not follow redirects and uses 20-second timeouts. Each public
 * method builds the URL or the body, calls executeGet or executePost on the singleton, then parses
 * the buffered body. A non-2xx status becomes AppException.http, a transport failure becomes
 * AppException.network, and a parse I/O failure becomes AppException.json. When
 * StringUtils.outputRequestInfo is set, the elapsed time, the URL and the params are saved through
 * FileUtils.
 */
package com.tt.bridgeforparent2.base.net;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Entity;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.utils.FileUtils;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {
	/**
	 * Every uploaded file part gets this generic binary type, whatever the file holds.
	 */
	private static MediaType MEDIA_FILE_TYPE = MediaType.parse("application/octet-stream");
	/**
	 * All requests share this one client, so the cookie store, redirect setting and timeouts below
	 * apply to every call.
	 */
	private static OkHttpClient okClient = new OkHttpClient();
	private  static Handler mainHandler ;
	private static HttpClient httpClient;

	static {
		// The CookieManager accepts cookies from any host, stores them in PersistentCookieStore
		// and sends them back on later requests to matching hosts.
		okClient.setCookieHandler(new CookieManager(new PersistentCookieStore(AppContext.getInstance()), CookiePolicy.ACCEPT_ALL));
		// Redirects are not followed, so a 3xx reply fails isSuccessful() (which is true only for
		// 2xx) and is thrown as AppException.http.
		okClient.setFollowRedirects(false);
		okClient.getCookieHandler();

		// The connect, read and write timeouts are each 20000 ms, so a stalled call fails with an
		// IOException after 20 seconds.
		okClient.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
		okClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);
		okClient.setWriteTimeout(20000,TimeUnit.MILLISECONDS);
		mainHandler = new Handler(Looper.getMainLooper());

	}

	/**
	 * Created lazily on first use. The instance has no fields, because all client state is static,
	 * so it only serves to reach the private execute methods.
	 */
	public static HttpClient getInstance(){
		if(httpClient==null){
			httpClient = new HttpClient();
		}
		return httpClient;
	}

	/**
	 * The value is built from package and device data. For versionName 2.1, versionCode 21,
	 * Android 9 and model X1, the result is "parentapp.example/2.1_21/Android/9/X1".
	 */
	private static String getUserAgent(AppContext appContext) {
		String userAgent = "parentapp.example";
		PackageInfo info = appContext.getPackageInfo();
		String sUserAgent = "/" + info.versionName + "_" + info.versionCode;
		String sAndroid = "/Android" + "/" + Build.VERSION.RELEASE;
		String sDevice = "/" + Build.MODEL;
		userAgent = userAgent + sUserAgent + sAndroid + sDevice;
		return userAgent;
	}

	/**
	 * The header set is rebuilt for each request, which reads the package info each time.
	 */
	private Headers getHeaders() {
		return new Headers.Builder().add("User-Agent", getUserAgent(AppContext.getInstance())).build();
	}

	/**
	 * The call runs synchronously on the calling thread. The whole body is read into a String
	 * before return, so the caller parses an in-memory stream after the response is closed.
	 */
	private InputStream executeGet(String url) throws AppException {
		Request request = new Request.Builder().headers(getHeaders()).url(url).build();

		try {
			Response response = okClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseBody = response.body().string();

				// The request description is the log tag and the full body is the message, logged
				// at error level even on success.
				Log.e(response.request().toString(), responseBody);
				return new ByteArrayInputStream(responseBody.getBytes());
			} else {
				String error = response.message();
				Log.e("httperror", error);
				// The error body is passed along with the status code, so the caller can see the
				// server's reason.
				throw AppException.http(response.code(), response.body().string());
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException during the call or while reading the body is thrown as a network
			// error.
			throw AppException.network(e);
		}
	}

	/**
	 * The body type depends on the arguments. Non-null upfiles give a multipart form with params
	 * as text parts. Params alone give a URL-encoded form. If both are null, post() is never
	 * called, so the request goes out with the builder's default GET method.
	 */
	private InputStream executePost(String url, Map<String, Object> params, Map<String, File> upfiles) throws AppException {
		RequestBody requestBody = null;
		if (upfiles != null) {
			MultipartBuilder multibuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					// String.valueOf turns a null map value into the text "null" rather than
					// skipping it.
					multibuilder.addFormDataPart(key, String.valueOf(params.get(key)));
				}
			}
			Set<String> upfilekeys = upfiles.keySet();
			for (String key : upfilekeys) {
				File file = upfiles.get(key);
				// The part name is the map key, and the file name sent to the server is the file's
				// own name.
				multibuilder.addFormDataPart(key, file.getName(), RequestBody.create(MEDIA_FILE_TYPE, file));
			}
			requestBody = multibuilder.build();
		} else {
			if (params != null) {
				FormEncodingBuilder builder = new FormEncodingBuilder();
				Set<String> keys = params.keySet();
				for (String key : keys) {
					builder.add(key, String.valueOf(params.get(key)));
				}
				requestBody = builder.build();
			}
		}
		Request.Builder reqestBuilder = new Request.Builder().headers(getHeaders()).url(url);
		if (requestBody != null) {
			reqestBuilder.post(requestBody);
		}

		try {
			Request request = reqestBuilder.build();
			Response response = okClient.newCall(request).execute();
			if (response.isSuccessful()) {
				String responseBody = response.body().string();
				Log.e(response.request().toString(), responseBody);
				return new ByteArrayInputStream(responseBody.getBytes());

			} else {
				throw AppException.http(response.code(), response.body().string());
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.network(e);
		}
	}

	private static String _MakeURL(String p_url, Map<String, Object> params) {
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');
		if (params != null) {
			for (String name : params.keySet()) {
				url.append('&');
				url.append(name);
				url.append('=');
				url.append(String.valueOf(params.get(name)));
				// 不做URLEncoder处理
			}
		}
		// Only the "?&" pairs made above are collapsed here. Every such pair is replaced,
		// including any that p_url already held.
		return url.toString().replace("?&", "?");
	}

	/**
	 * The elapsed time covers both the network call and Result.parse. Here the timing is saved
	 * only on success, because an exception skips the logging block.
	 */
	public static Result Result_post(AppContext ac, String url, Map<String, Object> params, Map<String, File> files) throws AppException {
		try {
			long begin_time = System.currentTimeMillis();
			Result res = Result.parse(getInstance().executePost(url, params, files));
			long end_time = System.currentTimeMillis();
			if (StringUtils.outputRequestInfo) {
				try {
					// A failure while saving request info is printed and swallowed, so it never
					// affects the returned Result.
					FileUtils.saveRequestInfo("" + (end_time - begin_time), url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return res;

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	public static Result Result_get(AppContext ac, String url, Map<String, Object> params) throws AppException {
		try {
			long begin_time = System.currentTimeMillis();
			// The parameters travel in the query string built by _MakeURL.
			Result res = Result.parse(getInstance().executeGet(_MakeURL(url, params)));

			long end_time = System.currentTimeMillis();
			if (StringUtils.outputRequestInfo) {
				try {
					// The saved URL is the base URL without the query, with params recorded
					// separately.
					FileUtils.saveRequestInfo("" + (end_time - begin_time), url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return res;

		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * The timing is saved in finally, so it is recorded even when the request or parsing throws.
	 * clazz tells ObjResult.parseObject which Entity type to build for the payload.
	 */
	public static <T extends Entity> ObjResult<T> ObjResult_Post(AppContext ac, String url, Map<String, Object> params, Map<String, File> files, Class<? extends Entity> clazz) throws AppException {
		long begin_time = System.currentTimeMillis();
		try {
			return ObjResult.parseObject(getInstance().executePost(url, params, files), clazz, ac);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} finally {
			long end_time = System.currentTimeMillis();
			if (StringUtils.outputRequestInfo) {
				try {
					FileUtils.saveRequestInfo("" + (end_time - begin_time), url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This is the GET form of ObjResult_Post. The query is built by _MakeURL, and the timing is
	 * recorded in finally as well.
	 */
	public static <T extends Entity> ObjResult<T> ObjResult_Get(AppContext ac, String url, Map<String, Object> params, Class<? extends Entity> clazz) throws AppException {
		long begin_time = System.currentTimeMillis();
		try {
			return ObjResult.parseObject(getInstance().executeGet(_MakeURL(url, params)), clazz, ac);
		} catch (IOException e) {
			e.printStackTrace();
			throw AppException.json(e);
		} finally {
			long end_time = System.currentTimeMillis();
			if (StringUtils.outputRequestInfo) {
				try {
					FileUtils.saveRequestInfo("" + (end_time - begin_time), url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
