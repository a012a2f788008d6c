/*
 * Enum of two color values; Order keeps its colors as plain strings, not as this enum.
 */
package com.yandex.scooter.app.models

enum class Color {
    BLACK,
    GREY
}
