/*
 * Checks a game's role report field by field and, if every check passes, stores it as the current
 * role and sends it to the server. The checks run in a fixed order: activity present, SDK logged
 * in, and scene one of create, login or level. After those, roleId, roleName, roleLevel, serverId
 * and vipLevel must each be non-empty. The first failed check logs, shows a Toast unless there is
 * no activity, tells the role listener if one is set, and returns. A field equal to "0" is
 * rewritten to "1" in the caller's model right after its own check, and the server's answer goes
 * to the role listener.
 */
package com.soldavio.okjoysdk.roleInfo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.config.SoldaVioSdkConfig;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

public class SoldaVioRoleInfoManager {

    public static void submitRoleInfo(final Activity activity, String type, SoldaVioSdkRoleModel soldaVioSdkRoleModel) {
        // A Toast needs a Context, so a null activity is only logged and reported.
        // soldaVioSdkRoleModel itself is not null-checked and must be non-null.
        if (activity == null) {
            // 没有 activity 时无法弹出 Toast，只记录日志并回调
            SoldaVioLogUtil.d("角色信息接口 activity 不能为空");

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息接口 activity 不能为空"));
            }
            return;
        }

        // JOY_DEF_HAS_LOGIN is a static flag read as it stands; a report made before login fails
        // without any request.
        if (!SoldaVioSdkConfig.JOY_DEF_HAS_LOGIN) {
            SoldaVioLogUtil.d("角色信息提交失败：SDK未登录");
            Toast.makeText(activity, "角色信息提交失败：SDK未登录", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：SDK未登录"));
            }
            return;
        }

        // Compared case-sensitively below, so "Login", for example, fails as an unknown scene.
        String scene = soldaVioSdkRoleModel.getScene();
        if(TextUtils.isEmpty(scene)) {
            SoldaVioLogUtil.d("角色信息提交失败：scene不能为空");
            Toast.makeText(activity, "角色信息提交失败：scene不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：scene不能为空"));
            }
            return;
        }

        if(!scene.equals("create") && !scene.equals("login") && !scene.equals("level")) {
            SoldaVioLogUtil.d("角色信息提交失败：scene请填写正确的场景");
            Toast.makeText(activity, "角色信息提交失败：scene请填写正确的场景", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：scene请填写正确的场景"));
            }
            return;
        }

        // Read before the field checks and sent with the request as it is; it is not checked here.
        String userId = SoldaVioCurrentUserManager.getUserId(activity);
        if (TextUtils.isEmpty(soldaVioSdkRoleModel.getRoleId())) {
            SoldaVioLogUtil.d("角色信息提交失败：roleId不能为空");
            Toast.makeText(activity, "角色信息提交失败：roleId不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：roleId不能为空"));
            }
            return;
        }

        // Each "0" rewrite happens before later fields are checked, so a report that fails later
        // still changes the caller's model: roleId "0" with an empty roleName returns a failure
        // with roleId already set to "1".
        if (soldaVioSdkRoleModel.getRoleId().equalsIgnoreCase("0")) {
            soldaVioSdkRoleModel.setRoleId("1");
        }

        if (TextUtils.isEmpty(soldaVioSdkRoleModel.getRoleName())) {
            SoldaVioLogUtil.d("角色信息提交失败：roleName不能为空");
            Toast.makeText(activity, "角色信息提交失败：roleName不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：roleName不能为空"));
            }
            return;
        }

        if (soldaVioSdkRoleModel.getRoleName().equalsIgnoreCase("0")) {
            soldaVioSdkRoleModel.setRoleName("1");
        }

        if (TextUtils.isEmpty(soldaVioSdkRoleModel.getRoleLevel())) {
            SoldaVioLogUtil.d("角色信息提交失败：roleLevel不能为空");
            Toast.makeText(activity, "角色信息提交失败：roleLevel不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：roleLevel不能为空"));
            }
            return;
        }

        if (soldaVioSdkRoleModel.getRoleLevel().equalsIgnoreCase("0")) {
            soldaVioSdkRoleModel.setRoleLevel("1");
        }

        if (TextUtils.isEmpty(soldaVioSdkRoleModel.getServerId())) {
            SoldaVioLogUtil.d("角色信息提交失败：serverId不能为空");
            Toast.makeText(activity, "角色信息提交失败：serverId不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：serverId不能为空"));
            }
            return;
        }

        if (soldaVioSdkRoleModel.getServerId().equalsIgnoreCase("0")) {
            soldaVioSdkRoleModel.setServerId("1");
        }

        // vipLevel must be non-empty as well, so a role without VIP status must pass "0", which is
        // then sent as "1".
        if (TextUtils.isEmpty(soldaVioSdkRoleModel.getVipLevel())) {
            SoldaVioLogUtil.d("角色信息提交失败：vipLevel不能为空");
            Toast.makeText(activity, "角色信息提交失败：vipLevel不能为空", Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkCallBackManager.roleListener != null) {
                SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：vipLevel不能为空"));
            }
            return;
        }

        if (soldaVioSdkRoleModel.getVipLevel().equalsIgnoreCase("0")) {
            soldaVioSdkRoleModel.setVipLevel("1");
        }

        // Stored before the request is sent, so it stays the current role even if the server
        // rejects it.
        SoldaVioSdkConfig.JOY_DEF_ROLE_INFO_MODEL = soldaVioSdkRoleModel;
        // Only the server's answer reaches the listener from here; neither callback shows a Toast,
        // and a failure's code goes only to the log.
        SoldaVioInterfaceUtil.roleInfoInterfaceRequest(activity,
                userId,
                soldaVioSdkRoleModel,
                new SoldaVioInterfaceListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (SoldaVioSdkCallBackManager.roleListener != null) {
                            SoldaVioSdkCallBackManager.roleListener.onSuccess(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交成功"));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        SoldaVioLogUtil.d("角色信息提交失败，" + "code = " + code + " message = " + message);
                        if (SoldaVioSdkCallBackManager.roleListener != null) {
                            SoldaVioSdkCallBackManager.roleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel("角色信息提交失败：" + message));
                        }
                    }
                });

    }

}
