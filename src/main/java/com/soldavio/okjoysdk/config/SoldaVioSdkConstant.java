/*
 * Holds the SDK's fixed token and version strings, which are final, unlike the fields in
 * SoldaVioSdkConfig.
 */
package com.soldavio.okjoysdk.config;

//SDK的常量
public class SoldaVioSdkConstant {
    public static final String        JOY_DEF_SECRET_TOKEN                                     = "YOUR_SECRET_TOKEN";
    public static final String        JOY_DEF_SDK_VERSION                                      = "1.0.15";
}
