/*
 * Host-side banner callbacks; each event carries the placement code, not the TopOn placement id.
 */
package soldavio.ad.topon;

import com.soldavio.okjoysdk.topon.model.SoldaVioAdInfoModel;

public interface BannerAdListener {

    void onBannerShown(SoldaVioAdInfoModel event);

    void onBannerClicked(SoldaVioAdInfoModel event);

    void onBannerClosed(SoldaVioAdInfoModel event);

    void onBannerAutoRefreshed(SoldaVioAdInfoModel event);

    void onBannerAutoRefreshFailed(SoldaVioAdInfoModel event);

}
