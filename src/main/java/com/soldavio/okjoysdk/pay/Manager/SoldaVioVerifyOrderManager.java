/*
 * Asks the server whether a purchase was paid and reports the result to the game through
 * SoldaVioSdkCallBackManager.payListener. requestPayStatus runs behind a progress dialog. It makes
 * one check while the model's duration is 0, and if that check is unpaid or fails, a second check
 * 5 seconds later with duration 30. After the second result it stores the duration in the database
 * and reports failure. reRequestPayStatus later reloads a user's stored rows and polls each one
 * with growing delays, using duration as the step counter. On a paid result, both paths delete the
 * row and call onSuccess.
 */
package com.soldavio.okjoysdk.pay.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.entity.response.SoldaVioPayStatusResponseModel;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceListener;
import com.soldavio.okjoysdk.network.util.SoldaVioInterfaceUtil;
import com.soldavio.okjoysdk.pay.model.SoldaVioVerifyOrderModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.List;

public class SoldaVioVerifyOrderManager {

  /**
   * Each value is both a step marker and, in pollingRequest, a delay in seconds. 30 means the
   * first check has finished. 360 is never waited on; it only marks the end of the schedule.
   */
  private static final int DEF_JOY_RETRY_30  = 30;
  private static final int DEF_JOY_RETRY_60  = 60;
  private static final int DEF_JOY_RETRY_120 = 120;
  private static final int DEF_JOY_RETRY_300 = 300;
  private static final int DEF_JOY_RETRY_360 = 360;

  /**
   * Shared across calls so the 5-second retry reuses the dialog shown by the first attempt. It is
   * set to null when the check ends, showing or not, so the next purchase creates a new one.
   */
  private static SoldaVioCustomProgressDialog dialog;

  /**
   * Only a model whose duration is 0 gets the 5-second retry. Any other starting value ends the
   * check after a single request.
   */
  public static void requestPayStatus(final Context context, final SoldaVioVerifyOrderModel model) {
    // On the 5-second retry, dialog is already set, so the dialog from the first attempt stays on
    // screen and no second one is opened.
    if(null == dialog) {
      dialog = new SoldaVioCustomProgressDialog(context);
      dialog.setText("查询中...").show();
    }

    SoldaVioInterfaceUtil.payStatusInterfaceRequest(context, model.getSdkOrderId(), new SoldaVioInterfaceListener<SoldaVioPayStatusResponseModel>() {
      @Override
      public void onSuccess(SoldaVioPayStatusResponseModel responseModel) {
        // Only the status string "2" counts as paid. Any other value takes the unpaid branch.
        if(responseModel.getData().getStatus().equals("2")) {
          SoldaVioLogUtil.d("支付状态：已支付");
          if(dialog.isShowing()) {
            dialog.cancel();
          }
          dialog = null;
          // 删除补单数据存储
          SoldaVioVerifyOrderDBManager.delete(context, model.getSdkOrderId());

          // 上报支付成功
          if (null != SoldaVioSdkApplication.commonAdApi) {
            // The price is sent in Float.toString form, so 6.0f goes out as "6.0".
            SoldaVioSdkApplication.commonAdApi.payEvent(Float.toString(model.getPrice()));
          }

          Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
          if(null != SoldaVioSdkCallBackManager.payListener) {
            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(model.getGameOrderId(), model.getProductId(), "支付成功");
            SoldaVioSdkCallBackManager.payListener.onSuccess(payCallBackModel);
          }

        } else {
          SoldaVioLogUtil.d("支付状态：未支付");
          // A duration of 0 means this was the first check, so one retry is scheduled instead of
          // reporting.
          if(model.getDuration() == 0) {
            // 第一次查询，5S后进行第二次查询
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // Setting 30 before the second call sends that call into the else branch, which
                // limits this flow to two checks.
                model.setDuration(DEF_JOY_RETRY_30);
                requestPayStatus(context, model);
              }
            }, 5000);

          } else {
            SoldaVioLogUtil.d("两次查询结果：用户未支付");
            // 两次查询都是未支付状态
            SoldaVioVerifyOrderDBManager.updateDuration(context, model.getSdkOrderId(), model.getDuration());
            if(dialog.isShowing()) {
              dialog.cancel();
            }
            dialog = null;

            Toast.makeText(context, "用户未支付", Toast.LENGTH_SHORT).show();
            if(null != SoldaVioSdkCallBackManager.payListener) {
              SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(model.getGameOrderId(), model.getProductId(), "用户未支付");
              SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
            }
          }
        }
      }

