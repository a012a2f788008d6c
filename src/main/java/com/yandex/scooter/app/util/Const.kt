/*
 * Holds compile-time string constants for server base addresses and key names, read statically
 * through the companion object.
 */
package com.yandex.scooter.app.util

class Const {

    companion object {
        /**
         * Its value is its own name, so it serves as a lookup key rather than an address.
         */
        const val BACKEND_URL = "BACKEND_URL"
        const val BASE_URL = "https://scooter-backend.example:80/"
        const val BASE_URL_COLLIDER = "http://192.168.11.32/"


        const val DEFAULT_SHARED = "YandexScooterShared"
        const val SHARED_LOGGED_STATE = "LoggedState"
    }

}
