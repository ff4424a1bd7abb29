/*
 * Relays ad initialization results for the interface-side init request to
 * SoldaVioSdkCallBackManager.adInitListener. Each result is wrapped in a
 * SoldaVioSdkAdInitCallBackModel: success gets a fixed message and failure passes on the message
 * it receives. If no listener is registered, nothing happens.
 */
package soldavio.callback;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.manager.SoldaVioSdkCallBackManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

import soldavio.ad.topon.AdManager;

/**
 * 广告初始化回调 - Interface
 */
public class AdInitCallbackFromInterface implements AdManager.AdInitCallback {

    /**
     * The request-result owner is accepted but not kept, so the callbacks depend only on the
     * static manager.
     */
    public AdInitCallbackFromInterface(SoldaVioSdkInterfaceImpl.InitRunnable.InitRequest.RequestResult owner) {
    }

    @Override
    public void onInitSuccess() {
        // The listener is looked up at call time rather than captured, so a later registration
        // still receives the result.
        SoldaVioSdkAdInitListener adInitListener = SoldaVioSdkCallBackManager.adInitListener;
        if(null != adInitListener){
            SoldaVioSdkAdInitCallBackModel callBackModel = new SoldaVioSdkAdInitCallBackModel("广告初始化成功");
            adInitListener.onSuccess(callBackModel);
        }
    }

    @Override
    public void onInitFailed(String message) {
        SoldaVioSdkAdInitListener adInitListener = SoldaVioSdkCallBackManager.adInitListener;
        if(null != adInitListener){
            SoldaVioSdkAdInitCallBackModel callBackModel = new SoldaVioSdkAdInitCallBackModel(message);
            adInitListener.onFailure(callBackModel);
        }
    }
}
