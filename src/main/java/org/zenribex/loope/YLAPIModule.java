/*
 * Bridges JavaScript calls from a hybrid web view to native call screens and system settings
 * pages. jsmethod_startActivityForResult copies the caller's configuration into public static
 * fields and SPUtil, then launches TransitActivity for a result. That result's JSON string comes
 * back through onActivityResult and is delivered to a saved JavaScript context.
 * jsmethod_startActivityByMyself broadcasts a UI update and may raise the call screen over the
 * lock screen. The Goto* methods open a brand-specific settings page and then answer with code 0
 * whether or not a page opened. onClean clears mJsCallback and the static instance.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenribex.loope.constant.ServerConstant;
import org.zenribex.loope.entity.LoopEntity;
import org.zenribex.loope.service.ServicesUtils;

/**
 * The statics below are shared by every instance and read by other classes, so the last call to
 * set them wins across the whole app.
 */
public class YLAPIModule extends UZModule {

    private static final String TAG = "YLAPIModule";
    /**
     * Context that results are delivered to; when it is null, the Goto* methods and
     * onActivityResult refill it from forResultContext, and then from byMyselfContext if that is
     * set.
     */
    private UZModuleContext mJsCallback;
    /**
     * Stored separately from mJsCallback, so onClean, which nulls only mJsCallback, does not stop
     * later results from being delivered.
     */
    private UZModuleContext forResultContext, byMyselfContext;
    private TransitActivity transitActivity;
    public static boolean isKeepStart = false;
    /**
     * Holds the value of the optional "time" argument and keeps it until a later call supplies a
     * new one.
     */
    public static int time = 10;
    /**
     * The full url passed from JavaScript; the part before "/api/" also becomes
     * ServerConstant.URL_PREFIX.
     */
    public static String url = "";
    public static String userToken = "";
    public static String callSession = "";
    public static String userId = "";
    public static boolean isHW = false;
    public static boolean isByMyself = false;
    public static boolean keepflag = false;
    public static String keeptitle = "";
    public static String keepinfo = "";

    /**
     * Points to the most recently constructed module so other classes can reach it statically;
     * onClean sets it back to null.
     */
    public static YLAPIModule mYLAPIModule;

