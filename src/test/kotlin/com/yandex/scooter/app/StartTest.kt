/*
 * Checks which screen opens at start from the stored LoggedState, and how a saved URL that is
 * rejected is reported while the app still works.
 */
package com.yandex.scooter.app

import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.orders.OrderFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    @Test
    fun startOpensLoginWhenLoggedOutAndOrdersWhenLoggedIn() {
        assertTrue(launch().get().screen() is AuthFragment)
        // A stored -1 opens the login screen, as no stored value does.
        prefs.edit().putInt("LoggedState", -1).apply()
        assertTrue(launch().get().screen() is AuthFragment)
        assertTrue(launch(loggedState = 1).get().screen() is OrderFragment)
    }

    @Test
    fun startWithARejectedSavedUrlShowsItsError() {
        // "not a url/" is refused with the "Incorrect URL" toast on both the login and the orders
        // screen.
        assertTrue(launch(backendUrl = "not a url/").get().screen() is AuthFragment)
        assertTrue(ShadowToast.showedToast("Incorrect URL"))
        ShadowToast.reset()
        // The repository is pointed at BackendStub, so courier 1's three orders still load despite
        // the rejected saved URL.
        MainRepository.getInstance().updateEndpoint(backend.url)
        val orders = launch(loggedState = 1, backendUrl = "not a url/").get().screen() as OrderFragment
        assertTrue(ShadowToast.showedToast("Incorrect URL"))
        waitUntil("orders from the URL in use") { orders.orderAdapter.itemCount == 3 }
        // This lets the screen's second load land before the test ends.
        settle()
    }
}
