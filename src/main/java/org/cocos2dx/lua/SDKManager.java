/*
 * Connects Lua script requests to the QuickSDK library and sends the SDK's results back to Lua.
 * Lua calls messageByLua with a callback handle and a JSON string. The handle is stored in
 * mCallBack, and the JSON's "type" picks an action that processMessage runs on the UI thread. The
 * notifiers installed by initRegister turn SDK results into JSON, and handleToGLThread passes that
 * JSON to the stored Lua function on the GL thread. init must run first, because both hand-off
 * methods do nothing while mActivity is null. A LOGIN request that arrives before SDK init
 * succeeds is held and replayed once init succeeds, and the on* methods forward activity lifecycle
 * events to the SDK.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK通用管理器
 */

public class SDKManager {
    /**
     * Tag used for every log line in this class.
     */
    public static String TAG = "SDKMananger";


    /**
     * Shared instance, created by the first getInstance call; the init notifier's success path
     * calls login on it.
     */
    protected static SDKManager mInstance;  //指定一个静态instance
    /**
     * Set by init; every SDK call passes it, and both hand-off methods return early while it is
     * still null.
     */
    protected Cocos2dxActivity mActivity = null;        //主线程窗口
    /**
     * Becomes true only in the init notifier's onSuccess; processMessage checks it before it lets
     * a login start.
     */
    protected boolean mInit = false;                    //SDK的初始化标志
    protected boolean mHasActiveLogin = false;          //初始化完成前是否已请求登陆
    /**
     * Lua function handle from the latest messageByLua call; while it is 0, no reply is sent to
     * Lua.
     */
    protected int   mCallBack = 0;                      //回调函数的索引
    protected String openUid = "";

    private String product_code = "YOUR_PRODUCT_CODE"; //QuickSDK 产品 code
    private String product_key  = "YOUR_PRODUCT_KEY"; //QuickSDK 产品 key

    public static SDKManager getInstance(){
        if (mInstance == null){
            mInstance = new SDKManager();
        }
        return mInstance;
    }

    /**
     * Protected, so code outside this package can only construct it through a subclass; everyone
     * else uses getInstance.
     */
    protected SDKManager(){

    }

    /**
     * These are the values of the "type" field from Lua and of "sdkType" in replies.
     * processMessage handles only INIT, LOGIN, PAY, LOGINOUT, SWITCH, STATISTIC, REPORT_USER and
     * EXIT_GAME; every other value does nothing.
     */
    final int INIT = 0;
    final int LOGIN = 1;
    final int PAY = 2;
    final int LOGINOUT = 3;
    final int SWITCH = 4;
    final int STATISTIC = 5;        //统计
    final int CHECK_PAY = 6;        //检测是否已支付
    final int CHECK_OBB = 7;        //扩展OBB文件是否已下载
    final int REPORT_USER = 8;          //上报用户信息
    final int PAY_PRODUCT_GET = 9;      // 拉取商品数据
    final int PAY_COMSUME = 10;         // 物品领取完毕后，调用做消耗处理
    final int SOCIAL_SHARE = 11;        // 社交类型-分享
    final int SOCIAL_LIKE = 12;         // 社交类型-脸书点赞
    final int SOCIAL_FORUM = 13;        // 社交类型-打开论坛
    final int EXIT_GAME = 14;           // 退出游戏
    final int REVIEW_PAY = 15;          // 苹果审核支付
    final int OPEN_REVIEW_PAY = 16;     // 打开苹果审核支付开关
    final int H5_PAY = 17;              // H5转发支付
    final int SDK_FB_SHARE = 100;      //SDK方法调用 facebook 分享
    final int SDK_FB_INVITE = 101;     //SDK方法调用 facebook 邀请
    final int SDK_BIND_ACCOUNT = 102;   //绑定渠道账号
    final int PAY_SIGN_GET =  103;      //获取支付签名
    final int SDK_CHECK_PREREGIST_GIFT = 104;   //检查预注册礼物
    final int SDK_GET_PREREGIST_GIFT = 105;     //获取预注册礼物
    final int SDK_CHECK_BIND_EMAIL = 106;       //检测QUICK帐号绑定的邮箱
    final int SDK_BIND_EMAIL = 107;             //绑定QUICK帐号邮箱
    final int SDK_CONTACT_SERVICE = 108;        //联系客服

