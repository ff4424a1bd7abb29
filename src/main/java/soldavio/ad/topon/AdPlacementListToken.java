package soldavio.ad.topon;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldavio.model.AdPlacement;

/**
 * Gson type token that reads the placement JSON as ArrayList<AdPlacement>.
 */
public class AdPlacementListToken extends TypeToken<ArrayList<AdPlacement>> {

    public AdPlacementListToken(AdParamsResponseHandler responseHandler) {
        super();
    }

}
