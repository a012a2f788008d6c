/*
 * Tests the login screen through MainActivity against BackendStub. Each test fills the fields,
 * taps a button, and then checks the screen shown, the dialogs and toasts, and the values in the
 * shared preferences. The backend URL tests open the hidden URL field with show_back. They check
 * that a URL typed without its trailing slash is saved with one (entered without "/", read back as
 * backend.url). They also check that an empty or rejected URL leaves the saved value as launch
 * wrote it.
 */
package com.yandex.scooter.app

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.main.MainActivity
import com.yandex.scooter.app.ui.orders.OrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTestBase() {

    /**
     * Only the main looper is idled here, so click handlers and dialogs have run on return. A
     * network answer lands later, so callers wait for it with waitUntil.
     */
    private fun MainActivity.logIn(login: String, password: String) {
        findViewById<EditText>(R.id.auth_login_input).setText(login)
        findViewById<EditText>(R.id.auth_password_input).setText(password)
        findViewById<View>(R.id.auth_login_button).performClick()
        idle()
    }

    @Test
    fun loginSavesTheCourierIdAndOpensOrders() {
        val activity = launch().get()
        activity.logIn("olga", "4321")
        waitUntil("orders screen") { activity.screen() is OrderFragment }
        // The courier id from the answer is stored under LoggedState. Logging in as "olga" gives
        // 2, and the default of -1 stands for nothing stored.
        assertEquals(2, prefs.getInt("LoggedState", -1))
    }

    @Test
    fun incorrectDataShowsTheDialogAndSendsNothing() {
        val activity = launch().get()
        // An empty login and the pair "ivan"/"12345" must both be refused before any request. The
        // dialog is already showing once logIn returns, and closing it is checked on each round.
        for ((login, password) in listOf("" to "1234", "ivan" to "12345")) {
            activity.logIn(login, password)
            assertEquals(app.getString(R.string.auth_incorrect_data), dialog().findViewById<TextView>(R.id.dialog_title).text)
            dialog().click(R.id.dialog_button)
            assertFalse(dialog().isShowing)
        }
        // This gives any request that did go out time to return and show a toast. No toast and a
        // login screen that is still open then mean nothing was answered.
        Thread.sleep(300)
        idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(activity.screen() is AuthFragment)
    }

    @Test
    fun refusedLoginShowsTheErrorToast() {
        val activity = launch().get()
        activity.logIn("ivan", "4321")
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        // BackendStub answers an unknown login and password with 404, and the toast carries that
        // code. LoggedState stays unset.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"))
        assertTrue(activity.screen() is AuthFragment)
        assertEquals(-1, prefs.getInt("LoggedState", -1))
    }

    @Test
    fun forgotPasswordShowsItsDialog() {
        val activity = launch().get()
        activity.findViewById<View>(R.id.auth_forgot_password).performClick()
        assertEquals(app.getString(R.string.auth_forgot_dialog_title), dialog().findViewById<TextView>(R.id.dialog_title).text)
    }

    @Test
    fun backendUrlIsSavedAndUsedForLoginAndOrders() {
        // With a null backendUrl, launch writes no BACKEND_URL, so only the URL entered below is
        // used.
        val activity = launch(backendUrl = null).get()
        val url = activity.findViewById<EditText>(R.id.url_edit)
        val ok = activity.findViewById<View>(R.id.ok_button)
        activity.findViewById<View>(R.id.show_back).performClick()
        assertEquals(View.VISIBLE, url.visibility)
        assertEquals(View.VISIBLE, ok.visibility)

        url.setText(backend.url.removeSuffix("/"))
        ok.performClick()
        assertEquals(backend.url, prefs.getString("BACKEND_URL", null))
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, url.visibility)

        // The three orders must come from the URL saved here, because no other URL was stored.
        activity.logIn("ivan", "1234")
        waitUntil("orders from the saved backend") {
            (activity.screen() as? OrderFragment)?.orderAdapter?.itemCount == 3
        }
    }

    @Test
    fun emptyOrRejectedBackendUrlIsNotSaved() {
        val activity = launch().get()
        activity.findViewById<View>(R.id.show_back).performClick()
        activity.findViewById<View>(R.id.ok_button).performClick()
        assertEquals("Enter url!", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.url_edit).setText("localhost")
        activity.findViewById<View>(R.id.ok_button).performClick()
        assertEquals("Incorrect URL", ShadowToast.getTextOfLatestToast())
        // Both refusals keep the value that launch saved.
        assertEquals(backend.url, prefs.getString("BACKEND_URL", null))
    }

    @Test
    fun leavingDuringLoginDropsItsAnswer() {
        val activity = launch().get()
        // BackendStub answers each call inside synchronized(this). Holding its lock here keeps the
        // login answer waiting until back has left the screen. settle then lets that late answer
        // land, and it must store nothing.
        synchronized(backend) {
            activity.logIn("olga", "4321")
            activity.onBackPressed()
            idle()
        }
        settle()
        assertEquals(-1, prefs.getInt("LoggedState", -1))
    }
}
