/*
 * Holds a customer's name, name pronunciation, email and phone number as four strings fixed at
 * construction, with no setters. Instances come from CustomerInformationBuilder because the
 * constructor is package-private. equals, hashCode and toString all read the fields through the
 * getters, so they agree on which fields count. Any field may be null, and null is treated as an
 * ordinary value when comparing and hashing.
 */
package com.amazon.identity.auth.device;

public class CustomerInformation {
    
    private String mName;
    
    private String namePron;
    
    private String email;
    
    private String phoneNumber;
    
    /**
     * Package-private, so code outside this package must go through the builder. No argument is
     * checked, so nulls are stored as given.
     */
    CustomerInformation(String mName, String namePron, String email, String phoneNumber) {
        this.mName = mName;
        this.namePron = namePron;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }
    
    /**
     * Collects the fields one setter at a time, and each setter returns the builder for chaining.
     * A field that is never set stays null, and build does no validation, so an empty builder
     * yields an object with all four fields null.
     */
    public static class CustomerInformationBuilder {
        private String name;
        
        private String namePron;
        
        private String email;
        
        private String phoneNumber;
        
        public CustomerInformationBuilder setName(String name) {
            this.name = name;
            return this;
        }
        
        public CustomerInformationBuilder setNamePron(String namePron) {
            this.namePron = namePron;
            return this;
        }
        
        public CustomerInformationBuilder setEmail(String email) {
            this.email = email;
            return this;
        }
        
        public CustomerInformationBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }
        
        /**
         * Each call creates a new object from the builder's current fields, so the builder can be
         * reused and later setter calls do not change objects already built.
         */
        public CustomerInformation build() {
            return new CustomerInformation(this.name,
                                           this.namePron,
                                           this.email,
                                           this.phoneNumber);
        }
        
        public String toString() {
            return "CustomerInformation.CustomerInformationBuilder(name=" + this.name
                                  + ", namePron=" + this.namePron
                                  + ", email=" + this.email
                                  + ", phoneNumber=" + this.phoneNumber
                                  + ")";
        }
    }
    
    /**
     * Lets a subclass that overrides this method refuse equality with a plain CustomerInformation;
     * equals calls it on the other object so the result stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CustomerInformation;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CustomerInformation)) return false;
        final CustomerInformation other = (CustomerInformation) o;
        if (!other.canEqual(this)) return false;
        final Object this$mName = this.getName();
        final Object other$mName = other.getName();
        // Two nulls count as equal, while a null and a non-null do not; the same rule is applied
        // to each of the four fields in turn.
        if (this$mName == null ? other$mName != null : !this$mName.equals(other$mName))
            return false;
        final Object this$namePron = this.getNamePron();
        final Object other$namePron = other.getNamePron();
        if (this$namePron == null ? other$namePron != null : !this$namePron.equals(other$namePron))
            return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email))
            return false;
        final Object this$phoneNumber = this.getPhoneNumber();
        final Object other$phoneNumber = other.getPhoneNumber();
        if (this$phoneNumber == null ? other$phoneNumber != null : !this$phoneNumber
                .equals(other$phoneNumber))
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Folds each field in as result*59 plus that field's hash, using 43 for null; with all
        // four fields null this gives 102, then 6061, then 357642, then 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $mName = this.getName();
        result = result * PRIME + ($mName == null ? 43 : $mName.hashCode());
        final Object $namePron = this.getNamePron();
        result = result * PRIME + ($namePron == null ? 43 : $namePron.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $phoneNumber = this.getPhoneNumber();
        result = result * PRIME + ($phoneNumber == null ? 43 : $phoneNumber.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        return "CustomerInformation(mName=" + this.getName()
                        + ", mNamePron=" + this.getNamePron()
                        + ", mEmail=" + this.getEmail()
                        + ", mPhoneNumber=" + this.getPhoneNumber()
                        + ")";
    }
    
    public String getName() {
        return this.mName;
    }
    
    public String getNamePron() {
        return this.namePron;
    }
    
    public String getEmail() {
        return this.email;
    }
    
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
    
}
