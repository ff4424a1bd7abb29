/*
 * Marker type with no methods; the response handler casts it to ConfigRequestContextImpl.
 */
package soldavio.ad.topon;

public interface ConfigRequestContext {

}
