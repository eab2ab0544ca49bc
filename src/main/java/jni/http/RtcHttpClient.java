package jni.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import rtc.sdk.common.RtcConst;

/**
 * Sends one REST request to the platform at RtcConst.SvrAddr_rest (the address that
 * HttpManager.getServerAddress refreshes) and returns the reply body. The token request signs in
 * with the app's id and key; every other request, except the server address lookup, carries the
 * capability token and the account it was granted to.
 */
public class RtcHttpClient {

	/** Set by RtcAccount.initAccount; the first path segment of most requests. */
	public static String APPLICATIONID;
	public static String grantedCapabiltyID = "";
	public static String capabilityToken;
	public static String accountId;

	private static final int TIMEOUT_MS = 10000;

	/**
	 * bPublic: the request needs no capability token (the server address lookup, made before
	 * login).
	 */
	public String RestHttpGet(String url, boolean bPublic) throws RTCException {
		HttpGet get = new HttpGet(address(url));
		if (!bPublic)
			signToken(get);
		return execute(get);
	}

	public String RestHttpPost(String url, String body) throws RTCException {
		HttpPost post = new HttpPost(address(url));
		signToken(post);
		return execute(withBody(post, body));
	}

	/** The capability token request, signed in with the app's id and key. */
	public String RestHttpPost(String url, String body, String appId, String appKey) throws RTCException {
		HttpPost post = new HttpPost(address(url));
		String pair = appId + ":" + appKey;
		post.setHeader("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
		return execute(withBody(post, body));
	}

	public String RestHttpDelete(String url, String body) throws RTCException {
		HttpDeleteWithBody delete = new HttpDeleteWithBody(address(url));
		signToken(delete);
		return execute(withBody(delete, body));
	}

	private static String address(String url) {
		String base = RtcConst.SvrAddr_rest;
		if (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		return base + "/" + url;
	}

	private static void signToken(HttpRequestBase request) {
		if (capabilityToken != null)
			request.setHeader("Authorization", "Bearer " + capabilityToken);
		if (accountId != null)
			request.setHeader("AppAccountID", accountId);
	}

	private static HttpRequestBase withBody(HttpEntityEnclosingRequestBase request, String body) {
		if (body != null && body.length() > 0)
			request.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
		return request;
	}

	private static String execute(HttpRequestBase request) throws RTCException {
		request.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
				.setSocketTimeout(TIMEOUT_MS).build());
		// Plain HTTP only: the Android class path carries older org.apache.http.conn.ssl classes
		// that the https socket factory of this httpclient cannot initialise against.
		BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(manager).build()) {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			String text = response.getEntity() == null ? ""
					: EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			if (status < 200 || status >= 300)
				throw new RTCException("HTTP " + status + " " + request.getMethod() + " " + request.getURI());
			return text;
		} catch (IOException e) {
			throw new RTCException(request.getMethod() + " " + request.getURI() + ": " + e.getMessage(), e);
		}
	}

	/** DELETE may carry a body; HttpDelete has none. */
	private static class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
		HttpDeleteWithBody(String uri) {
			setURI(java.net.URI.create(uri));
		}

		@Override
		public String getMethod() {
			return HttpDelete.METHOD_NAME;
		}
	}
}
