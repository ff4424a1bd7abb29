// Stand-in for the Qiyu customer-service SDK's ImageLoaderListener: the callback an
// UnicornImageLoader answers (the SDK code never calls it, so it names no methods here).
package com.qiyukf.unicorn.api;

public interface ImageLoaderListener {
}
