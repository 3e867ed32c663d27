/*
 * Pairs a CustomeInformationResultType with an optional CustomerInformation, and the pair cannot
 * change once built through CustomerInformationResultBuilder. equals and hashCode delegate to each
 * field's own equals and hashCode. As a result, two results built from separately created but
 * equal CustomerInformation objects compare equal and hash alike.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.auth.device.framework.smartlock.CustomeInformationResultType;

public class CustomerInformationResult {
    
    private CustomeInformationResultType resultType;
    
    private CustomerInformation information;
    
    /**
     * Package-private, so callers outside the package use the builder; either argument may be
     * null.
     */
    CustomerInformationResult(CustomeInformationResultType resultType, CustomerInformation information) {
        this.resultType = resultType;
        this.information = information;
    }
    
    /**
     * Fields left unset stay null and build passes them through unchecked, so a result without
     * customer data has a null getInformation().
     */
    public static class CustomerInformationResultBuilder {

        private CustomeInformationResultType resultType;

        private CustomerInformation information;
        
        public CustomerInformationResultBuilder setInformation(CustomerInformation information) {
            this.information = information;
            return this;
        }
        
        public CustomerInformationResultBuilder setResultType(CustomeInformationResultType resultType) {
            this.resultType = resultType;
            return this;
        }
        
        public CustomerInformationResult build() {
            return new CustomerInformationResult(this.resultType, this.information);
        }
        
        /**
         * Prints information through CustomerInformation.toString, so the output includes the
         * customer's name, email and phone number.
         */
        public String toString() {
            return "CustomerInformationResult.CustomerInformationResultBuilder(resultType=" + this.resultType +
                                      ", information=" + this.information + ")";
        }
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof CustomerInformationResult;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CustomerInformationResult)) return false;
        final CustomerInformationResult other = (CustomerInformationResult) o;
        // canEqual is asked of the other object so that a subclass which narrows equality cannot
        // be equal to this class in one direction only.
        if (!other.canEqual(this)) return false;
        final Object this$mResultType = this.getResultType();
        final Object other$mResultType = other.getResultType();
        if (this$mResultType == null ? other$mResultType != null : !this$mResultType
                .equals(other$mResultType))
            return false;
        final Object this$information = this.getInformation();
        final Object other$information = other.getInformation();
        if (this$information == null ? other$information != null : !this$information
                .equals(other$information))
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Combines the two field hashes as result*59 plus each hash, with 43 for null; with both
        // fields null the value is 1*59+43=102, then 102*59+43=6061.
        final int PRIME = 59;
        int result = 1;
        final Object $mResultType = this.getResultType();
        result = result * PRIME + ($mResultType == null ? 43 : $mResultType.hashCode());
        final Object $information = this.getInformation();
        result = result * PRIME + ($information == null ? 43 : $information.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        return "CustomerInformationResult(mResultType=" + this.getResultType() +
                                  ", mInformation=" + this.getInformation() +
                                  ")";
    }
    
    public CustomeInformationResultType getResultType() {
        return this.resultType;
    }
    
    public CustomerInformation getInformation() {
        return this.information;
    }
    
}
