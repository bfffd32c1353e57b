package com.galnetra.analytics;

/**
 * SDK 配置：事件上报的主机，以及是否输出日志
 */
public class AnalyticsConfig {
    String host;
    boolean logEnabled;

    public String getHost() {
        return host;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
