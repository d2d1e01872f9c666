/*
 * Forwards the host game's Application and Activity lifecycle events, plus its login, logout,
 * role, pay, exit and identity calls, to a ChannelProxy, and runs a first-launch startup flow
 * before that channel is initialised. The instance is a lazily created singleton. The proxy is
 * built only in onApplicationAttachBaseContext, so that call must come first; until it succeeds
 * every forwarding method does nothing and getChannelID returns 0. On API 23 and above, init shows
 * an optional agreement dialog on first launch, then requests runtime permissions, then calls
 * initChannel. initChannel waits for ApplicationProxyManager to report preparation before starting
 * channel init, and caches the first success in shared fields.
 */
package com.fensatia.proxy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.proxy.beans.GamePayParams;
import com.fensatia.proxy.beans.GameRoleInfo;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IIdentificationListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.callbacks.IPayListener;
import com.fensatia.proxy.callbacks.IPreparationListener;
import com.fensatia.proxy.callbacks.IPrivacyListener;
import com.fensatia.proxy.callbacks.ISubmitRoleInfoListener;
import com.fensatia.proxy.proxy.ApplicationProxyManager;
import com.fensatia.proxy.proxy.ChannelProxy;
import com.fensatia.proxy.proxy.ChannelProxyFactory;
import com.fensatia.proxy.utils.ConfigReaderUtil;
import com.fensatia.proxy.utils.LogUtil;
import com.fensatia.proxy.utils.PermissionHelper;
import com.fensatia.proxy.utils.PreferenceUtil;
import com.fensatia.proxy.utils.permission.PermissionCallbacks;
import com.fensatia.proxy.utils.permission.PermissionRequest;
import com.fensatia.proxy.views.GambleAgreementDialog;
import com.fensatia.proxy.views.GambleDialog;

import java.util.List;

// SDK对外接口层，把游戏的生命周期和业务调用转发给渠道代理类。
public class GambleSDK {
    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile GambleSDK _instance;
    /**
     * Stays null until onApplicationAttachBaseContext gets a proxy from the factory; every
     * forwarding method checks it first.
     */
    private ChannelProxy channelProxy;
    private Context applicationContext;
    /**
     * Saved at attach time and handed to ApplicationProxyManager in initChannel, so it is null if
     * init runs before attach.
     */
    private Application mApplication;

    /**
     * Kept in a field because the permission callback may run much later, for example after
     * returning from the settings screen. At that point the listener passed to init is no longer
     * on the stack.
     */
    private IInitListener iInitListener;


    private GambleSDK() {
    }

