package soldavio.http;

import android.content.Context;

import com.soldavio.okjoysdk.entity.request.SoldaVioBaseRequestData;

/**
 * The body of a request that sends only the common parameters (SoldaVioBaseRequestData), signed:
 * "data=...". The address is the caller's.
 */
public class SdkParamsBuilder extends SoldaVioBaseRequestData {

    public SdkParamsBuilder(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    public String buildParams() {
        return getRequestParams();
    }
}
