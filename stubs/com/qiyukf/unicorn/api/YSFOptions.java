// Stand-in for the Qiyu customer-service SDK's YSFOptions: customer-service options (none are set).
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
