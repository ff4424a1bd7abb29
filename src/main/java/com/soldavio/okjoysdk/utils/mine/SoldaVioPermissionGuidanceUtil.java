/*
 * Requests runtime permissions through XXPermissions and guides the user until every requested
 * permission is granted. request calls OkPermsCallback.onPermissionsGranted only when all of them
 * are granted. On a denial that is not permanent it shows a non-cancelable dialog that either runs
 * request again or exits the game; on a permanent denial it shows GuidanceDialogFragment. The
 * fragment sends the user to the system settings and, each time it resumes, checks the denied
 * permissions again, firing the callback and dismissing itself once all are granted. The callback
 * and the denied list sit in static fields set by showGotoSetting, so their state is shared across
 * the whole process.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.soldavio.okjoysdk.utils.permissions.OnPermission;
import com.soldavio.okjoysdk.utils.permissions.Permission;
import com.soldavio.okjoysdk.utils.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoldaVioPermissionGuidanceUtil {

    /**
     * okPermsCallback is used without a null check, so callers must pass one.
     */
    public static void request(final Activity act, final String[] perms, final OkPermsCallback okPermsCallback) {
        XXPermissions.with(act).permission(perms).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // A partial grant does nothing here; only a full grant reaches the callback.
                if (isAll) {
                    okPermsCallback.onPermissionsGranted();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // When never is true the user is sent toward app settings; otherwise the in-app
                // dialog can show the system prompt again.
                if (never) {
                    GuidanceDialogFragment.showGotoSetting(act, denied, okPermsCallback);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(act, AlertDialog.THEME_HOLO_LIGHT)
                            .setCancelable(false)
                            .setTitle("权限申请")
                            .setMessage("游戏运行需要一些必要的权限，请给予授权")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SoldaVioAppUtil.exitGameProcess(act);
                                }
                            }).setPositiveButton("申请", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Retrying calls request again with the same arguments, so the loop
                            // ends only with a full grant, the settings guidance or the exit.
                            request(act, perms, okPermsCallback);
                        }
                    }).create();
                    alertDialog.show();
                }
            }
        });
    }

    public static class GuidanceDialogFragment extends DialogFragment {
        /**
         * Static so that showGotoSetting can pass data to the new instance and onResume can read
         * it; a second guidance dialog overwrites both fields.
         */
        private static List<String> mFailList;
        private static OkPermsCallback okPermsCallback;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // 被拒绝的权限随参数保存，进程被回收后重建时也能取回
            mFailList = getArguments().getStringArrayList("denied");
            // Non-cancelable, so the only ways out are exiting the game or going to settings.
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(getFailedName() + "权限被拒绝，请前往设置－>权限管理，设置允许后才能正常运行游戏")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SoldaVioAppUtil.exitGameProcess(GuidanceDialogFragment.this.getActivity());
                        }
                    }).setPositiveButton("去设置", null).create();
            // The positive button's click handler is attached after show, so a click opens
            // settings without dismissing the dialog, which stays up for the recheck in onResume.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XXPermissions.gotoPermissionSettings(GuidanceDialogFragment.this.getActivity());
                        }
                    });
                }
            });
            return alertDialog;
        }

        private String getFailedName() {
            // The set removes duplicates when several denied permissions belong to the same group.
            Set<String> sets = new HashSet<>();
            for (String perm : mFailList) {
                // Each permission is matched to the first group, a key of the map, whose array
                // contains it.
                for (Map.Entry<String, String[]> entry : Permission.permissionMap.entrySet()) {
                    if (Arrays.asList(entry.getValue()).contains(perm)) {
                        sets.add(entry.getKey());
                        break;
                    }
                }
            }
            // Strips the brackets from Set.toString, so a set printing "[A, B]" becomes "A, B" and
            // an empty set becomes ""; the order of names is not fixed.
            return sets.toString().substring(1, sets.toString().length() - 1);
        }

        @Override
        public void onResume() {
            super.onResume();
            // After the process is recreated the static callback is null, so the recheck is
            // skipped.
            if (okPermsCallback == null) {
                return;
            }
            // Below API 23 permissions are granted at install and Activity.checkSelfPermission
            // does not exist.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            // Any permission that is still denied keeps the dialog open until the next resume.
            for (String perm : mFailList) {
                if (getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            // 被拒绝的权限此时已全部授予，则回调并关闭对话框
            okPermsCallback.onPermissionsGranted();
            dismiss();
        }

        public static void showGotoSetting(final Activity act, List<String> denied, final OkPermsCallback okPermsCallback) {
            GuidanceDialogFragment.mFailList = denied;
            GuidanceDialogFragment.okPermsCallback = okPermsCallback;
            DialogFragment f = new GuidanceDialogFragment();
            Bundle args = new Bundle();
            // The list is copied into the arguments so it survives fragment recreation, while the
            // static field serves the current instance.
            args.putStringArrayList("denied", new ArrayList<>(denied));
            f.setArguments(args);
            f.setCancelable(false);
            f.show(act.getFragmentManager(), "showGotoSetting");
        }
    }
}