    /**
     * Overload called from native code: it forwards resultJson only when isRingingCall is true and
     * the string is non-empty. Text that is not valid JSON is logged and dropped, so JavaScript
     * gets nothing.
     */
    public void onActivityResult(boolean isRingingCall, String resultJson) {
        if (isRingingCall) {
            if (!TextUtils.isEmpty(resultJson)) {

                if (mJsCallback != null) {
                    try {
                        Log.d(TAG, "onActivityResult--rrrrrr: " + resultJson);
                        JSONObject jsonObject = new JSONObject(resultJson);
                        // Goes only to mJsCallback; unlike the other delivery paths, this one does
                        // not fall back to the stored contexts.
                        mJsCallback.success(jsonObject,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    public YLAPIModule(UZWebView webView) {
        super(webView);
        // Replaces any earlier module as the static instance, so code that uses mYLAPIModule
        // reaches the newest web view.
        mYLAPIModule = this;
    }

        public void jsmethod_startActivityForResult(UZModuleContext moduleContext) {
            // Both fields take this context, so later results and Goto* replies go to this caller
            // until onClean runs.
            mJsCallback = moduleContext;
            forResultContext = moduleContext;
            transitActivity = new TransitActivity();
            Intent intent = new Intent(context(), TransitActivity.class);
            // The regex masks only the token value before logging, e.g.
            // {"usertoken":"abc","userid":"7"} is logged as {"usertoken":"***","userid":"7"}.
            Log.e("Agora", "startActivityForResult-text888:" + moduleContext.asJSONObject().toString().replaceAll("\"usertoken\":\"[^\"]*\"", "\"usertoken\":\"***\""));

            String user = moduleContext.optString("userid");
            keepflag = moduleContext.optBoolean("keepflag",false);
            keeptitle = moduleContext.optString("keeptitle");
            keepinfo = moduleContext.optString("keepinfo");
            // userid is written to the static field and to SPUtil on every call, even when it is
            // absent; the other keys are written only when they are present.
            userId = user;
            SPUtil.getInstance(getContext()).setUserId("userid",userId);

            // The isNull check keeps the earlier static and stored values when the key is absent.
            if (!moduleContext.isNull("time")) {
                time = moduleContext.optInt("time");
                SPUtil.getInstance(getContext()).setTime("time", time);
            }
            if (!moduleContext.isNull("url")) {
                url = moduleContext.optString("url");

                // 接口前缀取 "/api/" 之前的部分
                String[] urlParts = url.split("/api/");
                if (urlParts.length > 0) {
                    ServerConstant.URL_PREFIX = urlParts[0];
                }
                Log.e("Agora","config: url = " + url+"\r\nURL_PREFIX => "+ServerConstant.URL_PREFIX);

                SPUtil.getInstance(getContext()).setUrl("url", url);
            }
            if (!moduleContext.isNull("usertoken")) {
                userToken = moduleContext.optString("usertoken");
                // The token is stored through setUrl under the "usertoken" key, the same setter
                // that is used for the url.
                SPUtil.getInstance(getContext()).setUrl("usertoken", userToken);
                Log.e("Agora","config: usertoken updated");
            }


            Log.e("YLAPIModule", "jsmethod_startActivityForResult: " + user+"time:"+time);
            // Only the user id goes in the intent; the rest of the configuration reaches other
            // code through the statics and SPUtil.
            intent.putExtra(TransitActivity.APICLOUD_APPPARAM, user);
            // The result comes back through the overridden onActivityResult, which checks for this
            // same request code.
            startActivityForResult(intent, TransitActivity.APICLOUD_ACTIVITY_REQUEST_CODE_);
    }

    //聊天页面，如果接收音视频、信息的时候要回调给js
    public void jsmethod_startActivityByMyself(UZModuleContext moduleContext) {
        byMyselfContext = moduleContext;
        // Sets a static flag that other classes can read; nothing in this class resets it.
        isByMyself = true;
        Log.e("Agora","startActivityByMyself-text666:"+moduleContext.asJSONObject().toString());
        LoopEntity loopEntity = new LoopEntity();
        loopEntity.setIscall(moduleContext.optString("iscall"));
        loopEntity.setCallUserIcon(moduleContext.optString("callUserIcon"));
        loopEntity.setCallMessage(moduleContext.optString("callMessage"));
        loopEntity.setCallSession(moduleContext.optString("callSession"));
        // The entity always takes callSession, but the static field and stored copy change only
        // when the key is present.
        if (!moduleContext.isNull("callSession")) {
            callSession = moduleContext.optString("callSession");
            SPUtil.getInstance(getContext()).setUrl("callSession", callSession);
        }

        Intent intent = new Intent();
        intent.setAction(YLCallOutActivity.ACTION_UPDATEUI);
        // Restricting the package means only this app's receivers get the ACTION_UPDATEUI
        // broadcast, which is sent for every call, whatever iscall holds.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("isCall", loopEntity.getIscall());
        intent.putExtra("usertoken", userToken);
        getContext().sendBroadcast(intent);
        Log.e("Agora","check more 1: " + GlobalConfig.getTopActivityName());
        Log.e("Agora","check more 2: " + YLCallOutActivity.class.getSimpleName());
        // The call screen opens only for iscall "1", and only when none of the three call
        // activities is on top, so repeated calls do not stack a second copy. For example, iscall
        // "1" while VoiceChatViewActivity is on top only sends the broadcast.
        if ("1".equals(loopEntity.getIscall())
                    && !GlobalConfig.getTopActivityName().equals(YLCallOutActivity.class.getSimpleName())
                    && !GlobalConfig.getTopActivityName().equals(VoiceChatViewActivity.class.getSimpleName())
                    && !GlobalConfig.getTopActivityName().equals(VideoChatViewActivity.class.getSimpleName())) {
                Log.e("Agora",  "startActivityByMyself-text666+++:");

                //解除锁屏
                UZAppActivity uzAppActivity = getContext();
                KeyguardManager keyguardManager = (KeyguardManager) uzAppActivity.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock keyguardLock = GlobalConfig.getKeyguardLock(keyguardManager);
                // Disables the lock screen so the incoming call activity can show without the user
                // unlocking first.
                keyguardLock.disableKeyguard();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0应用
                    Log.e(TAG, "sdk >  8.0");
                    Intent callIntent = new Intent(getContext(), YLCallOutActivity.class);
                    // A new task is needed because the launch starts from the module and not from
                    // an activity's own task; the excluded flag keeps the call screen out of the
                    // recents list.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    callIntent.putExtra("loopEntity", loopEntity);
                    callIntent.putExtra("needResult", true);
                    callIntent.putExtra("Upset", 0);
                    startActivity(callIntent);
                } else {
                    //8.0之前应用
                    Log.e(TAG, "SDK < 8.0");
                    Intent callIntent = new Intent(getContext(), YLCallOutActivity.class);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    callIntent.putExtra("loopEntity", loopEntity);
                    callIntent.putExtra("needResult", true);
                    callIntent.putExtra("Upset", 0);
                    startActivity(callIntent);
                }
            }
    }

    //关闭服务
    public void jsmethod_CloseAllService(UZModuleContext moduleContext) {

        // Services are stopped and the push account unbound before the reply is built, so
        // JavaScript learns of success only after both calls return.
        ServicesUtils.closeAllServices();
        EmasInit.getInstance().unbindAccount();
        JSONObject jsonObject = new JSONObject();
        //成功处理
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "关闭服务");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        (mJsCallback != null ? mJsCallback : moduleContext).success(jsonObject, false);
    }

    // 方法名：jsmethod_AuthSetting。对应JS API中 api.AuthSetting
    // 必须包含UZModuleContext（包含js调用时传递过来的参数。方法执行完毕之后返回结果给js的时候，也需要借助UZModuleContext实例）
    public void jsmethod_AuthSetting(UZModuleContext moduleContext) {
        // Asks for location and Bluetooth permissions in one batch under request code 5. No reply
        // is sent to JavaScript from this method.
        String[] perm = new String[] {
                "android.permission-group.LOCATION",    // 定位权限组
                "android.permission-group.NEARBY_DEVICES",     // 蓝牙权限组
                "android.permission.ACCESS_FINE_LOCATION",     // 精准定位
                "android.permission.ACCESS_COARSE_LOCATION",    // 大概定位
                "android.permission.BLUETOOTH_SCAN",    // Android12以上适用
                "android.permission.BLUETOOTH_ADVERTISE",   // Android12以上适用
                "android.permission.BLUETOOTH_CONNECT", // Android12以上适用
                "android.permission.BLUETOOTH_ADMIN",   // 用于兼容Android12以下
                "android.permission.BLUETOOTH",     // 用于兼容Android12以下
                "android.permission.ACCESS_BACKGROUND_LOCATION",
                "android.permission.BLUETOOTH_PRIVILEGED",};
    ActivityCompat.requestPermissions(activity(), perm, 5);

    }
    /**
     * @param moduleContext
     * 申请通知权限
     */
    public void jsmethod_GotoNotifySetting(UZModuleContext moduleContext) {
        Log.e("YLAPIModule", "jsmethod_GotoNotifySetting");
        showNotifySetting();
        JSONObject jsonObject = new JSONObject();
        //成功处理
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "GotoNotifySetting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same fallback as in onActivityResult: byMyselfContext is checked last, so it wins when
        // both stored contexts exist.
        if (mJsCallback == null) {
            if (forResultContext != null) {
                mJsCallback = forResultContext;
            }
            if (byMyselfContext != null) {
                mJsCallback = byMyselfContext;
            }
        }
        (mJsCallback != null ? mJsCallback : moduleContext).success(jsonObject, false);
    }

    /**
     * @param moduleContext
     * 设置自启动权限
     */
    public void jsmethod_GotoAutoSetting(UZModuleContext moduleContext) {
        Log.e("YLAPIModule", "jsmethod_GotoAutoSetting");
        // Any failure to open the page is caught inside showAutoSetting, so the code-0 reply below
        // is still sent.
        showAutoSetting();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "GotoAutoSetting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mJsCallback == null) {
            if (forResultContext != null) {
                mJsCallback = forResultContext;
            }
            if (byMyselfContext != null) {
                mJsCallback = byMyselfContext;
            }
        }
        (mJsCallback != null ? mJsCallback : moduleContext).success(jsonObject, false);
    }

    /**
     * @param moduleContext
     * 设置应用权限
     */
    public void jsmethod_GotoPermSetting(UZModuleContext moduleContext) {
        Log.e("YLAPIModule", "jsmethod_GotoPermSetting");
        // On brands matched by neither check, no page opens, yet the reply still reports code 0.
        showPermSetting();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "GotoPermSetting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mJsCallback == null) {
            if (forResultContext != null) {
                mJsCallback = forResultContext;
            }
            if (byMyselfContext != null) {
                mJsCallback = byMyselfContext;
            }
        }
        (mJsCallback != null ? mJsCallback : moduleContext).success(jsonObject, false);
    }

    /**
     * @param moduleContext
     * 设置电池权限
     */
    public void jsmethod_GotoBatterySetting(UZModuleContext moduleContext) {
        Log.e("YLAPIModule", "jsmethod_GotoBatterySetting");
        // As with the other Goto* methods, the reply does not say whether a settings page actually
        // opened.
        showBatterySetting();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "GotoBatterySetting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mJsCallback == null) {
            if (forResultContext != null) {
                mJsCallback = forResultContext;
            }
            if (byMyselfContext != null) {
                mJsCallback = byMyselfContext;
            }
        }
        (mJsCallback != null ? mJsCallback : moduleContext).success(jsonObject, false);
    }


    /**
     * 判断是否是华为手机
     */
    public static boolean isBrandHuawei() {
        // Build.BRAND can be null, which is why the null check comes before toLowerCase.
        String brand = Build.BRAND;
        Log.e(TAG, "Brand = " + brand);
        if (brand == null) {
            return false;
        }
        // Matches either of two brand strings, ignoring case, so a mixed-case BRAND still matches.
        return brand.toLowerCase().equals("huawei") || brand.toLowerCase().equals("honor");
    }

    /**
     * 判断是否是小米手机
     */
    public static boolean isBrandXiaomi() {
        String brand = Build.BRAND;
        Log.e(TAG, "Brand = " + brand);
        if (brand == null) {
            return false;
        }
        // Same lowercase comparison as isBrandHuawei, against a different pair of brand strings.
        return brand.toLowerCase().equals("xiaomi") || brand.toLowerCase().equals("redmi");
    }

    /**
     * 打开miui的自启动页面
     */
    private void openMiuiAutoSetting(){
        Log.e(TAG, "openMiuiAutoSetting");
        Intent intent = new Intent();
        // Implicit action intent; if no activity handles it, startActivity throws and
        // showAutoSetting catches the exception.
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        this.startActivity(intent);
    }
    /**
     * 打开huawei的自启动页面
     */

    private void openHuaweiAutoSetting(){
        Log.e(TAG, "openHuaweiAutoSetting");
        Intent intent = new Intent();
        // An explicit component naming another app's activity; if that activity is missing, the
        // exception is caught in showAutoSetting.
        ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
        intent.setComponent(cn);
        this.startActivity(intent);
    }

    /**
     * 打开miui的省电页面
     */
    private void openMiuiBatterySetting(){
        Log.e(TAG, "openMiuiBatterySetting");
        Intent intent = new Intent();
        String packageName = this.getContext().getPackageName();
        intent.putExtra("package_name", packageName);
        // A fixed label is passed with the package name of the running app.
        intent.putExtra("package_label", "示例应用");
        intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
        this.startActivity(intent);
    }
    /**
     * 打开miui的权限页面
     */
    private void openMiuiPermSetting(){
        Log.e(TAG, "openMiuiPermSetting");
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Passes this app's package name so the permission editor opens on this app.
        intent.putExtra("extra_pkgname", this.getContext().getPackageName());
        startActivity(intent);
    }
    /**
     * 打开huawei的权限页面
     */

    private void openHuaweiPermSetting(){
        Log.e(TAG, "openHuaweiPermSetting");
        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(cn);
        intent.putExtra("packageName", this.getContext().getPackageName());
        this.startActivity(intent);
    }

    /**
     * 打开huawei的省电页面
     */
    private void openHuaweiBatterySetting() {
        Log.e(TAG, "openHuaweiBatterySetting");
        Intent intent = new Intent();
        // Unlike the other pages here, this one targets a component of the system settings app and
        // passes no package name.
        ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.Settings$HighPowerApplicationsActivity");
        intent.setComponent(cn);
        this.startActivity(intent);
    }

    /**
     * 打开通知权限页面
     */
    private void openNotifySetting(){
        Log.e(TAG, "openNotifySetting");
        // On API levels below 26 nothing is opened and no error occurs, yet
        // jsmethod_GotoNotifySetting still reports code 0.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            //直接打开该本app的通知设置
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");//android 8.0以上
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getContext().getPackageName());
            getContext().startActivity(intent);
        }
    }

    /**
     * 设置通知权限
     */
    private void showNotifySetting(){
        Log.e(TAG, "showNotifySetting");
        // The try block turns a missing settings activity into a logged stack trace, so the
        // JavaScript call still gets its reply.
        try {
            openNotifySetting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置应用权限
     */
    private void showPermSetting() {
        Log.e(TAG, "showPermSetting");
        try {
            // The first check is tested first; a device matching neither check opens nothing.
            if (isBrandXiaomi()) {
                openMiuiPermSetting();
            }else if (isBrandHuawei()){
                openHuaweiPermSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 自启动权限
     */
    private void showAutoSetting(){
        Log.e(TAG, "showAutoSetting");
        try {
            if (isBrandXiaomi()) {
                openMiuiAutoSetting();
            } else if (isBrandHuawei()) {
                openHuaweiAutoSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 电池权限
     */
    private void showBatterySetting(){
        Log.e(TAG, "showBatterySetting");
        try {
            if (isBrandXiaomi()) {
                openMiuiBatterySetting();
            } else if (isBrandHuawei()) {
                openHuaweiBatterySetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent providerIntent) {

        Log.d(TAG, "onActivityResult:111-- " + resultCode);
        // Results for other request codes, or cancelled results, are ignored and JavaScript gets
        // no reply.
        if (resultCode == Activity.RESULT_OK && requestCode == TransitActivity.APICLOUD_ACTIVITY_REQUEST_CODE_) {
            // The JSON string is read under TransitActivity's result key; if the extra is missing,
            // values is null and nothing is delivered.
            String values = providerIntent.getStringExtra(TransitActivity.APICLOUD_ACTIVITY_RESULT_DATA_);
            if (mJsCallback == null) {
                if (forResultContext != null) {
                    mJsCallback = forResultContext;
                }
                if (byMyselfContext != null) {
                    mJsCallback = byMyselfContext;
                }
            }
            // Both checks are needed: a result that arrives after onClean with no stored contexts
            // is dropped and is not delivered to a null callback.
            if (( values != null ) && ( mJsCallback != null )) {
                try {
                    Log.d(TAG, "onActivityResult: " + values);
                    JSONObject jsonObject = new JSONObject(values);
                    mJsCallback.success(jsonObject,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onClean() {
        // Only mJsCallback is cleared here; the stored contexts remain, so the fallback can bring
        // one back later.
        if (null != mJsCallback) {
            mJsCallback = null;
        }
        // Clearing the static reference stops other classes from reaching this module through
        // mYLAPIModule after the web view is cleaned up.
        mYLAPIModule = null;
        Log.e("ssss","tx");
    }

}
