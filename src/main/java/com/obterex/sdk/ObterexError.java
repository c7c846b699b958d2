package com.obterex.sdk;

/**
 * Why an SDK request failed.
 */
public enum ObterexError {
    /** The payment server answered, but not with status 1 and a channel list. */
    NonSuccessGetLocalPackagesResponse,
    /** The payment server's answer was not in its format. */
    ErrorParsingGetLocalPackagesResponse,
    /** The payment server could not be reached. */
    ErrorSendingGetLocalPackagesRequest
}
