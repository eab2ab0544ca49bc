package jni.http;

/**
 * A REST request that got no usable reply: no connection, or an HTTP status other than 2xx.
 */
public class RTCException extends Exception {

	private static final long serialVersionUID = 1L;

	public RTCException(String message) {
		super(message);
	}

	public RTCException(String message, Throwable cause) {
		super(message, cause);
	}
}
