package com.soldavio.okjoysdk.utils.mdid;

import soldavio.mdid.MdidSdk;

/**
 * The SDK's MdidSdk, loaded by name in reflect.MdidSdkLoader.
 */
public class SoldaVioMdidSdkImp implements MdidSdk {
}
