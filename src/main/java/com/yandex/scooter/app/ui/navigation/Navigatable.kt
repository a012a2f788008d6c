/*
 * Lets a view request a screen, with optional data defaulting to null.
 */
package com.yandex.scooter.app.ui.navigation

interface Navigatable {

    fun navigateTo(screen: Screens, data: Any? = null)

}
