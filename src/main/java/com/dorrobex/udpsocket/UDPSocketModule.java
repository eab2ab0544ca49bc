/*
 * Exposes UDP networking to the web-view script layer: each jsmethod_ entry point reads its
 * arguments from the call context and passes them, with that context, to one shared UDPSocket.
 * createAndBind should come first, because sendData and addReceiveDataListener act on that same
 * socket instance. getAddress answers directly, building its reply in a reused map.
 */
package com.dorrobex.udpsocket;

import com.dorrobex.udpsocket.socket.UDPSocket;
import com.dorrobex.udpsocket.utils.LogUtil;
import com.dorrobex.udpsocket.utils.ModuleUtil;
import com.dorrobex.udpsocket.utils.WifiUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

public class UDPSocketModule extends UZModule {

    /**
     * Reused for every getAddress reply and cleared first, so keys from an earlier reply (such as
     * "msg") are not sent again.
     */
    LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
    private UDPSocket socket=new UDPSocket(context());
    public UDPSocketModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_createAndBind(UZModuleContext uzModuleContext) {
        // When the script passes no port, the socket binds to 8181.
        int port=uzModuleContext.optInt("port",8181);
        socket.startUDPSocket(port,uzModuleContext);
    }

    public void jsmethod_getAddress(UZModuleContext uzModuleContext) {
        String address;
        // In hotspot mode the device is the gateway, so it reports the fixed gateway address;
        // otherwise it uses the Wi-Fi local IP, which may be null.
        if (WifiUtil.getInstance(context()).isWifiApEnabled()) {
            // default gateway address of an Android hotspot
            address = "192.168.43.1";
            LogUtil.logd("[jsmethod_getAddress] Server IP: " + address);
        } else {
            address = WifiUtil.getInstance(context()).getLocalIPAddress();
            LogUtil.logd("[jsmethod_getAddress] Remote IP:" + WifiUtil.getInstance(context()).getServerIPAddress());
        }
        linkedHashMap.clear();
        // A null address gives an error result whose "msg" is the text "null", with no "status"
        // key.
        if (address != null) {
            linkedHashMap.put("status",true);
            linkedHashMap.put("IP",address);
            ModuleUtil.successResult(uzModuleContext,linkedHashMap);
        }else{
            linkedHashMap.put("msg","null");
            ModuleUtil.errorResult(uzModuleContext,linkedHashMap);
        }
    }

    public void jsmethod_sendData(UZModuleContext uzModuleContext){
        int port=uzModuleContext.optInt("port");
        String ip=uzModuleContext.optString("IP");
        String data=uzModuleContext.optString("data");
        // The context is passed along so the socket code can answer this call itself.
        socket.sendMessage(port,ip,data,uzModuleContext);

    }

    public void jsmethod_addReceiveDataListener(UZModuleContext uzModuleContext){
        socket.setReceiveDataListener(uzModuleContext);
    }


}
