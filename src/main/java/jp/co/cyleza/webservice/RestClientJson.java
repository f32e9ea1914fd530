/*
 * Sends the inherited url, headers and params as an HTTP request, then stores the status code,
 * status message and body in inherited fields. Below API level 21 it builds Apache HttpClient
 * request objects and hands them to the inherited executeRequest; from level 21 on it drives
 * HttpURLConnection itself. In both paths GET puts the params into the URL through formatParam.
 * POST, PUT and DELETE instead send the params as one JSON object in the body, built by
 * paramToJsonString. Headers, params and url are read here, so they must be set before Execute is
 * called.
 */
package jp.co.cyleza.webservice;

import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import jp.co.cyleza.util.Const;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RestClientJson extends RestClient {

	private static final String TAG = "RestClientJson";

	public RestClientJson(String url) {
		super(url);
	}

	/**
	 * Executes the request.
	 *
	 * @param method
     */
	@Override
	public void Execute(RequestMethod method) throws Exception {

		// パラメータ表示
		if (Const.DEBUG) {
			// Debug-only log of every parameter, each written as its name, a colon, the pair's own
			// string form and a comma.
			String paramStr = "";
			for (NameValuePair p : params) {
				String name = p.getName();
				paramStr += name.concat(":" + p + ",");
			}
			Log.d(TAG, "PARAMS -->" + paramStr);
		}

		// Below API level 21 each request is passed with its URL to executeRequest; the else
		// branch does the same work with HttpURLConnection.
		if (Build.VERSION.SDK_INT < 21) {
			switch (method) {
				case GET:
					// add parameters
					String combinedParams = "";
					combinedParams = formatParam(params, RequestMethod.GET);
					// The query string is appended to a local copy, not to the url field itself.
					String getUrl = url + combinedParams;
					HttpGet request = new HttpGet(getUrl);

					// add headers
					for (NameValuePair h : headers) {
						request.addHeader(h.getName(), h.getValue());
					}

					executeRequest(request, getUrl);
					break;
				case POST:
					HttpPost requestpost = new HttpPost(url);

					// add headers
					for (NameValuePair h : headers) {
						requestpost.addHeader(h.getName(), h.getValue());
					}

					// The JSON body is encoded as UTF-8; with null params it is an empty string.
					StringEntity entity = new StringEntity(
							paramToJsonString(params), "UTF-8");
					requestpost.setEntity(entity);
					executeRequest(requestpost, url);
					break;
				case PUT:
					HttpPut requestput = new HttpPut(url);

					// add headers
					for (NameValuePair h : headers) {
						requestput.addHeader(h.getName(), h.getValue());
					}

					StringEntity entityput = new StringEntity(
							paramToJsonString(params), "UTF-8");
					requestput.setEntity(entityput);
					executeRequest(requestput, url);
					break;
				case DELETE:
					// DELETE also sends the params as a JSON body, set with setEntity like POST
					// and PUT.
					HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(url);

					// add headers
					for (NameValuePair h : headers) {
						httpDelete.addHeader(h.getName(), h.getValue());
					}

					StringEntity entitydel = new StringEntity(
							paramToJsonString(params), "UTF-8");
					httpDelete.setEntity(entitydel);
					executeRequest(httpDelete, url);
					break;
				default:
					break;
			}
		} else {
			HttpURLConnection urlConnection = null;
			try {
				switch (method) {
					case GET:
						String combinedParams = "";
						combinedParams = formatParam(params, RequestMethod.GET);
						URL requestUrl = new URL(url + combinedParams);
						// デバッグ時のみ
						if (Const.DEBUG) {
							Log.d(TAG, "requestUrl -->" + requestUrl.toString());
						}
						// Both the connect and the read timeout are set.
						urlConnection = (HttpURLConnection) requestUrl.openConnection();
						// タイムアウトの設定
						urlConnection.setConnectTimeout(30 * 1000);
						// Both timeouts are in milliseconds, so each is 30 000 ms, that is 30
						// seconds.
						urlConnection.setReadTimeout(30 * 1000);
						// リクエストメソッドを設定する。
						urlConnection.setRequestMethod(method.name());
						// リクエストプロパティを設定する。
						setProperty(urlConnection, headers);
						// デバッグ時のみリクエストプロパティを表示
						if (Const.DEBUG) {
							setDebug(urlConnection);
						}
						urlConnection.connect();
						break;
					case POST:
					case PUT:
					case DELETE:
						URL requestUrl2 = new URL(url);
						// デバッグ時のみ
						if (Const.DEBUG) {
							Log.d(TAG, "requestUrl -->" + requestUrl2.toString());
						}
						urlConnection = (HttpURLConnection) requestUrl2.openConnection();
						// タイムアウトの設定
						urlConnection.setConnectTimeout(30 * 1000);
						urlConnection.setReadTimeout(30 * 1000);
						// リクエストメソッドを設定する。
						urlConnection.setRequestMethod(method.name());
						// リクエストプロパティを設定する。
						setProperty(urlConnection, headers);
						// デバッグ時のみリクエストプロパティを表示
						if (Const.DEBUG) {
							setDebug(urlConnection);
						}
						// Output must be enabled before getOutputStream, or HttpURLConnection
						// refuses to hand out a body stream.
						urlConnection.setDoOutput(true);
						String dataString = paramToJsonString(params);
						OutputStream os = urlConnection.getOutputStream();
						os.write(dataString.getBytes());

						os.flush();
						os.close();
						break;
					default:
						break;
				}
				responseCode = urlConnection.getResponseCode();
				message = urlConnection.getResponseMessage();
				// Only 200 reads the normal body and only 503 reads the error stream; any other
				// status leaves response with the value it already held.
				if (responseCode == HttpStatus.SC_OK) {
					InputStream in = urlConnection.getInputStream();
					response = convertStreamToString(in);
				} else if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
					response = convertStreamToString(urlConnection.getErrorStream());
				}
				// デバッグ時のみ response 表示
				if (Const.DEBUG) {
					Log.d(TAG, "response -->" + response);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// The exception is printed, then rethrown so callers still see the failure; the
				// finally block disconnects on both success and failure.
				throw ex;
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	}

	/**
	 * ArrayList<NameValuePair> -> JSON string
	 *
	 * @param params HTTP パラメータ
	 * @return JSON string
	 * @throws JSONException
     */
	private String paramToJsonString(ArrayList<NameValuePair> params)
			throws JSONException {

		// bodyを生成
		String body = "";
		// Null params give an empty body, while an empty list gives "{}".
		if (params == null) {
			return body;
		}
		JSONObject jsonObject = new JSONObject();
		// Each value goes in as a JSON string, and a repeated name keeps its last value, so a=1
		// then a=2 yields {"a":"2"}.
		for (NameValuePair entry : params) {
			jsonObject.put(entry.getName(), entry.getValue());
		}
		body = jsonObject.toString();
		return body;
	}
}
