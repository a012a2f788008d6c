/*
 * Carries the station list of a response as its items.
 */
package com.yandex.scooter.app.models

data class StationResponse(
    val items: List<Station>
)
