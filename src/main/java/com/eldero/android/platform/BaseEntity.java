package com.eldero.android.platform;

import java.io.Serializable;

/**
 * 旧版实体的基类，实体可随 Intent 传递
 */
public class BaseEntity implements Serializable {
}
