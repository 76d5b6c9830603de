/* Whether a text is a dotted IPv4 address: four numbers 0-255 without leading zeros. */
package com.zalrivik.basics.utils;

public final class IpValidator {
    private IpValidator() {
    }

    public static boolean isValid(String ip) {
        if (ip == null) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // "01" fails on its leading zero, while "0" passes.
            if (part.isEmpty() || part.length() > 3 || !part.matches("\\d+") || (part.length() > 1 && part.startsWith("0"))) {
                return false;
            }
            // Each part has at most three digits, so parseInt cannot overflow; "256" is rejected
            // here.
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
