package io.foxtrot.android.sdk.auth.controllers;

import androidx.annotation.Keep;

/**
 * Why a login failed.
 */
@Keep
public enum LoginError {
    /** The server refused the api key or login token. */
    INVALID_API_KEY,
    /** There is no stored session of this driver to resume. */
    INVALID_RESUME_STATE,
    /** The server could not be reached. */
    NETWORK_ERROR
}