    /**
     * 单例模式获取SDK实例
     */
    public static GambleSDK getInstance() {
        // First check avoids locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (_instance == null) {
            synchronized (GambleSDK.class) {
                if (_instance == null) {
                    _instance = new GambleSDK();
                }
            }
        }
        return _instance;
    }

    /*-----------------------------Application生命周期开始-----------------------------------*/

    /**
     * 游戏Application attachBaseContext()时调用，用于初始化SDK
     */
    public void onApplicationAttachBaseContext(Application application, Context context) {
        LogUtil.i("Gamble_Life", "onApplicationAttachBaseContext");
        LogUtil.i("Gamble_Life", "Application     " + application);
        this.mApplication = application;
        this.applicationContext = context;
        // ApplicationProxyManager receives the application before the channel proxy is created,
        // and independently of whether creation succeeds.
        ApplicationProxyManager.getInstance().onApplicationAttachBaseContext( application,  context);
        // If the factory returns null, the method logs and returns early, and the SDK stays inert
        // for the rest of the process.
        channelProxy = ChannelProxyFactory.getInstance().createChannelProxy(applicationContext);
        if(channelProxy==null){
            Log.e("Gamble_Common","获取渠道代理类失败!请检查配置!");
            return;
        }
        channelProxy.onApplicationAttachBaseContext(application,context);
    }

    /**
     * 游戏Application OnCreate()时调用
     */
    public void onApplicationCreate(Application application) {
        LogUtil.i("Gamble_Life", "onApplicationCreate");
        if (channelProxy != null) {
            channelProxy.onApplicationCreate(application);
        }
    }

    /**
     * 游戏Application onConfigurationChanged()时调用
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("Gamble_Life", "onApplicationConfigurationChanged");
        if (channelProxy != null) {
            channelProxy.onApplicationConfigurationChanged(application, newConfig);
        }
    }


    /**
     * 游戏Application onTerminate()时调用
     */
    public void onApplicationTerminate(Application application) {
        LogUtil.i("Gamble_Life", "onApplicationTerminate");
        if (channelProxy != null) {
            channelProxy.onApplicationTerminate(application);
        }
    }

    /*-----------------------------Application生命周期结束-----------------------------------*/

    /*-----------------------------Activity生命周期开始---------------------------------------*/

    public Context getApplicationContext(){
        return this.applicationContext;
    }

    /**
     * 游戏Activity onStart()时调用
     */
    public void onStart() {
        // Each Activity lifecycle method below only logs and forwards to the channel, so the host
        // Activity must call them from its own matching callbacks.
        LogUtil.i("Gamble_Life", "onStart");
        if (channelProxy != null) {
            channelProxy.onStart();
        }
    }

    public void onResume() {
        LogUtil.i("Gamble_Life", "onResume");
        if (channelProxy != null) {
            channelProxy.onResume();
        }
    }

    public void onPause() {
        LogUtil.i("Gamble_Life", "onPause");
        if (channelProxy != null) {
            channelProxy.onPause();
        }
    }
    public void onStop() {
        LogUtil.i("Gamble_Life", "onStop");
        if (channelProxy != null) {
            channelProxy.onStop();
        }
    }

    public void onRestart() {
        LogUtil.i("Gamble_Life", "onRestart");
        if (channelProxy != null) {
            channelProxy.onRestart();
        }
    }
    public void onDestroy() {
        LogUtil.i("Gamble_Life", "onDestroy");
        if (channelProxy != null) {
            channelProxy.onDestroy();
        }
    }

    public void onBackPressed() {
        LogUtil.i("Gamble_Life", "onBackPressed");
        if (channelProxy != null) {
            channelProxy.onBackPressed();
        }
    }

    /**
     * Results of requests made through PermissionHelper or PermissionRequest only reach their
     * callbacks if the host Activity forwards its onRequestPermissionsResult here.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, final String[] permissions, final int[] grantResults) {
        //页面创建前的权限申请结果
        LogUtil.i("Gamble_Life", "onRequestPermissionsResult:" + requestCode + "   " + permissions.length + "   " + grantResults.length);
        //加入到Helper处理，需要执行的回调
        PermissionHelper.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        //传递到插件处理
        if (channelProxy != null) {
            channelProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        LogUtil.i("Gamble_Life", "onActivityResult");

        // PermissionHelper sees every activity result, even when no channel proxy exists.
        PermissionHelper.getInstance().onActivityResult(activity,requestCode);
        if (channelProxy != null) {
            // This code returns from the all-files-access settings screen opened by
            // checkHighLevelAndroidPermission. Whatever the user chose there, the flow goes on to
            // the normal runtime permission request, which ends in initChannel. This step only
            // runs when a channel proxy exists.
            if(requestCode==REQUEST_CODE_MANAGE){
                checkNormalAndroidPermission(activity);
            }
            channelProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("Gamble_Life", "onNewIntent");
        if (channelProxy != null) {
            channelProxy.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

        LogUtil.i("Gamble_Life", "onConfigurationChanged");
        if (channelProxy != null) {
            channelProxy.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("Gamble_Life", "onWindowFocusChanged");
        if (channelProxy != null) {
            channelProxy.onWindowFocusChanged(hasFocus);
        }
    }


    /*-----------------------------Activity生命周期结束---------------------------------------*/

    public void showPrivacy(final Activity activity,IPrivacyListener listener){
        // Shares the NOT_FIRST_TIME_OPEN flag with init. Once the user agrees here, a later init
        // call on API 23+ skips both the dialog and the permission request and goes straight to
        // initChannel.
        if(!PreferenceUtil.getBoolean(activity,"NOT_FIRST_TIME_OPEN"))
        {
            new GambleAgreementDialog(activity).BuildDialog(false, new GambleAgreementDialog.GambleDialogListener() {
                @Override
                public void ensure() {
                    LogUtil.e("Gamble_Common","ShowPrivacy 用户同意隐私协议!");
                    PreferenceUtil.putBoolean(activity,"NOT_FIRST_TIME_OPEN",true);

                    listener.onAgree();
                }

                @Override
                public void cancel() {

                    // Declining ends the whole process, so the listener is never called on
                    // refusal.
                    System.exit(0);
                }
            }).show();
        }else
        {
            // On later launches the listener is called synchronously, without any UI.
            listener.onAgree();
        }
    }

    /**
     * SDK初始化接口
     */
    public void init(final Activity activity, IInitListener initListener) {
        LogUtil.i("Gamble_Life", "init " + activity);
        // The listener is stored before branching so that checkNormalAndroidPermission, which
        // takes no listener, can pass it to initChannel.
        this.iInitListener = initListener;
        //如果是API版本23以下则直接初始化
        //23以上开始检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //未显示声明过隐私协议, 需要弹窗声明
            if (!PreferenceUtil.getBoolean(activity, "NOT_FIRST_TIME_OPEN")) {
                LogUtil.i("Gamble_Life", "First time open!");
                // The dialog is shown only when the config value parses as true;
                // Boolean.parseBoolean ignores case. An absent, empty or any other value goes
                // straight to the permission request.
                if(!TextUtils.isEmpty(ConfigReaderUtil.getSDKParam("Gamble_ShowAgreementDialog")) &&
                        Boolean.parseBoolean(ConfigReaderUtil.getSDKParam("Gamble_ShowAgreementDialog"))) {
                    new GambleAgreementDialog(activity).BuildDialog(false, new GambleAgreementDialog.GambleDialogListener() {
                        @Override
                        public void ensure() {
                            LogUtil.e("Gamble_Common", "Init 用户同意隐私协议!");
                            PreferenceUtil.putBoolean(activity, "NOT_FIRST_TIME_OPEN", true);
                            // The flag is saved before permissions are requested. If the process
                            // dies during the permission prompt, the next launch skips both the
                            // dialog and the request.
                            checkNormalAndroidPermission(activity);
                        }

                        @Override
                        public void cancel() {
                            System.exit(0);
                        }
                    }).show();
                }else{
                    checkNormalAndroidPermission(activity);

                }
            } else {//声明过隐私协议时
                // A returning user skips the permission request entirely and initialises the
                // channel at once.
                initChannel(activity, initListener);
            }
            //23版本以下直接调用初始化操作
        } else {
            initChannel(activity, initListener);
        }
    }

    /**
     * Request code for the all-files-access settings screen, matched in onActivityResult to resume
     * the flow.
     */
    private int REQUEST_CODE_MANAGE = 20021;
    /**
     * On API 30 (R) and above, an app without all-files access is sent to the manual-grant dialog.
     * In every other case it goes directly to the normal runtime request.
     */
    private void checkPermission(final Activity activity){

        //高版本的SDK需要特殊权限处理
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            //判断是否有权限
            boolean isManager = Environment.isExternalStorageManager();
            //没有权限时提示用户手动打开
            if(!isManager){
                checkHighLevelAndroidPermission(activity);
                return;
            }else{
                checkNormalAndroidPermission(activity);
                return;
            }
        }else{
            checkNormalAndroidPermission(activity);
            return;
        }
    }

    // 申请普通运行时权限，结束后初始化渠道SDK
    private void checkNormalAndroidPermission(final Activity activity){
        //游戏所需权限
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };


        // Logs whether this runs on the main thread, since the request shows dialogs.
        LogUtil.e("Gamble_Common", "是否UI线程: " + (Looper.getMainLooper().getThread() == Thread.currentThread()));

        // Rationale and required dialogs come from PermissionRequest. The result callback reaches
        // initChannel whether permissions were granted or not.
        PermissionRequest.with(activity)
                .permissions(permissions)
                .rationale((dialog, rationale) -> dialog.show(rationale, "同意以下权限以让游戏更好地为您服务", "同意", "拒绝"))
                .required((required, rejectedPermissions) -> required.show(rejectedPermissions,"你需要同意授予必要的权限","同意","拒绝"))
                .callback(new PermissionCallbacks.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {

                        //保存首次打开标记
                        PreferenceUtil.putBoolean(activity, "NOT_FIRST_TIME_OPEN", true);
                        // Denial is only logged; the game is initialised either way.
                        if (allGranted) {
                            LogUtil.e("Gamble_Common","所有申请的权限已被通过...");
                        } else {
                            LogUtil.e("Gamble_Common", "以下权限被拒绝: " + deniedList);
                        }
                        //初始化渠道SDK
                        initChannel(activity, iInitListener);
                    }

                    // Raw results are also passed to the channel proxy, matching what
                    // onRequestPermissionsResult above does for host-forwarded results.
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        LogUtil.e("Gamble_Common", "PermissionS onRequestPermissionsResult:" + requestCode + "   " + permissions.length + "   " + grantResults.length);
                        if (channelProxy != null) {
                            channelProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                });
    }


    //对高版本安卓权限的处理，需要手动处理
    private void checkHighLevelAndroidPermission(final Activity activity){
        GambleDialog gambleDialog = new GambleDialog(activity).BuildConfirm("温馨提示", "亲爱的用户，为了更好地提供账号服务，需要您手动打开文件访问权限 ^_^", "确定", "拒绝",true
                , new GambleDialog.GambleDialogListener() {
                    @Override
                    public void ensure() {

                        // Opens the system page for this package's all-files access. The result
                        // only comes back if the host Activity forwards onActivityResult to this
                        // class.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent,REQUEST_CODE_MANAGE);
                    }

                    @Override
                    public void cancel() {
                        // Refusing manual access does not block startup; it falls back to the
                        // normal runtime request.
                        checkNormalAndroidPermission(activity);
                    }
                });
        gambleDialog.show();
    }


    /**
     * Set once the channel has initialised, so channel init does not run twice: a later init only
     * closes its own waiting dialog and reports that success again. A failed init can be retried.
     */
    private boolean hadPrepare = false;
    /**
     * Message from the first successful channel init, replayed to later init callers.
     */
    private String prepareMsg;

    /**
     * 初始化渠道SDK
     */
    private void initChannel(final Activity activity, final IInitListener initListener) {
        // The application must be set on the manager before the preparation listener is
        // registered.
        ApplicationProxyManager.getInstance().setApplication(mApplication);
        if (channelProxy != null) {
            //等待框
            final GambleDialog waitDialog = new GambleDialog(activity).BuildWaiting("初始化中");
            // The dialog stays up until this listener's preparation callback and the channel init
            // have both reported.
            waitDialog.show();
            LogUtil.i("Gamble_Life", "Channel Name:" + channelProxy.getChannelName());
            //Preparation回调
            ApplicationProxyManager.getInstance().addPreparationListener(new IPreparationListener() {
                @Override
                public void onSuccess() {
                    //已经初始化成功时只关闭等待框并回调成功
                    if (hadPrepare) {
                        waitDialog.dismiss();
                        initListener.onSuccess(prepareMsg);
                        return;
                    }
                    channelProxy.init(activity, new IInitListener() {
                        @Override
                        public void onSuccess(String msg) {
                            // The flag is set before notifying the caller, so a listener that
                            // re-enters init takes the cached path instead of initialising again.
                            hadPrepare = true;
                            prepareMsg = msg;
                            waitDialog.dismiss();
                            initListener.onSuccess(msg);
                        }

                        @Override
                        public void onFail(String msg) {
                            waitDialog.dismiss();

                            initListener.onFail(msg);
                        }
                    });
                }
            });
        }
        else {
            // With no proxy, failure is reported immediately and no wait dialog is shown.
            initListener.onFail("获取渠道代理类失败!请检查配置!");
        }
    }


    /*-----------------------------全局生命周期开始---------------------------------------*/

    /**
     * sdk登录接口
     */
    public void login(Activity activity, final ILoginListener callback) {
        LogUtil.i("Gamble_Life", "login");
        if (channelProxy != null) {
            // Like every business call below, this is a silent no-op when no channel proxy exists;
            // the callback is never invoked.
            channelProxy.login(activity, callback);
        }
    }

    /**
     * sdk登出监听
     */
    public void addLogoutListener(final ILogoutListener callback) {
        // Only registers the channel's logout listener; the actual logout is requested through
        // logout below.
        LogUtil.i("Gamble_Life", "logout");
        if (channelProxy != null) {
            channelProxy.addLogoutListener(callback);
        }
    }

    /**
     * sdk登出接口
     */
    public void logout(final Activity activity) {
        LogUtil.i("Gamble_Life", "logout");
        if (channelProxy != null) {
            channelProxy.logout(activity);
        }
    }

    /**
     * 提交角色信息
     */
    public void submitRoleInfo(final Activity activity, GameRoleInfo roleInfo,final ISubmitRoleInfoListener listener) {
        LogUtil.i("Gamble_Life", "submitRoleInfo");
        if (channelProxy != null) {
            // The role info and the listener go to the channel unchanged; no validation happens at
            // this layer.
            channelProxy.submitRoleInfo(activity, roleInfo,listener);
        }
    }




    /**
     * sdk支付接口
     */
    public void pay(Activity activity, GamePayParams payParams, IPayListener iPayListener) {
        LogUtil.i("Gamble_Life", "pay");
        if (channelProxy != null) {
            // Payment parameters and the result listener are passed straight to the channel proxy,
            // which owns the whole payment flow.
            channelProxy.pay(activity, payParams, iPayListener);
        }
    }

    /**
     * sdk退出监听
     */
    public void addExitListener(IExitListener iExitListener) {
        LogUtil.i("Gamble_Life", "addExitListener");
        if (channelProxy != null) {
            // Exit handling depends on the channel having a listener registered here before exit
            // is called.
            channelProxy.addExitListener(iExitListener);
        }
    }

    /**
     * sdk退出接口
     */
    public void exit(final Activity activity){
        LogUtil.i("Gamble_Life", "exit");
        if (channelProxy != null) {
            channelProxy.exit(activity);
        }
    }


    /**
     * Overload without a listener; any result handling is left to the channel proxy.
     */
    public void doIdentify(){
        LogUtil.i("Gamble_Life", "identify");
        if (channelProxy != null) {
            channelProxy.doIdentify();
        }
    }

    public void doIdentify(IIdentificationListener identificationListener){
        LogUtil.i("Gamble_Life", "identify");
        if (channelProxy != null) {
            channelProxy.doIdentify(identificationListener);
        }
    }

    /*-----------------------------全局生命周期结束---------------------------------------*/

    /*-----------------------------其他参数开始---------------------------------------*/
    //获取渠道的SDKID
    public int getChannelID(){
        LogUtil.i("Gamble_Life", "getChannelID");
        if (channelProxy != null) {
            return channelProxy.getChannelID();
        }
        // Returns 0 when attach failed or has not run yet, so 0 means "no channel".
        return 0;
    }


    //获取包ID
    public String getPackageID(){
        LogUtil.i("Gamble_Life", "getPackageID");
        // Read straight from config, so this works even when no channel proxy exists.
        return ConfigReaderUtil.getSDKParam("Gamble_PackageID");
    }
}
