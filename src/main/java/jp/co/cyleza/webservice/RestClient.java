package jp.co.cyleza.webservice;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyleza.util.Const;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * Base of the API clients: holds the url, the request parameters and headers, and the status,
 * message and body of the last response. Subclasses send the request in Execute.
 */
public abstract class RestClient {

	private static final String TAG = "RestClient";

	public enum RequestMethod {
		GET, POST, PUT, DELETE
	}

	protected ArrayList<NameValuePair> params = new ArrayList<>();
	protected ArrayList<NameValuePair> headers = new ArrayList<>();

	protected String url;
	protected int responseCode;
	protected String message;
	protected String response;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void removeAllParams() {
		params.clear();
	}

	public abstract void Execute(RequestMethod method) throws Exception;

	/**
	 * Builds the query string of a GET request ("?a=1&b=2", names and values URL-encoded as UTF-8;
	 * a null value is sent empty). Returns "" when there are no parameters or the method is not GET.
	 */
	protected String formatParam(ArrayList<NameValuePair> params, RequestMethod method) throws UnsupportedEncodingException {
		if (method != RequestMethod.GET || params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			sb.append(sb.length() == 0 ? "?" : "&");
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
			sb.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * リクエストプロパティ（ヘッダ）を設定する
	 */
	protected void setProperty(HttpURLConnection connection, ArrayList<NameValuePair> headers) {
		for (NameValuePair h : headers) {
			connection.setRequestProperty(h.getName(), h.getValue());
		}
	}

	/**
	 * リクエストプロパティをログに出す
	 */
	protected void setDebug(HttpURLConnection connection) {
		for (Map.Entry<String, List<String>> e : connection.getRequestProperties().entrySet()) {
			Log.d(TAG, "property --> " + e.getKey() + ":" + e.getValue());
		}
	}

	/**
	 * Sends a request with Apache HttpClient (below API 21), through the API that Android's own
	 * org.apache.http library also has. As in the HttpURLConnection branch of RestClientJson, the
	 * connect timeout is 30 s and only 200 and 503 bodies are read.
	 */
	protected void executeRequest(HttpUriRequest request, String url) throws IOException {
		if (Const.DEBUG) {
			Log.d(TAG, "requestUrl -->" + url);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30 * 1000);
		try {
			HttpResponse httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			response = null;
			message = httpResponse.getStatusLine().getReasonPhrase();
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null && (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE)) {
				response = convertStreamToString(entity.getContent());
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		if (Const.DEBUG) {
			Log.d(TAG, "response -->" + response);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it. A null stream (e.g. an error without body)
	 * gives null.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		try (InputStream in = is) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
