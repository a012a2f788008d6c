/*
 * Holds one station's number, name and color, plus a mutable selection flag.
 */
package com.yandex.scooter.app.models

data class Station(
    val number: String,
    val name: String,
    val color: String,
    var checked: Boolean = false
)
