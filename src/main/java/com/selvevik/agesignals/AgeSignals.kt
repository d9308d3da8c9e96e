/*
 * Asks for a user's age verification status, either from the Google Play Age Signals API or from a
 * content provider named by an authority and a path. It reports the answer through one
 * AgeSignalsCallBack as verified, supervised (with an age range, an id and an approval date),
 * unknown, or an error. Each public check method stores the callback and a tag suffix on the
 * instance, then starts a retry counter at zero. The Play path runs asynchronously through Task
 * listeners, while the provider path queries synchronously on the calling thread. Because
 * callBack, contentUri and tag are instance fields, a second check on the same instance replaces
 * the callback that the first one reports to.
 */
package com.selvevik.agesignals

import android.content.Context
import android.net.Uri
import android.database.Cursor
import android.util.Log
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.model.AgeSignalsErrorCode
import com.google.android.play.agesignals.model.AgeSignalsVerificationStatus
import java.text.SimpleDateFormat
import java.util.Locale

class AgeSignals(private val context: Context) {

    /**
     * This counts retries, not attempts: counters start at 0 and retry while below 3, so one check
     * makes at most 4 Play API calls or 4 provider queries.
     */
    private val maxRetries = 3
    /**
     * Only checkAgeSignalsAmazon sets this; while it is null, queryProviderWithRetry reports an
     * error instead of querying.
     */
    private var contentUri: Uri?=null
    private var tag = "AgeSignals"
    /**
     * A public check method must assign this before either retry method runs, because every result
     * path calls it; each check replaces it.
     */
    private lateinit var callBack : AgeSignalsCallBack

    private fun checkAgeSignalsWithRetry(retryCount: Int) {
        // A new manager and request are built on every attempt, so a retry repeats the whole call
        // rather than reusing the failed task.
        val ageSignalsManager = AgeSignalsManagerFactory.create(context)
        val task = ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build())