      @Override
      public void onFail(int code, String msg) {
        String errorMsg = "支付状态获取出错：" + msg;
        SoldaVioLogUtil.d(errorMsg);
        // A request error follows the same two-attempt rule as an unpaid result. Only the message
        // reported to the game differs.
        if(model.getDuration() == 0) {
          // 第一次查询出错，5S后重新查询
          Handler handler = new Handler(Looper.getMainLooper());
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              model.setDuration(DEF_JOY_RETRY_30);
              requestPayStatus(context, model);
            }
          }, 5000);

        } else {
          SoldaVioLogUtil.d("再次查询订单状态出错");
          // 两次查询都失败了，返回错误信息
          SoldaVioVerifyOrderDBManager.updateDuration(context, model.getSdkOrderId(), model.getDuration());
          if(dialog.isShowing()) {
            dialog.cancel();
          }
          dialog = null;

          Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
          if(null != SoldaVioSdkCallBackManager.payListener) {
            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(model.getGameOrderId(), model.getProductId(), errorMsg);
            SoldaVioSdkCallBackManager.payListener.onFailure(payCallBackModel);
          }
        }
      }
    });
  }

  /**
   * Uses the application context, because no Activity is passed in. Returns early when the user
   * has no stored rows.
   */
  public static void reRequestPayStatus(String userId) {
    Context context = SoldaVioSdkApplication.getAppContext();
    List<SoldaVioVerifyOrderModel> models = SoldaVioVerifyOrderDBManager.queryWithUserId(context, userId);
    if(null == models || models.size() == 0) {
      SoldaVioLogUtil.d("当前用户不存在需要补单的订单记录");
      return;
    }
    // Each order starts its own separate chain of checks; the chains share nothing but the
    // database rows.
    for(SoldaVioVerifyOrderModel model : models) {
      pollingRequest(context, model);
    }
  }

  /**
   * Shows no dialog or toast. Unlike requestPayStatus, a paid result here does not call payEvent.
   */
  private static void pollingRequest(final Context context, final SoldaVioVerifyOrderModel model) {
    SoldaVioInterfaceUtil.payStatusInterfaceRequest(context, model.getSdkOrderId(),
        new SoldaVioInterfaceListener<SoldaVioPayStatusResponseModel>() {
          @Override
          public void onSuccess(SoldaVioPayStatusResponseModel responseModel) {
            if(responseModel.getData().getStatus().equals("2")) {
              SoldaVioVerifyOrderDBManager.delete(context, model.getSdkOrderId());
              if(null != SoldaVioSdkCallBackManager.payListener) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(model.getGameOrderId(), model.getProductId(), "支付成功");
                SoldaVioSdkCallBackManager.payListener.onSuccess(callBackModel);
              }
            } else {
              // Each unpaid result moves up one rung and waits that many seconds. Starting from
              // 30 (or 0, a row saved before its first check ended), that gives four checks spaced
              // 60, 120 and 300 s apart, 480 s in all. The new duration lives only in memory; the
              // stored row keeps its old value.
              if(model.getDuration() <= DEF_JOY_RETRY_30) {
                // 60秒后重新请求
                model.setDuration(DEF_JOY_RETRY_60);

              } else if(model.getDuration() == DEF_JOY_RETRY_60) {
                // 2分钟后重新请求
                model.setDuration(DEF_JOY_RETRY_120);

              } else if(model.getDuration() == DEF_JOY_RETRY_120) {
                // 5分钟后重新请求
                model.setDuration(DEF_JOY_RETRY_300);

              } else if(model.getDuration() == DEF_JOY_RETRY_300) {
                model.setDuration(DEF_JOY_RETRY_360);
              }
              // Reaching 360 deletes the row without calling payListener, so the game gets no
              // callback for an order that never showed as paid.
              if(model.getDuration() == DEF_JOY_RETRY_360) {
                // 执行4次后，删除缓存的数据
                SoldaVioVerifyOrderDBManager.delete(context, model.getSdkOrderId());
              } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    pollingRequest(context, model);
                  }
                }, model.getDuration() * 1000);
              }
            }
          }

          @Override
          public void onFail(int code, String msg) {
            // A failed request only logs. No retry is scheduled and the row stays stored, so the
            // order is checked again the next time reRequestPayStatus runs for this user.
            SoldaVioLogUtil.d(msg);
          }
        });
  }

}
