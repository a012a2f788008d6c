/*
 * Login and password pair; as a data class, equality compares both strings.
 */
package com.yandex.scooter.app.models

data class AuthRequest(val login: String, val password: String)
