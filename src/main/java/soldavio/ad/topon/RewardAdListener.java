/*
 * Marker type with no methods; LoadTimeoutTask casts it to RewardAdFailureNotifier.
 */
package soldavio.ad.topon;

public interface RewardAdListener {

}
