// Stand-in for the MSA OAID SDK's IIdentifierListener: the answer to MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean supported, IdSupplier idSupplier);
}
