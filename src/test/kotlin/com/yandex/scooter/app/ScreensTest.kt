/*
 * Tests the reminder notification, the back stack, the crash screen and the offline dialog.
 * reminderTap sends the reminder broadcast straight to AlarmReceiver and returns the saved intent
 * behind the posted notification. A test uses that intent either to launch the app or to deliver
 * it to a running activity.
 */
package com.yandex.scooter.app

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yandex.scooter.app.ui.CustomCrashActivity
import com.yandex.scooter.app.ui.main.MainActivity
import com.yandex.scooter.app.ui.orders.OrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTestBase() {

    /** Fires the reminder as the alarm does and returns the intent that a tap on it sends. */
    private fun reminderTap(address: String): Intent {
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).putExtra(AlarmReceiver.ARG_TITLE, address))
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The notification text names the address in double quotes.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT)!!.contains("\"$address\""))
        return shadowOf(notification.contentIntent).savedIntent
    }

    /**
     * The Mine tab is recognized by isAllTab being false together with courier 1's two own orders.
     */
    private fun MainActivity.showsMineTab() = (screen() as? OrderFragment)?.let { !it.isAllTab && it.orderAdapter.itemCount == 2 } == true

    @Test
    fun reminderNamesTheOrderAndItsTapOpensTheMineTab() {
        val activity = launch(loggedState = 1, intent = reminderTap("Lenina 1")).get()
        waitUntil("Mine tab") { activity.showsMineTab() }
    }

    @Test
    fun backPopsTheTopScreenAndLeavesFromTheLast() {
        val controller = launch(loggedState = 1)
        val activity = controller.get()
        waitUntil("All tab") { (activity.screen() as OrderFragment).orderAdapter.itemCount == 3 }
        settle()
        // Delivering the reminder to the running activity puts the Mine tab over the All tab, so
        // the back stack holds 2 entries.
        controller.newIntent(reminderTap("Mira 2"))
        waitUntil("Mine tab over All") { activity.showsMineTab() }
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)

        activity.onBackPressed()
        waitUntil("All tab") { (activity.screen() as OrderFragment).let { it.isAllTab && it.orderAdapter.itemCount == 3 } }
        settle()
        assertFalse(activity.isFinishing)

        // With only one screen left, back finishes the activity.
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun crashScreenShowsCopiesAndRestarts() {
        launch(loggedState = 1)
        crashHandled {
            // crashHandled has installed the crash library's handler, and it is called directly
            // with an exception. It starts CustomCrashActivity, which the test then builds from
            // the started intent.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        }
        val crash = Robolectric.buildActivity(CustomCrashActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val details = crash.findViewById<TextView>(R.id.stack).text.toString()
        assertTrue(details.contains("IllegalStateException: boom"))

        crash.findViewById<View>(R.id.copy_stack).performClick()
        assertEquals(details, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("Скопировано", ShadowToast.getTextOfLatestToast())

        // Restart ends the process again, so it too runs inside crashHandled. It starts
        // MainActivity afresh.
        crashHandled { crash.findViewById<View>(R.id.restart_app).performClick() }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineShowsTheNoInternetDialogForTheScreenSize() {
        // With no active network, launch shows the no-internet dialog. Its text is the first child
        // in the OK button's parent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = launch(loggedState = 1).get()
        fun noInternetTextSize(): Float {
            val ok = dialog().findViewById<View>(R.id.dialog_button_ok)
            return ((ok.parent as ViewGroup).getChildAt(0) as TextView).textSize
        }
        assertEquals(20f, noInternetTextSize())
        dialog().click(R.id.dialog_button_ok)
        assertFalse(dialog().isShowing)

        // After switching to a 400 by 700 dp screen, the dialog shown for the tab tap uses the
        // smaller text size of 14. The screen stays on the All tab.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp")
        activity.findViewById<View>(R.id.tab_mine).performClick()
        assertEquals(14f, noInternetTextSize())
        assertTrue((activity.screen() as OrderFragment).isAllTab)
    }
}
