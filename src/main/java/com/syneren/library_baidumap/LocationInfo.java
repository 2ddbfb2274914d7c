package com.syneren.library_baidumap;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A location fix (or a failed one, located = false), posted on MessageBus.
 */
@Getter
@AllArgsConstructor
public class LocationInfo {
    /**
     * Check located first. The class comment marks a failed fix by located = false, so the other
     * fields are not a position then.
     */
    private final boolean located;
    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNum;
}
