// Stand-in for the AWS Mobile SDK's Regions (the maker's SDK; its services are servers that can't be had here).
package com.amazonaws.regions;

/** AWS regions the app uses. */
public enum Regions {
    AP_SOUTH_1("ap-south-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
