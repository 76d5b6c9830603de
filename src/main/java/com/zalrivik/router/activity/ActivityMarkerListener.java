/*
 * Declares no methods at all, so implementing it adds only the type.
 */
package com.zalrivik.router.activity;

public interface ActivityMarkerListener {
}
