/*
 * Authentication result that carries only a numeric id.
 */
package com.yandex.scooter.app.models

data class AuthResponse(val id: Int)