        task.addOnSuccessListener { result ->
            Log.i(tag, "연령 체크 성공")

            // Missing values become "" for the id and the date, while the age bounds stay nullable
            // and are sent below as -1; for example, a null ageUpper reaches onSupervised as -1.
            val installId = result.installId() ?: ""
            val ageLower = result.ageLower()
            val ageUpper = result.ageUpper()
            val mostRecentApprovalDate = result.mostRecentApprovalDate()
            val mostRecentApprovalDateStr = mostRecentApprovalDate?.let {
                // The date is passed as zero-padded year-month-day text in the default locale.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
            } ?: ""

            // Status codes are mapped by hand. Any code but VERIFIED and the three SUPERVISED ones,
            // including a null status, goes to onUnknown with the code as text, or "" when null.
            when (result.userStatus()) {
                AgeSignalsVerificationStatus.VERIFIED -> {
                    Log.i(tag, "UserStatus is VERIFIED")
                    // 연령 인증 완료
                    callBack.onVerified()
                }
                AgeSignalsVerificationStatus.SUPERVISED_APPROVAL_DENIED -> {
                    Log.i(tag, "UserStatus is SUPERVISED_APPROVAL_DENIED")
                    // 감독자가 부모/보호자의 동의 요청을 거부함
                    callBack.onSupervised(
                        ageLower ?: -1,
                        ageUpper ?: -1,
                        "SUPERVISED_APPROVAL_DENIED",
                        installId,
                        mostRecentApprovalDateStr
                    )
                }
                AgeSignalsVerificationStatus.SUPERVISED_APPROVAL_PENDING -> {
                    Log.i(tag, "UserStatus is SUPERVISED_APPROVAL_PENDING")
                    // 감독자가 부모/보호자의 동의를 기다리는 중
                    callBack.onSupervised(
                        ageLower ?: -1,
                        ageUpper ?: -1,
                        "SUPERVISED_APPROVAL_PENDING",
                        installId,
                        mostRecentApprovalDateStr
                    )
                }
                AgeSignalsVerificationStatus.SUPERVISED -> {
                    Log.i(tag, "UserStatus is SUPERVISED")
                    // 감독자가 승인한 사용자
                    callBack.onSupervised(
                        ageLower ?: -1,
                        ageUpper ?: -1,
                        "SUPERVISED",
                        installId,
                        mostRecentApprovalDateStr
                    )
                }
                AgeSignalsVerificationStatus.UNKNOWN, AgeSignalsVerificationStatus.DECLARED -> {
                    callBack.onUnknown((result.userStatus() ?: "").toString())
                }

                else -> {
                    callBack.onUnknown((result.userStatus() ?: "").toString())
                }
            }
        }.addOnFailureListener { exception ->
            // 오류 처리
            if (exception is AgeSignalsException) {
                val errorCode = exception.errorCode
                val errorMessage = getErrorMessage(errorCode)

                // INTERNAL_ERROR (-100) and APP_NOT_OWNED (-9) are not retried
                if (errorCode == AgeSignalsErrorCode.INTERNAL_ERROR || errorCode == AgeSignalsErrorCode.APP_NOT_OWNED) {
                    callBack.onError(errorMessage)
                    return@addOnFailureListener
                }

                // The retry is issued at once from the failure listener, with no delay. Every
                // other AgeSignalsException code, such as NETWORK_ERROR, uses up the maxRetries
                // retries before onError receives the last code's name.
                if (retryCount < maxRetries) {
                    checkAgeSignalsWithRetry(retryCount + 1)
                } else {
                    callBack.onError(errorMessage)
                }
            } else {
                // Exceptions that are not AgeSignalsException are reported once, with no retry.
                callBack.onError(exception.message ?: "No Message")
            }
        }
    }

    /**
     * Turns an AgeSignalsErrorCode into its constant name for onError; an unmapped code n becomes
     * "UNKNOWN_ERROR(n)".
     */
    private fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            AgeSignalsErrorCode.APP_NOT_OWNED -> "APP_NOT_OWNED"
            AgeSignalsErrorCode.CLIENT_TRANSIENT_ERROR -> "CLIENT_TRANSIENT_ERROR"
            AgeSignalsErrorCode.PLAY_SERVICES_VERSION_OUTDATED -> "PLAY_SERVICES_VERSION_OUTDATED"
            AgeSignalsErrorCode.PLAY_STORE_VERSION_OUTDATED -> "PLAY_STORE_VERSION_OUTDATED"
            AgeSignalsErrorCode.CANNOT_BIND_TO_SERVICE -> "CANNOT_BIND_TO_SERVICE"
            AgeSignalsErrorCode.PLAY_SERVICES_NOT_FOUND -> "PLAY_SERVICES_NOT_FOUND"
            AgeSignalsErrorCode.NETWORK_ERROR -> "NETWORK_ERROR"
            AgeSignalsErrorCode.PLAY_STORE_NOT_FOUND -> "PLAY_STORE_NOT_FOUND"
            AgeSignalsErrorCode.API_NOT_AVAILABLE -> "API_NOT_AVAILABLE"
            AgeSignalsErrorCode.INTERNAL_ERROR -> "INTERNAL_ERROR"
            else -> "UNKNOWN_ERROR($errorCode)"
        }
    }

    /**
     * Amazon
     * Call this at App Start
     * @param path content path appended to the authority
     * @param authority content provider authority
     */
    fun checkAgeSignalsAmazon(callBack: AgeSignalsCallBack, path: String, authority: String) {
        this.callBack = callBack
        this.contentUri = Uri.parse("content://$authority$path")
        this.tag = "$tag-Amazon"
        // The provider is queried synchronously on the caller's thread, so the callback fires
        // before this method returns.
        queryProviderWithRetry(0)
    }

    /**
     * Google Android
     * Call this at App Start
     */
    fun checkAgeSignalsAndroid(callBack: AgeSignalsCallBack) {
        this.callBack = callBack
        this.tag = "$tag-Android"
        // This returns right after starting the task; the callback fires later from the task's
        // listeners.
        checkAgeSignalsWithRetry(0)
    }

    private fun queryProviderWithRetry(retryCount: Int) {
        // Any exception inside this block ends in onError with its message, including one thrown
        // by a callback method.
        try {
            val uri = this.contentUri
            if (uri == null) {
                Log.e(tag, "CONTENT_URI is null")
                callBack.onError("CONTENT_URI not initialized")
                return
            }
            // Null projection, selection and sort order ask for every column of every row, but
            // only the first row is read.
            val projection = null // 모든 필드 가져오기
            val selection = null // 필터링 안함
            val selectionArgs = null
            val sortOrder = null

            val cursor = context.contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )

            if (cursor == null) {
                callBack.onError("Query returned null")
                return
            }

            // use closes the cursor when the block ends; a retry runs inside it, so the earlier
            // cursor stays open until the nested query returns.
            cursor.use {
                if (it.moveToFirst()) {
                    // A missing responseStatus column gives "", which matches no ResponseStatus
                    // and falls to the null branch below.
                    val responseStatus = it.getColumnIndex("responseStatus").let { index ->
                        if (index >= 0) it.getString(index) else ""
                    }

                    // The match is on the exact, case-sensitive constant name, so "success" would
                    // not count as SUCCESS.
                    val status = ResponseStatus.entries.firstOrNull { status -> status.name == responseStatus }

                    Log.i(tag, "ResponseStatus: $responseStatus")

                    when (status) {
                        ResponseStatus.SUCCESS -> {
                            // 성공적인 응답 처리
                            handleSuccessResponse(it)
                        }
                        ResponseStatus.APP_NOT_OWNED -> {
                            callBack.onError("APP_NOT_OWNED")
                        }
                        ResponseStatus.INTERNAL_ERROR -> {
                            callBack.onError("INTERNAL_ERROR")
                        }
                        ResponseStatus.INTERNAL_TRANSIENT_ERROR -> {
                            // Only this status is retried, at once and with no delay, up to
                            // maxRetries re-queries; every other status ends in a callback on the
                            // first answer.
                            if (retryCount < maxRetries) {
                                queryProviderWithRetry(retryCount + 1)
                            } else {
                                callBack.onError("INTERNAL_TRANSIENT_ERROR - Max retries exceeded")
                            }
                        }
                        ResponseStatus.FEATURE_NOT_SUPPORTED -> {
                            callBack.onError("FEATURE_NOT_SUPPORTED")
                        }
                        null -> {
                            callBack.onError("Unknown response status")
                        }
                    }
                } else {
                    callBack.onError("No data available")
                }
            }
        } catch (e: Exception) {
            callBack.onError(e.message ?: "No Message")
        }
    }

    /**
     * Reads the row that moveToFirst already selected. Text columns that are absent become "", and
     * age columns that are absent or SQL NULL become null, which is sent as -1.
     */
    private fun handleSuccessResponse(cursor: Cursor) {
        val userStatus = cursor.getColumnIndex("userStatus").let { index ->
            if (index >= 0) cursor.getString(index) else ""
        }

        val ageLower = cursor.getColumnIndex("ageLower").let { index ->
            if (index >= 0 && !cursor.isNull(index)) cursor.getInt(index) else null
        }

        val ageUpper = cursor.getColumnIndex("ageUpper").let { index ->
            if (index >= 0 && !cursor.isNull(index)) cursor.getInt(index) else null
        }

        val userId = cursor.getColumnIndex("userId").let { index ->
            if (index >= 0) cursor.getString(index) else ""
        }

        val mostRecentApprovalDate = cursor.getColumnIndex("mostRecentApprovalDate").let { index ->
            if (index >= 0) cursor.getString(index) else ""
        }

        when (userStatus) {
            // getString returns null for an SQL NULL value, so a NULL, absent or empty userStatus
            // all report NOT_ELIGIBLE through onUnknown.
            null, "" -> {
                Log.i(tag, "UserStatus is empty (laws don't apply)")
                callBack.onUnknown("NOT_ELIGIBLE")
            }
            "VERIFIED" -> {
                Log.i(tag, "UserStatus is VERIFIED")
                // 연령 인증 완료
                callBack.onVerified()
            }
            "SUPERVISED" -> {
                Log.i(tag, "UserStatus is SUPERVISED")
                // 감독자가 승인한 사용자
                callBack.onSupervised(
                    ageLower ?: -1,
                    ageUpper ?: -1,
                    "SUPERVISED",
                    userId,
                    mostRecentApprovalDate
                )
            }
            "CONSENT_NOT_GRANTED" -> {
                Log.i(tag, "UserStatus is CONSENT_NOT_GRANTED")
                // Consent that was not granted is still reported through onSupervised with this
                // status text, not through onError.
                callBack.onSupervised(
                    ageLower ?: -1,
                    ageUpper ?: -1,
                    "CONSENT_NOT_GRANTED",
                    userId,
                    mostRecentApprovalDate
                )
            }
            "UNKNOWN" -> {
                callBack.onUnknown(userStatus)
            }
            else -> {
                // Any other text, including a different letter case such as "verified", is
                // reported as an error, not as unknown.
                callBack.onError("UNEXPECTED_USER_STATUS: $userStatus")
            }
        }
    }

}
