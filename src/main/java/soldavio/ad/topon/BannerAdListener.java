package soldavio.ad.topon;

import soldavio.model.AdPlayEvent;

/**
 * Receives banner events from BannerAdEventListener. Each event carries the placement code.
 */
public interface BannerAdListener {

    void onBannerShown(AdPlayEvent event);

    void onBannerClicked(AdPlayEvent event);

    void onBannerClosed(AdPlayEvent event);

    void onBannerAutoRefreshed(AdPlayEvent event);

    void onBannerAutoRefreshFailed(AdPlayEvent event);

}
