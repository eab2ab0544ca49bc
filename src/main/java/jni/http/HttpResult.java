package jni.http;

/**
 * One REST reply as HttpManager hands it on: a status (the server's code, or one of HttpManager's
 * local error codes), an error text and the reply itself (the raw string, or a parsed JSONObject).
 */
public class HttpResult {

	private int status;
	private String errorMsg;
	private Object object;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
