/*
 * Pairs a Status with its payload: loading carries neither data nor message, success only data,
 * error only the message.
 */
package com.garrilix.common.network

/** A request's state with its data or error message. */
class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String?): Resource<T> = Resource(Status.ERROR, null, message)
    }
}