    /**
     * Sent in the "code" field of LOGIN replies to Lua.
     */
    final int LOGIN_SUC = 0;                    //登陆成功
    final int LOGIN_FAILED = 1;                 //登陆失败
    final int LOGIN_CANCEL = 2;                 //登陆取消

    /**
     * Nothing in this class reads these; STATISTIC messages go to processStatistic, which has no
     * body here.
     */
    final int STATISTIC_USER        = 1;        //用户类型
    final int STATISTIC_REGISTER    = 2;        //进入登录界面
    final int STATISTIC_LOGIN       = 3;        //登录成功
    final int STATISTIC_TUTORIAL    = 4;        //新手引导完成
    final int STATISTIC_PURCHASE    = 5;        //打开充值界面
    final int STATISTIC_LEVEL       = 6;        //等级提升
    final int STATISTIC_COSTOM      = 7;        //关卡记录
    final int STATISTIC_VIP         = 8;        //Vip记录
    final int STATISTIC_UPBEGIN     = 9;        //资源更新开始
    final int STATISTIC_UPEND       = 10;       //资源更新结束
    final int STATISTIC_START_TUTORIAL = 11;    //新手引导开始

    //角色行为类型
    final int ROLE_LOGIN = 0;
    final int ROLE_CREATE = 1;
    final int ROLE_UP = 2;
    final int ROLE_LOGOUT = 3;


    /**
     * Installs the handlers for SDK results. Both callers run it just before Sdk.init, so the init
     * and login outcomes have a listener.
     */
    private void initRegister(){
        //SDK初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(String msg, String msgCn) {
                // Only logs. mInit stays false, so a queued LOGIN stays queued and login is not
                // called from here.
                Log.i(TAG,"初始化失败！");
            }

