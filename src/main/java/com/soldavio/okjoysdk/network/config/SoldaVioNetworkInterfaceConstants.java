/*
 * Holds the fixed server addresses the SDK calls and a helper that can point them at another
 * server. Most addresses are built from one shared host, one shared path and a ct/ac query pair
 * naming the action. The anti-addiction, archive, pay-center and websocket addresses stand alone
 * on their own hosts. serverUrl takes any of these strings and, when the okjoysdk.server property
 * is set, swaps scheme, host and port while keeping path and query. The constants themselves never
 * change, so only addresses passed through serverUrl are redirected.
 */
package com.soldavio.okjoysdk.network.config;

import android.text.TextUtils;

public class SoldaVioNetworkInterfaceConstants {

    /** Java system property that points every server address below at another server, e.g. http://127.0.0.1:8765 */
    public static final String SERVER_PROPERTY = "okjoysdk.server";

    /**
     * Shared host for every ct/ac address; the derived fields are compile-time constant
     * concatenations, so changing this changes all of them, and classes that use them must be
     * recompiled because Java inlines such constants.
     */
    public static final String DEF_NET_HOST_SDK="https://api.example";
    /**
     * Path shared by every ct/ac address; its trailing slash makes each result read host +
     * "/common/?ct=...&ac=...", e.g. DEF_NET_INTERFACE_INIT ends in "/common/?ct=system&ac=init".
     */
    public static final String DEF_NET_PATH_SDK="/common/";

    public static final String DEF_NET_INTERFACE_INIT=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=init";//系统初始化接口
    public static final String DEF_NET_INTERFACE_NOTICE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=notice";           //公告
    public static final String DEF_NET_INTERFACE_CRASH_INFO=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=crash";      //上传游戏崩溃日志
    public static final String DEF_NET_INTERFACE_GAME_EXTENDS=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=gameExtends";      //游戏扩展接口
    public static final String DEF_NET_INTERFACE_CUSTOMER_SERVICE_INFO=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=customerService";      //联系客服

    public static final String DEF_NET_INTERFACE_ACTIVE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=activate";                            //激活接口
    public static final String DEF_NET_INTERFACE_LOGIN_ACTIVE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=activateLogin";                  //激活并登录接口
    public static final String DEF_NET_INTERFACE_IF_ACTIVATION=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=activation";                      //判断是否激活
    public static final String DEF_NET_INTERFACE_VERIFY_ACTIVATION=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=activationCode";             //激活码验证
    public static final String DEF_NET_INTERFACE_ACCOUNT_REGISTER=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=register";                    //用户注册
    public static final String DEF_NET_INTERFACE_ACCOUNT_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=login";                          //用户登录
    public static final String DEF_NET_INTERFACE_THIRD_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=thirdLogin";                        //三方登录
    public static final String DEF_NET_INTERFACE_OPEN_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=openLogin";                         //渠道登录
    public static final String DEF_NET_INTERFACE_PHONE_CODE_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=freeLogin";                  //手机验证码登录
    public static final String DEF_NET_INTERFACE_TOKEN_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=tokenLogin";                      //token登录

    public static final String DEF_NET_INTERFACE_PAY_ORDER=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=pay&ac=order";            //下单接口
    public static final String DEF_NET_INTERFACE_PRODUCT_INFO=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=pay&ac=product";     //商品查询接口
    public static final String DEF_NET_INTERFACE_AD_REPORT=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=adReport";          //广告上报接口
    public static final String DEF_NET_INTERFACE_REGISTER_REPORT=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=registerReport";          //激励注册上报接口

    public static final String DEF_NET_INTERFACE_BIND_PHONE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=bind";                              //绑定手机号
    public static final String DEF_NET_INTERFACE_UNBIND_PHONE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=unbind";                          //解绑手机号
    public static final String DEF_NET_INTERFACE_EDIT_PASSWORD=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=editPassword";                  //修改密码
    public static final String DEF_NET_INTERFACE_ADV_PARAMS=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=advParams";                        //上传激励参
    public static final String DEF_NET_INTERFACE_GAME_POINT=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=message&ac=timePoint";                      //上报游戏内部关键节点
    public static final String DEF_NET_INTERFACE_PAY_STATUS=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=pay&ac=status";                            //查询支付状态
    public static final String DEF_NET_INTERFACE_SEND_CODE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=sms&ac=send";                              //发送验证码

    public static final String DEF_NET_INTERFACE_USER_PROTOCOL=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=protocol";                      //获取协议链接
    public static final String DEF_NET_INTERFACE_PRIVACY_POLICY=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=policy";                        //获取隐私政策链接

