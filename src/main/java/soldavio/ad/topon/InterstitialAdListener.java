/*
 * Marker type with no methods, used as the type of the manager's interstitial listener field.
 */
package soldavio.ad.topon;

public interface InterstitialAdListener {

}
