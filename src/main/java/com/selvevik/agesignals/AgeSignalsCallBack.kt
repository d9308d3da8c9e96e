/*
 * Callback contract for one age-signal outcome: supervised (nullable age bounds plus string
 * details), verified, unknown, or error.
 */
package com.selvevik.agesignals

interface AgeSignalsCallBack {
    fun onSupervised(
        ageLower: Int?,
        ageUpper: Int?,
        result: String,
        id: String,
        mostRecentApprovalDate: String,
    )
    fun onVerified()
    fun onUnknown(status: String)
    fun onError(errorMessage: String)
}
