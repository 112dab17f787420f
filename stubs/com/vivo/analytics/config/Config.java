package com.vivo.analytics.config;

/**
 * 替身：vivo 分析 SDK 的配置
 */
public class Config {
    public final String singleDelayUrl;

    private Config(String singleDelayUrl) {
        this.singleDelayUrl = singleDelayUrl;
    }

    public static class Builder {
        private String singleDelayUrl;

        public Builder setSingleDelayUrl(String url) {
            singleDelayUrl = url;
            return this;
        }

        public Builder setSingleImdUrl(String url) {
            return this;
        }

        public Builder setTraceDelayUrl(String url) {
            return this;
        }

        public Builder setTraceImdUrl(String url) {
            return this;
        }

        public Builder setIdentifiers(int identifiers) {
            return this;
        }

        public Builder setOverseaIdentifiers(int identifiers) {
            return this;
        }

        public Builder setReportEnableWhenNetWorkChange(boolean enable) {
            return this;
        }

        public Config build() {
            return new Config(singleDelayUrl);
        }
    }
}
