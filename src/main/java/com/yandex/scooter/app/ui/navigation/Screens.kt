/*
 * The screens Navigator builds; each name also names its back stack entry.
 */
package com.yandex.scooter.app.ui.navigation

enum class Screens {
    AUTH, ORDERS
}