    public static final String DEF_NET_INTERFACE_TIPS_INFO=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=sdkContent";                        //获取悬浮规则链接
    public static final String DEF_NET_INTERFACE_REAL_NAME=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=realName";                          //身份认证实名
    public static final String DEF_NET_INTERFACE_REAL_NAME_STATE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=realNameState";               //实名认证状态
    public static final String DEF_NET_INTERFACE_USER_INFO=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=info";                               //用户信息
    public static final String DEF_NET_INTERFACE_GAME_UPDATE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=info&ac=forceUpdate";                       //游戏版本强更检测

    /**
     * Absolute plain-http addresses on their own host; they do not follow DEF_NET_HOST_SDK, and
     * only serverUrl can redirect them.
     */
    public static final String DEF_NET_INTERFACE_ANTI_ADDICTION_REMAIN_TIME="http://antiaddiction.example/time.php";                                //防沉迷--用户游玩时间
    public static final String DEF_NET_INTERFACE_ANTI_ADDICTION_HEART_BEAT="http://antiaddiction.example/index.php";                                //防沉迷--心跳

    public static final String DEF_NET_INTERFACE_ROLE_INFO_CREATE=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=role&ac=create";        //上报角色信息：角色上报——角色创建
    public static final String DEF_NET_INTERFACE_ROLE_INFO_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=role&ac=login";          //上报角色信息：角色上报——角色登录
    public static final String DEF_NET_INTERFACE_ROLE_INFO_LEVEL=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=role&ac=level";          //上报角色信息：角色上报——角色升级

    /**
     * Archive upload and download sit on a separate host with a path-style API rather than a ct/ac
     * query.
     */
    public static final String DEF_NET_INTERFACE_ARCHIVES_UPLOAD_FILE="http://archive.example/Api/Normal/saveFile";          //上传存档
    public static final String DEF_NET_INTERFACE_ARCHIVES_DOWNLOAD_FILE="http://archive.example/Api/Normal/getFile";          //下载存档

    public static final String DEF_NET_INTERFACE_FUSION_INIT=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=system&ac=fusionInit";                            //融合初始化接口
    public static final String DEF_NET_INTERFACE_FUSION_LOGIN=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=fusionLogin";                            //融合登录接口
    public static final String DEF_NET_INTERFACE_FUSION_ORDER=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=pay&ac=fusionOrder";            //融合下单接口
    public static final String DEF_NET_INTERFACE_ONLINE_VERIFY=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=onlineVerify";         //在线认证接口
    public static final String DEF_NET_INTERFACE_USER_TOTAL_PAY=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=user&ac=detail";         //获取累计充值接口

    public static final String DEF_NET_AUTHENTICATION_ORDER=DEF_NET_HOST_SDK + DEF_NET_PATH_SDK + "?ct=pay&ac=authenticationOrder";         //游戏下单接口

    /**
     * The pay-center page has its own host and ends in a slash with no path or query.
     */
    public static final String DEF_NET_PAY_CENTER_PAGE="https://api.pay.example/";          //网页支付中心
    /**
     * Websocket address with a fixed IP and port; serverUrl keeps it a websocket address, picking
     * ws or wss from the override's scheme.
     */
    public static final String DEF_NET_ONLINE_SOCKET="ws://203.0.113.10:2346";               //在线长连接

    /**
     * The address a request really goes to. With the system property okjoysdk.server unset, the
     * address as given; set (scheme://host[:port]), the same path and query on the setting's host
     * and port, with the setting's scheme for http(s) addresses and ws (http) or wss (https) for
     * websocket addresses.
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so setting or clearing it takes effect at the next
        // request.
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, or an empty url, returns the url untouched; a null url is
        // returned as null.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return url;
        }
        server = server.trim();
        int serverSchemeEnd = server.indexOf("://");
        String scheme = serverSchemeEnd < 0 ? "http" : server.substring(0, serverSchemeEnd).toLowerCase();
        String authority = serverSchemeEnd < 0 ? server : server.substring(serverSchemeEnd + 3);
        int authorityEnd = authority.indexOf('/');
        if (authorityEnd >= 0) {
            authority = authority.substring(0, authorityEnd);
        }

        // A url without "://" cannot be split into scheme and host, so it is returned unchanged
        // even with an override set.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String urlScheme = url.substring(0, schemeEnd).toLowerCase();
        if (urlScheme.equals("ws") || urlScheme.equals("wss")) {
            scheme = scheme.equals("https") ? "wss" : "ws";
        }
        String rest = url.substring(schemeEnd + 3);
        // The old host ends at the earliest of '/', '?' or '#'; if none occurs, pathStart stays at
        // the end and nothing follows the new authority.
        int pathStart = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = rest.indexOf(c);
            if (index >= 0 && index < pathStart) {
                pathStart = index;
            }
        }
        return scheme + "://" + authority + rest.substring(pathStart);
    }
}