            @Override
            public void onSuccess() {
                Log.i(TAG,"初始化成功~~~~~~");
                // With mInit set, later LOGIN messages call login directly. A request that came
                // earlier is replayed just once below, however many times it was asked for.
                mInit = true;
                if (mHasActiveLogin){
                    mHasActiveLogin = false;
                    mInstance.login();
                }
            }
        });

        //登陆回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                // Cancel reply, for example {"sdkType":1,"code":2}.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("sdkType", LOGIN);
                    obj.put("code",LOGIN_CANCEL);
                    handleToGLThread(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg, String msgCn) {
                // Failure reply {"sdkType":1,"code":1}; the SDK's message texts are not passed to
                // Lua.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("sdkType", LOGIN);
                    obj.put("code",LOGIN_FAILED);
                    handleToGLThread(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG,"登陆成功！");
                JSONObject obj = new JSONObject();
                try {
                    // Success reply with code 0, uid, token, and, under "sign", the channel type
                    // read from Extend.
                    obj.put("sdkType", LOGIN);
                    obj.put("code",LOGIN_SUC);
                    obj.put("uid", userInfo.getUID());
                    obj.put("token", userInfo.getToken());
                    obj.put("sign", Extend.getInstance().getChannelType());
                    handleToGLThread(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //注销回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onFailed(String code, String message) {
                Log.i(TAG,"注销失败！");
            }

            @Override
            public void onSuccess() {
                Log.i(TAG,"注销成功！");
                // A successful logout restarts the game instead of replying to Lua; loginOut and
                // switchAccount both end up here.
                org.cocos2dx.lib.Cocos2dxHelper.callRestartGame();
            }
        });

        //支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier(){
            // No payment outcome is forwarded to Lua; the three callbacks below only log.
            @Override
            public void onCancel(String msg) {
                Log.i(TAG,"退出支付页面！");
            }

            @Override
            public void onFailed(String msg, String msgCn, String productId) {
                Log.i(TAG,"支付失败！"+"message:"+msgCn);

            }

            @Override
            public void onSuccess(String msg, String msgCn, String productId) {
                Log.i(TAG,"支付完成！");

            }
        });

        //退出游戏回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(String msg, String msgCn) {
                Log.i(TAG,"退出失败！");
            }

            @Override
            public void onSuccess() {
                Log.i(TAG,"退出成功！");
                // A successful SDK exit ends the process directly.
                android.os.Process.killProcess(android.os.Process.myPid());// 退出进程方式
            }
        });

        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
                Log.i(TAG,"切换账号取消！");
            }

            @Override
            public void onFailed(String msg, String msgCn) {
                Log.i(TAG,"切换账号失败！");
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG,"切换账号成功！");
                // Switching accounts restarts the game, just as a logout does.
                org.cocos2dx.lib.Cocos2dxHelper.callRestartGame();
            }
        });
    }



    // 供Lua调用接口的单例消息总出口
    static void messageByLua(int callBack,String msg)
    {
        // Logs the raw request before it is parsed.
        Log.i(TAG, "messageByLua:"+msg);
        SDKManager mInstance = SDKManager.getInstance();

        JSONObject obj;
        try {

            // Malformed JSON goes to the catch before setLuaCallBack, so the previous callback
            // handle stays in place.
            obj = new JSONObject(msg);
            // Stored before the type check, so even a message with no "type" changes the reply
            // target. The handle is shared by all later replies, including SDK callbacks that
            // arrive afterwards.
            mInstance.setLuaCallBack(callBack);
            if( obj.has("type") ){
                // A "type" that cannot be read as an int throws into the catch, and no action
                // runs.
                int type = obj.getInt("type");
                mInstance.handleToMainThread(type, obj);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return;
    }

    /**
     * Runs on the UI thread through processMessage, which the dialog needs. If the channel shows
     * its own exit dialog, the SDK handles the exit. Otherwise the game asks the player itself,
     * and confirming calls the SDK exit and then kills the process.
     */
    protected void exitGame(){
        // 退出游戏
        if(QuickSDK.getInstance().isShowExitDialog()){
            //渠道有退出框时交给SDK处理
            Sdk.getInstance().exit(mActivity);
        }else{
            // 游戏退出提示
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // The cancel button has no listener, so it only closes the dialog.
            builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        // 游戏确定退出接口
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(mActivity);
                            android.os.Process.killProcess(android.os.Process.myPid());// 退出进程方式

                        }

                    }).setNegativeButton("取消", null).show();
        }

    }

    protected void loginOut(){
        // The result comes back through the logout notifier, which restarts the game on success.
        User.getInstance().logout(mActivity);
    }

    protected void switchAccount(){
        // Makes the same logout call as loginOut, so a SWITCH request ends in the logout
        // notifier's restart.
        User.getInstance().logout(mActivity);
    }

    protected void login(){
        // Reached only after mInit is true; the outcome reaches Lua through the login notifier's
        // replies.
        User.getInstance().login(mActivity);
    }

    /**
     * Every key read below must be present. A missing or mistyped one throws into the catch, which
     * prints the error, and no payment starts.
     */
    protected void pay(JSONObject msg) {
        Log.i(TAG,"sdk pay click");

        //支付参数
        try {
            // 商品ID
            String PRODUCT_ID = msg.getString("PRODUCT_ID");
            // 商品名称
            String PRODUCT_NAME = msg.getString("PRODUCT_NAME");
            // 透传参数
            String APP_EXT1 = msg.getString("APP_EXT1");
            // 商品数量
            int COUNT = msg.getInt("COUNT");
            // 商品价格
            int PRICE = msg.getInt("PRICE");
            // 支付结果通知地址
            String NOTIFY_URL = msg.getString("NOTIFY_URL");
            // 物品id
            String ITEM_ID = msg.getString("ITEM_ID");
            // 游戏订单号
            String APP_ORDER_ID = msg.getString("APP_ORDER_ID");

            // 游戏服务器编号
            String APP_SERVER_ID = msg.getString("APP_SERVER_ID");
            // 游戏服务器名称
            String APP_SERVER_NAME = msg.getString("APP_SERVER_NAME");
            // 游戏角色ID
            String APP_USER_UID = msg.getString("APP_USER_UID");
            // 游戏角色名
            String APP_USER_NAME = msg.getString("APP_USER_NAME");
            // 游戏角色余额
            String APP_USER_BALANCE = msg.getString("APP_USER_BALANCE");
            // 游戏角色等级
            String APP_USER_LEVEL = msg.getString("APP_USER_LEVEL");
            // 游戏角色VIP等级
            String APP_USER_VIPLEVEL = msg.getString("APP_USER_VIPLEVEL");
            // 游戏角色创角时间
            String APP_USER_REGISTERTIME = msg.getString("APP_USER_REGISTERTIME");
            // 游戏公会名称
            String APP_GUILD_NAME = msg.getString("APP_GUILD_NAME");

            // Role details from the same message go with the order.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(APP_SERVER_ID);
            gameRoleInfo.setServerName(APP_SERVER_NAME);
            gameRoleInfo.setGameRoleName(APP_USER_NAME);
            gameRoleInfo.setGameRoleID(APP_USER_UID);
            gameRoleInfo.setGameUserLevel(APP_USER_LEVEL); //角色等级
            gameRoleInfo.setRoleCreateTime(APP_USER_REGISTERTIME); //角色创建时间
            gameRoleInfo.setVipLevel(APP_USER_VIPLEVEL); //VIP 等级
            gameRoleInfo.setGameBalance(APP_USER_BALANCE); //游戏币余额
            gameRoleInfo.setPartyName(APP_GUILD_NAME); //工会、帮派

            //构建OrderInfo对象
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(APP_ORDER_ID);//订单号
            orderInfo.setGoodsName(PRODUCT_NAME);//道具名称
            orderInfo.setCount(COUNT);//道具个数
            // PRICE fills both the amount and the unit price; for example COUNT 2 and PRICE 6 set
            // both to 6.
            orderInfo.setAmount(PRICE);//花费金额
            orderInfo.setGoodsID(PRODUCT_ID);//道具商品ID
            orderInfo.setGoodsDesc(PRODUCT_NAME);//道具商品描述
            orderInfo.setPrice(PRICE);//单价
            orderInfo.setExtrasParams(APP_EXT1);                // 透传参数

            // The result arrives in the pay notifier, which only logs it.
            Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void init(Cocos2dxActivity activity, Bundle savedInstanceState){
        mActivity = activity;
        Log.i(TAG,"初始化!");
    }

    // 设置Lua回调函数的索引
    public void setLuaCallBack(int callBack) {
        mCallBack = callBack;
    }

    /**
     * Called on the UI thread by handleToMainThread.
     */
    protected void processMessage(int sdkType, JSONObject msg) {
       switch(sdkType){
           case INIT:
               todoInit();
               break;
           case LOGIN:
                {
                    if (mInit) {
                        login();
                    } else {
                        // Suppose LOGIN arrives before init succeeds. This flag is set, and the
                        // init onSuccess later clears it and calls login. Several early LOGINs
                        // collapse into one login.
                        mHasActiveLogin = true;
                    }
                    break;
                }
           case LOGINOUT:
                loginOut();
               break;
           case SWITCH:
                switchAccount();
               break;
           case PAY:
                pay(msg);
               break;
           case REPORT_USER:
                reportUser(msg);
               break;
           case EXIT_GAME:
                exitGame();
               break;
           case STATISTIC:
                processStatistic(msg);
               break;
           default:
               break;
       }
    }

    protected void processStatistic(JSONObject msg) {

    }

    /**
     * Order matters: the landscape flag and the notifiers are set before Sdk.init, and the SDK's
     * onCreate is forwarded last. mActivity must already be set by init.
     */
    public void todoInit() {
        Log.i(TAG,"执行初始化!");
        QuickSDK.getInstance().setIsLandScape(true);
        initRegister();

        Sdk.getInstance().init(mActivity, product_code, product_key);
        Sdk.getInstance().onCreate(mActivity);

    }


    /**
     * All twelve keys must be present, or the catch skips the report. Numeric fields are passed to
     * the SDK as strings.
     */
    protected void reportUser(JSONObject msg) {
        try {
            String uid = msg.getString("uid");     //uid
			String name = msg.getString("name");     //name
			int level = msg.getInt("level");        //level
			int region = msg.getInt("region");      //region
			String regionName = msg.getString("regionName");   //regionName
			int vip = msg.getInt("vip");            //vip
			int balance = msg.getInt("balance");    //balance
			String registerTime = msg.getString("registerTime"); //registerTime
			String guildName = msg.getString("guildName");       //guildName
			int guildId = msg.getInt("guildId");    //guildId
            int power = msg.getInt("power");        //power
			int roleAction = msg.getInt("roleAction"); //roleAction

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // For example, region 3 becomes server ID "3".
            gameRoleInfo.setServerID(String.valueOf(region)); //区服ID
            gameRoleInfo.setServerName(regionName); //区服名称
            gameRoleInfo.setGameRoleName(name); //角色名称
            gameRoleInfo.setGameRoleID(uid); //角色ID
            gameRoleInfo.setGameBalance(String.valueOf(balance)); //游戏币余额
            gameRoleInfo.setVipLevel(String.valueOf(vip)); //VIP 等级
            gameRoleInfo.setGameUserLevel(String.valueOf(level)); //角色等级
            gameRoleInfo.setPartyName(guildName); //工会、帮派
            gameRoleInfo.setRoleCreateTime(registerTime); //角色创建时间
            gameRoleInfo.setPartyId(String.valueOf(guildId));
            gameRoleInfo.setGameRolePower(String.valueOf(power));

            // Stays "login" for ROLE_LOGIN and for any roleAction outside 0 to 3.
            String title = "login";

			// Only ROLE_CREATE (1) reports with the creation flag true. ROLE_LOGIN (0) and ROLE_UP (2)
			// report without it. ROLE_LOGOUT (3) and unknown values make no SDK call and only set
			// the log title.
			switch (roleAction) {
			case ROLE_LOGIN: {
                User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
			}
				break;
			case ROLE_CREATE:
            {
                title = "createRole";
                User.getInstance().setGameRoleInfo(mActivity,gameRoleInfo,true);
            }
				break;
			case ROLE_UP:
            {
                title = "roleUp";
                User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
            }
				break;
			case ROLE_LOGOUT:
                title = "logout";
			break;
			}
            Log.i(TAG,"reportUser:"+title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lua is called on the GL thread. mCallBack is read when the runnable runs, not when it is
     * posted, so a handle set in between receives the reply.
     */
    public void handleToGLThread(final JSONObject obj) {

        if (mActivity == null){
            return;
        }

        // The runnable only runs later on the GL thread; this method returns before the Lua call.
        mActivity.runOnGLThread (new Runnable(){

            public void run(){
                if (mCallBack != 0) {

                    String msg = obj.toString();
                    Log.i(TAG, "messageToLua:"+msg);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mCallBack, msg);
                }
            }

        } );
    }

    public void handleToMainThread(final int sdkType,final JSONObject obj) {

        if (mActivity == null){
            return;
        }

        // processMessage runs later on the UI thread, not before this method returns.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                processMessage(sdkType, obj);
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {

    }
    //生命周期相关封装
    public void onStart(){
        // These forwarders pass mActivity, so they must run after init has stored it.
        Sdk.getInstance().onStart(mActivity);
    }
    public void onNewIntent(Intent intent){
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onResume(){
        Sdk.getInstance().onResume(mActivity);
    }
    public void onPause(){
        Sdk.getInstance().onPause(mActivity);
    }
    public void onStop(){
        Sdk.getInstance().onStop(mActivity);
    }
    public void onRestart(){
        Sdk.getInstance().onRestart(mActivity);
    }

    public void onDestroy(){
        Sdk.getInstance().onDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results, which the SDK may use for its own screens.
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    //权限申请回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if(grantResults != null && grantResults.length >0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            initRegister();
            Sdk.getInstance().init(mActivity, product_code, product_key);
        }else{
            System.exit(0);
        mActivity.finish();
        }

    }
}
