package jni.sip;

/**
 * A Java object that stands for an object of the native engine (an account or a call) by its id.
 * The engine calls the Java object back while it is attached; detach() drops the link.
 */
public class JniObj {

	protected int mObjID = -1;

	public boolean isValid() {
		return mObjID >= 0;
	}

	/** Drops the link to the native object and returns the id it had. */
	public int detach() {
		int id = mObjID;
		mObjID = -1;
		return id;
	}

	public int getObjID() {
		return mObjID;
	}
}
