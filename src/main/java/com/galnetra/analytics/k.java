package com.galnetra.analytics;

/**
 * 由 {@link b_2} 构建的 SDK 配置
 */
public class k extends AnalyticsConfig {

    public static class b_2 {
        private final k config = new k();

        /** 上报主机 */
        public b_2 c(String host) {
            config.host = host;
            return this;
        }

        /** 是否输出日志 */
        public b_2 d(boolean logEnabled) {
            config.logEnabled = logEnabled;
            return this;
        }

        public k a() {
            return config;
        }
    }
}
