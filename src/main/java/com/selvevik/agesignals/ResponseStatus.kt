/*
 * Lists the provider responseStatus values, matched against each constant's exact name.
 */
package com.selvevik.agesignals

enum class ResponseStatus {
    SUCCESS,
    APP_NOT_OWNED,
    INTERNAL_TRANSIENT_ERROR,
    INTERNAL_ERROR,
    FEATURE_NOT_SUPPORTED
}
