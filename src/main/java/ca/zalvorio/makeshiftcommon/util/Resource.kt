/*
 * Sealed result wrapper: Success, Error carrying an optional ChatBotErrorDetail, or Loading, each
 * optionally holding data.
 */
package ca.zalvorio.makeshiftcommon.util

sealed class Resource<T> {
    data class Success<T>(
        val data: T?
    ) : Resource<T>()

    data class Error<T>(
        val error: ChatBotErrorDetail?,
        val data: T? = null
    ) : Resource<T>()

    data class Loading<T>(
        val data: T? = null
    ) : Resource<T>()
}
