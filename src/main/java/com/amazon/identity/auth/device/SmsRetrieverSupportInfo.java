/*
 * Carries whether SMS retrieval is supported, plus an app hash string, and neither can change
 * after construction. Instances are created through SmsRetrieverSupportInfoBuilder, whose
 * constructor, like this class's, is package-private. equals, hashCode and toString read both
 * fields through the getters.
 */
package com.amazon.identity.auth.device;

public class SmsRetrieverSupportInfo {
    private boolean supported;

    private String appHash;

    SmsRetrieverSupportInfo(boolean supported, String appHash) {
        super();
        this.supported = supported;
        this.appHash = appHash;
    }

    /**
     * Starts with supported false and appHash null. Setters may be called in any order and each
     * returns the builder. build does not check that appHash is set when supported is true.
     */
    public static class SmsRetrieverSupportInfoBuilder {
        private boolean supported;
        private String appHash;

        SmsRetrieverSupportInfoBuilder() {
        }

        public SmsRetrieverSupportInfoBuilder setAppHash(String appHash) {
            this.appHash = appHash;
            return this;
        }

        public SmsRetrieverSupportInfo build() {
            return new SmsRetrieverSupportInfo(this.supported, this.appHash);
        }

        public SmsRetrieverSupportInfoBuilder setSupported(boolean supported) {
            this.supported = supported;
            return this;
        }

        public String toString() {
            return "SmsRetrieverSupportInfo.SmsRetrieverSupportInfoBuilder(isSupported=" + this.supported + ", appHash=" + this.appHash + ")";
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SmsRetrieverSupportInfo;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SmsRetrieverSupportInfo)) return false;
        final SmsRetrieverSupportInfo other = (SmsRetrieverSupportInfo) o;
        if (!other.canEqual(this)) return false;
        // The flag is checked first as a cheap primitive comparison, before the app hash strings,
        // where two nulls count as equal.
        if (this.isSupported() != other.isSupported()) return false;
        final Object this$appHash = this.getAppHash();
        final Object other$appHash = other.getAppHash();
        if (this$appHash == null ? other$appHash != null : !this$appHash.equals(other$appHash)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With supported false (97) and appHash null (43) this gives 1*59+97=156, then
        // 156*59+43=9247.
        result = result * PRIME + (this.isSupported() ? 79 : 97);
        final Object $appHash = this.getAppHash();
        result = result * PRIME + ($appHash == null ? 43 : $appHash.hashCode());
        return result;
    }

    public String toString() {
        return "SmsRetrieverSupportInfo(mIsSupported=" + this.isSupported() + ", mAppHash=" + this.getAppHash() + ")";
    }

    public boolean isSupported() {
        return this.supported;
    }

    public String getAppHash() {
        return this.appHash;
    }
}
