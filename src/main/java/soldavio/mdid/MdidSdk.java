package soldavio.mdid;

/**
 * The MSA device-id SDK as reflect.MdidSdkLoader hands it out; the loader only casts to it.
 */
public interface MdidSdk {
}
