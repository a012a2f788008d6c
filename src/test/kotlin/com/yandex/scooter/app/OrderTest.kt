/*
 * Tests the orders screen for a logged-in courier: the card contents, the All and Mine tabs, the
 * station filter, accept and finish, pull to refresh and logout. open stores the courier id as
 * LoggedState and launches. It waits for both the All tab's rows and the three stations cached in
 * the MainRepository singleton, then settles the second load. holders() lays out a RecyclerView at
 * a fixed size so that every row is bound and can be read. takeBehindTheAppsBack changes orders
 * through the repository directly, so the list on screen falls behind the backend.
 */
package com.yandex.scooter.app

import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.ui.CustomCrashActivity
import com.yandex.scooter.app.ui.auth.AuthFragment
import com.yandex.scooter.app.ui.base.view.CircleColorView
import com.yandex.scooter.app.ui.main.MainActivity
import com.yandex.scooter.app.ui.orders.OrderAdapter
import com.yandex.scooter.app.ui.orders.OrderFragment
import com.yandex.scooter.app.ui.orders.StationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class OrderTest : AppTestBase() {

    private lateinit var activity: MainActivity
    /**
     * The cast throws if another fragment is on top, so a test fails as soon as the orders screen
     * is gone.
     */
    private val screen get() = activity.screen() as OrderFragment

    /** Opens the orders screen for this courier and waits for the tab's list. */
    private fun open(courierId: Int, count: Int) {
        activity = launch(loggedState = courierId).get()
        // Waiting for the station count as well means the filter dialog has its three entries
        // before a test opens it.
        waitUntil("$count orders") { screen.orderAdapter.itemCount == count && MainRepository.getInstance().stations.size == 3 }
        settle()
    }

    private fun click(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun <T : RecyclerView.ViewHolder> RecyclerView.holders(): List<T> {
        // findViewHolderForAdapterPosition finds only rows that have been laid out. Measuring and
        // laying out at 480 by 4000 pixels binds every row of these short lists.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        @Suppress("UNCHECKED_CAST")
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it) as T }
    }

    private fun cards(): List<OrderAdapter.ViewHolder> = screen.requireView().findViewById<RecyclerView>(R.id.item_rv).holders()

    /**
     * single fails unless exactly one card has this address.
     */
    private fun card(address: String) = cards().single { it.address.text == address }

    /**
     * Each load makes a new drawable, so backgrounds are compared by their constantState.
     */
    private fun drawable(id: Int) = app.getDrawable(id)!!.constantState

    private fun takeBehindTheAppsBack(vararg orderIds: Int) {
        // The repository is pointed at BackendStub first, so these calls reach it even before the
        // app has set its endpoint. Each accept blocks until it is answered and takes the order
        // for courier 2.
        MainRepository.getInstance().updateEndpoint(backend.url)
        orderIds.forEach { MainRepository.getInstance().acceptOrder(it, 2).blockingAwait() }
    }

    @Test
    fun allTabShowsTheOpenOrdersCards() {
        open(courierId = 1, count = 3)
        assertEquals(listOf("Lenina 1", "Mira 2", "Arbat 3"), cards().map { it.address.text.toString() })
        val overdue = card("Mira 2")
        assertEquals("Chistye Prudy", overdue.metroName.text)
        assertEquals("#0072BA", overdue.metroColor.circleColor)
        assertEquals("15.01.2020", overdue.date.text)
        assertEquals("grey", overdue.color.text)
        assertEquals("Boris Sidorov +7 900 000 02 02", "${overdue.firstName.text} ${overdue.lastName.text} ${overdue.phone.text}")
        // The red-stroke background marks "Mira 2", while "Lenina 1" keeps the grey stroke checked
        // below.
        assertEquals(drawable(R.drawable.white_bg_red_stroke_rounded_bg), overdue.orderContainer.background.constantState)
        val due = card("Lenina 1")
        assertEquals("black", due.color.text)
        assertEquals(app.getString(R.string.order_accept), due.acceptButton.text)
        assertEquals(drawable(R.drawable.white_bg_grey_stroke_rounded_bg), due.orderContainer.background.constantState)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.station_filter).visibility)
    }

    @Test
    fun firstLoadsGoToTheSavedBackend() {
        // ServerSocket(0) is closed by use, so nothing listens on the port it found. The cleared
        // station cache forces a new load. The screen must still load from the URL that launch
        // saved, with no error toast.
        MainRepository.getInstance().updateEndpoint(ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" })
        MainRepository.getInstance().stations.clear()
        open(courierId = 1, count = 3)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyAllTabShowsItsTextAndHidesTheFilter() {
        // Once orders 1, 2 and 3 belong to courier 2, the All tab for courier 1 has no rows to
        // wait for.
        takeBehindTheAppsBack(1, 2, 3)
        open(courierId = 1, count = 0)
        val view = screen.requireView()
        assertEquals(app.getString(R.string.empty_list_description), view.findViewById<TextView>(R.id.no_order_description).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.order_empty_list_group).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.station_filter).visibility)
    }

    @Test
    fun mineTabShowsTheCouriersOwnOrdersOrItsEmptyText() {
        open(courierId = 1, count = 3)
        click(R.id.tab_mine)
        waitUntil("own orders") { cards().map { it.address.text } == listOf("Tverskaya 4", "Pokrovka 5") }
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.station_filter).visibility)

        // Relaunching as courier 7 still shows the three open orders, but the Mine tab then has
        // none.
        open(courierId = 7, count = 3)
        click(R.id.tab_mine)
        waitUntil("empty own list") { screen.orderAdapter.itemCount == 0 }
        assertEquals(app.getString(R.string.empty_mine_list_description), screen.requireView().findViewById<TextView>(R.id.no_order_description).text)
    }

    @Test
    fun tapShowsAndHidesTheFullCard() {
        open(courierId = 1, count = 3)
        val card = cards().first()
        assertEquals(View.GONE, card.fullCardGroup.visibility)
        card.itemView.performClick()
        assertEquals(View.VISIBLE, card.fullCardGroup.visibility)
        card.itemView.performClick()
        assertEquals(View.GONE, card.fullCardGroup.visibility)
    }

    @Test
    fun stationFilterReloadsTheAllTabForTheCheckedStations() {
        open(courierId = 1, count = 3)
        click(R.id.station_filter)
        // Checking the second station, "Chistye Prudy", and confirming reloads the All tab with
        // only the orders at that station. BackendStub keeps orders whose metroStation is in the
        // nearestStation list, which here leaves just "Mira 2" (see its metro at 504).
        val stations = dialog().findViewById<RecyclerView>(R.id.station_recycler).holders<StationAdapter.ViewHolder>()
        assertEquals(listOf("Sokolniki", "Chistye Prudy", "Lubyanka"), stations.map { it.title.text.toString() })
        assertEquals("#0072BA", stations[1].color.circleColor)
        stations[1].check.isChecked = true
        dialog().click(R.id.button)
        waitUntil("filtered list") { cards().map { it.address.text } == listOf("Mira 2") }
        assertFalse(dialog().isShowing)
    }

    @Test
    fun acceptingSendsItRemovesTheRowAndSetsTheReminder() {
        open(courierId = 1, count = 3)
        card("Lenina 1").acceptButton.performClick()
        assertEquals(app.getString(R.string.order_accept_title), dialog().findViewById<TextView>(R.id.dialog_title).text)
        dialog().click(R.id.dialog_button_yes)
        assertEquals("Order accepted", ShadowToast.getTextOfLatestToast())
        // The accepted row leaves the All tab, so 3 rows become 2. The backend then holds
        // courierId 1 and status 1 for order 1.
        waitUntil("row removed") { screen.orderAdapter.itemCount == 2 }
        assertEquals(1, backend.order(1)!!["courierId"].asInt)
        assertEquals(1, backend.order(1)!!["status"].asInt)

        // Accepting also schedules an alarm whose intent goes to AlarmReceiver with the address as
        // ARG_TITLE.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        val reminder = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, reminder.component!!.className)
        assertEquals("Lenina 1", reminder.getStringExtra(AlarmReceiver.ARG_TITLE))
    }

    @Test
    fun acceptingATakenOrderShowsTheErrorThenTheCrashScreen() {
        open(courierId = 1, count = 3)
        // Order 1 is taken by courier 2 while the screen still shows it, so BackendStub answers
        // the accept with 409. The error goes on to the crash handler, which ends the process, so
        // the tap runs inside crashHandled.
        takeBehindTheAppsBack(1)
        card("Lenina 1").acceptButton.performClick()
        crashHandled {
            dialog().click(R.id.dialog_button_yes)
            waitUntil("error") { ShadowToast.getTextOfLatestToast() != "Order accepted" }
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("409"))
        val crash = shadowOf(app).nextStartedActivity
        assertEquals(CustomCrashActivity::class.java.name, crash.component!!.className)
        // The refused accept leaves the order with courier 2.
        assertEquals(2, backend.order(1)!!["courierId"].asInt)
    }

    @Test
    fun finishingMovesTheOrderToTheEndAsFinished() {
        open(courierId = 1, count = 3)
        click(R.id.tab_mine)
        waitUntil("own orders") { cards().size == 2 }
        // On the Mine tab the same button finishes the order, which the dialog title shows.
        card("Tverskaya 4").acceptButton.performClick()
        assertEquals(app.getString(R.string.order_finish_title), dialog().findViewById<TextView>(R.id.dialog_title).text)
        dialog().click(R.id.dialog_button_yes)
        // A finished order moves to the end of the list with a disabled button, and the backend
        // gives it status 2.
        waitUntil("finished order last") { cards().last().address.text == "Tverskaya 4" }
        val finished = cards().last().acceptButton
        assertEquals(app.getString(R.string.order_finished), finished.text)
        assertFalse(finished.isEnabled)
        assertEquals(2, backend.order(4)!!["status"].asInt)
    }

    @Test
    fun pullToRefreshReloadsTheActiveTabKeepingTheFilter() {
        open(courierId = 1, count = 3)
        val refresh = screen.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_container)
        // SwipeRefreshLayout offers no public way to fire its listener. The private mListener is
        // read by reflection and called as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener
        click(R.id.station_filter)
        // The first station, "Sokolniki", filters the All tab down to "Lenina 1".
        dialog().findViewById<RecyclerView>(R.id.station_recycler).holders<StationAdapter.ViewHolder>()[0].check.isChecked = true
        dialog().click(R.id.button)
        waitUntil("filtered list") { cards().map { it.address.text } == listOf("Lenina 1") }

        // Taking "Lenina 1" away and refreshing leaves the filtered list empty. The filter must
        // stay visible, unlike the empty unfiltered tab at 532, and the spinner must stop.
        takeBehindTheAppsBack(1)
        listener.onRefresh()
        waitUntil("refreshed filtered list") { screen.orderAdapter.itemCount == 0 }
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.station_filter).visibility)
        assertFalse(refresh.isRefreshing)

        click(R.id.tab_mine)
        waitUntil("own orders") { cards().size == 2 }
        // Order 3 is given to courier 1 behind the screen's back, so the Mine tab refresh must
        // list it first.
        MainRepository.getInstance().acceptOrder(3, 1).blockingAwait()
        listener.onRefresh()
        waitUntil("refreshed own orders") { cards().map { it.address.text } == listOf("Arbat 3", "Tverskaya 4", "Pokrovka 5") }
    }

    @Test
    fun leavingDuringALoadDropsItsAnswer() {
        open(courierId = 1, count = 3)
        // The held lock keeps the Mine tab's load waiting until logout has opened the login
        // screen. Its late answer must not replace that screen.
        synchronized(backend) {
            click(R.id.tab_mine)
            click(R.id.logout_button)
            dialog().click(R.id.dialog_button_yes)
        }
        settle()
        assertTrue(activity.screen() is AuthFragment)
    }

    @Test
    fun logoutAsksThenOpensTheLoginScreen() {
        open(courierId = 1, count = 3)
        click(R.id.logout_button)
        assertEquals(app.getString(R.string.logout_title), dialog().findViewById<TextView>(R.id.dialog_title).text)
        dialog().click(R.id.dialog_button_yes)
        // The default of 0 makes this check prove that logout wrote -1.
        assertEquals(-1, prefs.getInt("LoggedState", 0))
        assertTrue(activity.screen() is AuthFragment)
    }
}
