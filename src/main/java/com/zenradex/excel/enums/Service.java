/*
 * Social login providers, matched to names without regard to case.
 */
package com.zenradex.excel.enums;

public enum Service {
    FACEBOOK("Facebook"),
    GOOGLE("Google"),
    TWITTER("Twitter");

    private String serviceName;

    Service(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Compares the lowercased input with toString, which is also lowercased, so "FACEBOOK" and
     * "facebook" both give FACEBOOK. An unknown name gives null, and a null name throws
     * NullPointerException.
     */
    public static Service getValue(final String serviceName) {
        for (final Service me : values()) {
            if (me.toString().equals(serviceName.toLowerCase())) {
                return me;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return serviceName.toLowerCase();
    }
}
