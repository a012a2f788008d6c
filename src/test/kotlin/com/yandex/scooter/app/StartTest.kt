package com.yandex.scooter.app

import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.orders.OrderFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    @Test
    fun startOpensLoginWhenLoggedOutAndOrdersWhenLoggedIn() {
        assertTrue(launch().get().screen() is AuthFragment)
        prefs.edit().putInt("LoggedState", -1).apply()
        assertTrue(launch().get().screen() is AuthFragment)
        assertTrue(launch(loggedState = 1).get().screen() is OrderFragment)
    }
}
