/*
 * Header names, header values and server paths shared as static constants; URL_PREFIX alone is not
 * final, so code can swap the host at runtime.
 */
package org.zenribex.loope.constant;

public class ServerConstant {

    public static final String TOKEN = "sso-token";

    public static String URL_PREFIX = "http://server.example:8889";

    public static final String URL_UNLOCK_SERVER = "/api/appservar/acu/AcuCtrl/lockOpen";

    public static final String URL_EXECUTE_SERVER = "/api/appservar/message/MessageAct/execute";

    public static final String AUTHORIZATION_VAL = "";
    public static final String CLIENT_TYPE_VAL = "app";

    public static final String AUTHORIZATION = "authorization";
    public static final String CLIENT_TYPE = "client-type";


}
