package com.soldavio.okjoysdk.entity.base;

import java.io.Serializable;

/**
 * SoldaVio SDK 实体（Entity）的基类
 */
public class SoldaVioBaseModel implements Serializable {
}
