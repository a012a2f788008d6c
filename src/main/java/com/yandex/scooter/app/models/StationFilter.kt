/*
 * Wraps a list of nearest-station strings, and prints as that list alone.
 */
package com.yandex.scooter.app.models

data class StationFilter(
    val nearestStation: List<String>
) {
    override fun toString(): String = nearestStation.toString()
}
