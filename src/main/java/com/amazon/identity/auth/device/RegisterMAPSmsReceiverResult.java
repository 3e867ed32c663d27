/*
 * Reports whether an SMS receiver registration succeeded, together with an SMS string, as an
 * immutable pair built through RegisterMAPSmsReceiverResultBuilder. Both the builder's constructor
 * and this class's constructor are package-private, so only code in this package can create
 * instances.
 */
package com.amazon.identity.auth.device;

public class RegisterMAPSmsReceiverResult {

    private boolean registered;

    private String sms;

    RegisterMAPSmsReceiverResult(boolean registered, String sms) {
        super();
        this.registered = registered;
        this.sms = sms;
    }

    /**
     * An unset registered flag defaults to false and an unset sms to null, and build copies both
     * as they are.
     */
    public static class RegisterMAPSmsReceiverResultBuilder {
        private boolean registered;
        private String sms;

        RegisterMAPSmsReceiverResultBuilder() {
        }

        public RegisterMAPSmsReceiverResult.RegisterMAPSmsReceiverResultBuilder setSms(final String sms) {
            this.sms = sms;
            return this;
        }

        public RegisterMAPSmsReceiverResult build() {
            return new RegisterMAPSmsReceiverResult(this.registered, this.sms);
        }

        public RegisterMAPSmsReceiverResult.RegisterMAPSmsReceiverResultBuilder setRegistered(boolean registered) {
            this.registered = registered;
            return this;
        }

        public String toString() {
            return "RegisterMAPSmsReceiverResult.RegisterMAPSmsReceiverResultBuilder(isRegistered=" + this.registered + ", sms=" + this.sms + ")";
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RegisterMAPSmsReceiverResult;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RegisterMAPSmsReceiverResult)) return false;
        final RegisterMAPSmsReceiverResult other = (RegisterMAPSmsReceiverResult) o;
        if (!other.canEqual(this)) return false;
        // The primitive flag is compared directly, while sms uses null-tolerant equality, so two
        // results with null sms and the same flag are equal.
        if (this.isRegistered() != other.isRegistered()) return false;
        final Object this$sms = this.getSms();
        final Object other$sms = other.getSms();
        if (this$sms == null ? other$sms != null : !this$sms.equals(other$sms)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag contributes 79 for true and 97 for false, and a null sms contributes 43; for
        // registered true with null sms this gives 1*59+79=138, then 138*59+43=8185.
        result = result * PRIME + (this.isRegistered() ? 79 : 97);
        final Object $sms = this.getSms();
        result = result * PRIME + ($sms == null ? 43 : $sms.hashCode());
        return result;
    }

    public String toString() {
        return "RegisterMAPSmsReceiverResult(mIsRegistered=" + this.isRegistered() + ", mSms=" + this.getSms() + ")";
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public String getSms() {
        return this.sms;
    }

}
