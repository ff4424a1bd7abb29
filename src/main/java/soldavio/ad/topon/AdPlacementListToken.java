package soldavio.ad.topon;

import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.topon.model.SoldaVioAdPlacementModel;

import java.util.ArrayList;

/**
 * Gson type token that reads the placement JSON as ArrayList<SoldaVioAdPlacementModel>.
 */
public class AdPlacementListToken extends TypeToken<ArrayList<SoldaVioAdPlacementModel>> {

    public AdPlacementListToken(AdParamsResponseHandler responseHandler) {
        super();
    }

}
