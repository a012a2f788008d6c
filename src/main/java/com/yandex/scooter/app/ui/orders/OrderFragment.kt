/*
 * Shows orders in two tabs, all orders filtered by the chosen stations and the user's own ("mine")
 * orders, and passes user actions to an injected OrderContract.Presenter. The presenter answers
 * through the View callbacks showData, acceptOrder and finishOrder, which update the OrderAdapter
 * list, the empty state and the station filter button. The isAllTab flag and the selectedStations
 * list are shared by the tab buttons, pull-to-refresh, the station dialog and onResume, and they
 * decide which load is requested. Accepting an order also schedules an alarm that sends a
 * broadcast to AlarmReceiver ahead of the order's delivery time. The presenter must be injected,
 * then attached in onCreate, before any of these callbacks can run.
 */
package com.yandex.scooter.app.ui.orders

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yandex.scooter.app.AlarmReceiver
import com.yandex.scooter.app.R
import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.di.component.DaggerFragmentComponent
import com.yandex.scooter.app.di.component.FragmentComponent
import com.yandex.scooter.app.di.module.FragmentModule
import com.yandex.scooter.app.models.Order
import com.yandex.scooter.app.models.Station
import com.yandex.scooter.app.models.Status
import com.yandex.scooter.app.ui.base.BaseFragment
import com.yandex.scooter.app.ui.navigation.Screens
import com.yandex.scooter.app.util.Const

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

class OrderFragment : BaseFragment(), OrderContract.View {
    @Inject
    lateinit var presenter: OrderContract.Presenter
    lateinit var tabAll: TextView
    lateinit var tabMine: TextView
    /**
     * True while the All tab is shown; every reload and every showData call checks it to pick the
     * tab's load and empty-state text.
     */
    var isAllTab = true
    lateinit var orderAdapter: OrderAdapter
    /**
     * Stations checked in the last confirmed station dialog; passed on every All-tab load, and
     * empty means no station filter was chosen.
     */
    var selectedStations = mutableListOf<Station>()
    /**
     * One adapter is kept for the fragment's life, so each opening of the station dialog shows the
     * same station list and check marks until showData replaces its data.
     */
    private val stationAdapter = StationAdapter()
    private lateinit var pullRefreshContainer: SwipeRefreshLayout
    private lateinit var orderListGroup: Group
    private lateinit var orderEmptyListGroup: Group

    /**
     * Any non-null data is stored under the "frag" key, and onCreateView then opens the Mine tab
     * instead of the All tab.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            data: String? = null
        ): OrderFragment {
            return if (data != null) {
                val fragment = OrderFragment()
                val args = Bundle()
                args.putString("frag", data)
                fragment.arguments = args
                fragment
            } else OrderFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the saved URL is applied, so a rejected one can show its error. Results
        // reach the view fields later, once the layout exists.
        presenter.attach(this)
        val backendShared =
            requireActivity().getSharedPreferences(Const.DEFAULT_SHARED, Context.MODE_PRIVATE)
        // The empty default stands for "no saved URL", so only a URL that was actually stored is
        // passed to the presenter.
        val backendUrl = backendShared.getString(Const.BACKEND_URL, "")!!
        if (backendUrl.isNotEmpty()) {
            presenter.onBackendChanged(backendUrl)
        }
        presenter.subscribe()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_order, container, false)
        // -1 is the logged-out value; logout writes the same -1 back.
        val id =
            activity!!.getSharedPreferences(Const.DEFAULT_SHARED, Context.MODE_PRIVATE)
                .getInt(Const.SHARED_LOGGED_STATE, -1)
        presenter.onIdLoaded(id)
        val rv = view.findViewById<RecyclerView>(R.id.item_rv)
        orderListGroup = view.findViewById(R.id.order_list_group)
        orderEmptyListGroup = view.findViewById(R.id.order_empty_list_group)
        pullRefreshContainer = view.findViewById(R.id.swipe_refresh_container)
        pullRefreshContainer.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Offline refreshes only show the dialog; the spinner is still cleared later by
                // showData.
                if (isNetworkDisconnected()) {
                    showNoInternetDialog()
                } else {
                    if (isAllTab) {
                        presenter.allTabSelected(selectedStations)
                    } else {
                        presenter.mineTabSelected()
                    }
                }
            }
        })
        orderAdapter = OrderAdapter()
        // The same button either accepts a created order or finishes one in delivery, so the
        // dialog title and the presenter call both branch on order.status.
        orderAdapter.acceptListener = { order, holder ->
            if (isNetworkDisconnected()) {
                showNoInternetDialog()
            } else {
                val title = resources.getString(
                    when (order.status.toInt()) {
                        Status.CREATED.id -> R.string.order_accept_title
                        Status.IN_DELIVERY.id -> R.string.order_finish_title
                        else -> R.string.order_finish_title
                    }
                )
                showQuestionDialog(
                    title,
                    callbackYes = {
                        when (order.status.toInt()) {
                            Status.CREATED.id -> {
                                presenter.onOrderAccept(order, holder)
                            }
                            Status.IN_DELIVERY.id -> {
                                presenter.onOrderFinished(order)
                            }
                        }
                        if (orderAdapter.itemCount == 1) {
                            showData(mutableListOf())
                        }
                        val done = if (order.status.toInt() == Status.IN_DELIVERY.id) "Order finished" else "Order accepted"
                        Toast.makeText(requireContext(), done, Toast.LENGTH_SHORT).show()
                    }
                )
            }
        }
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = orderAdapter
        tabAll = view.findViewById(R.id.tab_all)
        tabMine = view.findViewById(R.id.tab_mine)
        val filter = view.findViewById<View>(R.id.station_filter)
        // The network check comes before the same-tab test, so tapping the current tab while
        // offline still shows the dialog.
        tabAll.setOnClickListener {
            if (isNetworkDisconnected()) {
                showNoInternetDialog()
            } else {
                // Tapping the tab already shown does nothing, so it never triggers a duplicate
                // load.
                if (isAllTab) return@setOnClickListener
                isAllTab = true
                tabAll.text = underline(getString(R.string.order_all))
                tabMine.text = getString(R.string.order_mine)
                // The station filter applies only to the All tab, so it is hidden on Mine.
                filter.visibility = View.VISIBLE
                presenter.allTabSelected(selectedStations)
            }
        }
        tabMine.setOnClickListener {
            if (isNetworkDisconnected()) {
                showNoInternetDialog()
            } else {
                if (!isAllTab) return@setOnClickListener
                isAllTab = false
                tabMine.text = underline(getString(R.string.order_mine))
                tabAll.text = getString(R.string.order_all)
                filter.visibility = View.GONE
                presenter.mineTabSelected()
            }
        }
        view.findViewById<View>(R.id.logout_button).setOnClickListener {
            val title = getString(R.string.logout_title)
            // Logging out resets the stored id to -1, drops this screen from the back stack and
            // opens the auth screen.
            showQuestionDialog(title, callbackYes = {
                requireActivity().getSharedPreferences(
                    Const.DEFAULT_SHARED, Context.MODE_PRIVATE
                ).edit().putInt(Const.SHARED_LOGGED_STATE, -1).apply()
                fragmentManager?.popBackStack()
                navigateTo(Screens.AUTH)
            })
        }

        view.findViewById<View>(R.id.station_filter).setOnClickListener {
            showStationDialog()
        }

        val argsText = arguments?.getString("frag")
        if (argsText.isNullOrEmpty()) {
            if (isNetworkDisconnected()) {
                showNoInternetDialog()
            } else {
                presenter.subscribe()
                presenter.allTabSelected(selectedStations)
            }
        } else {
            // isAllTab starts true, so this click passes the same-tab check and runs the Mine
            // switch and load; when offline it shows the dialog and stays on All.
            tabMine.callOnClick()
        }
        return view
    }

    /**
     * View callback for an accepted order: the row slides out of the list and a delivery reminder
     * is scheduled.
     */
    override fun acceptOrder(order: Order, holder: OrderAdapter.ViewHolder) {
        val animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left)
        orderAdapter.removeOrder(order, animation, holder)
        scheduleNotification(order)
    }

    private fun scheduleNotification(order: Order) {
        val intent = Intent(activity!!, AlarmReceiver::class.java)
        intent.putExtra(AlarmReceiver.ARG_TITLE, order.address)

        // order.id as the request code keeps each order's PendingIntent separate, so alarms for
        // different orders do not replace one another.
        val pendingIntent = PendingIntent.getBroadcast(
            requireContext(),
            order.id,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val alarmManager = activity!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()

        val formatter = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
        )
        // Only the first 23 characters, date through milliseconds, are parsed, so any zone suffix
        // after them is ignored and the time is read in the device's default zone.
        val notifyDate =
            formatter.parse(order.deliveryDate.substring(0, 23))
        val compareDate = Calendar.getInstance().apply {
            time = Date(notifyDate.time)
        }
        // The reference point is now plus two hours, so the alarm is set to fire two hours before
        // delivery.
        val now = Calendar.getInstance().apply {
            time = Date()
            add(Calendar.HOUR, 2)
        }
        // Example: delivery 5 h from now gives 5 h − (now + 2 h) = 3 h, so the alarm fires in 3
        // hours; delivery 1 h away or already past gives the 10 000 ms fallback, firing in 10
        // seconds.
        if (compareDate.timeInMillis > now.timeInMillis) {
            calendar.timeInMillis =
                System.currentTimeMillis() + (compareDate.timeInMillis - now.timeInMillis)
        } else {
            calendar.timeInMillis = System.currentTimeMillis() + 10000
        }

        // setAlarmClock from API 23, setExact from API 19, and plain set on older releases, with
        // the last two using RTC_WAKEUP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    calendar.timeInMillis,
                    pendingIntent
                ), pendingIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }

    /**
     * View callback after a finished order; the list change is left to the adapter.
     */
    override fun finishOrder(order: Order) {
        orderAdapter.finishOrder(order)
    }

    fun underline(text: String): SpannableString {
        val underlinedText = SpannableString(text)
        // The span covers the whole string, which marks the selected tab.
        underlinedText.setSpan(UnderlineSpan(), 0, text.length, 0)
        return underlinedText
    }

    override fun showData(items: List<Order>, fromServer: Boolean) {
        // Only server results rebuild the station choices: each order's station code is looked up,
        // unknown codes are skipped and the set drops duplicates.
        if (fromServer) {
            val currentStations = mutableSetOf<Station>()
            items.forEach { order ->
                MainRepository.getInstance().getStationByCode(order.metroStation)?.let { currentStations.add(it) }
            }
            stationAdapter.data = currentStations.toList()
        }
        // While offline, the list and empty state are left unchanged, but the refresh spinner
        // below is still stopped.
        if (isNetworkDisconnected()) {
            showNoInternetDialog()
        } else {
            // When the list is empty, the station filter is hidden on both tabs, unless stations
            // are selected on the All tab, so that the filter can still be changed.
            if (items.isEmpty()) {
                orderListGroup.visibility = View.GONE
                orderEmptyListGroup.visibility = View.VISIBLE
                val description = view!!.findViewById<TextView>(R.id.no_order_description)
                if (isAllTab) {
                    description.text = getString(R.string.empty_list_description)
                } else {
                    description.text = getString(R.string.empty_mine_list_description)
                }
                val button = view!!.findViewById<View>(R.id.station_filter)
                button.visibility = if (isAllTab && selectedStations.isNotEmpty()) View.VISIBLE else View.GONE

            } else {
                orderListGroup.visibility = View.VISIBLE
                orderEmptyListGroup.visibility = View.GONE
                if (isAllTab) {
                    val button = view!!.findViewById<View>(R.id.station_filter)
                    button.visibility = View.VISIBLE
                } else {
                    val button = view!!.findViewById<View>(R.id.station_filter)
                    button.visibility = View.GONE
                }
            }
            // The adapter gets the items even when empty, so old rows never remain under the empty
            // state.
            orderAdapter.setItems(items)
        }
        pullRefreshContainer.isRefreshing = false
    }

    fun showStationDialog() {

        //Inflate the dialog with custom view
        val dialogView =
            layoutInflater.inflate(R.layout.station_dialog, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.station_recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = stationAdapter

        // Confirming replaces the selection with every checked station from the shared adapter and
        // reloads the All tab; the dialog closes whether or not the network is up.
        dialogView.findViewById<Button>(R.id.button).setOnClickListener {
            if (isNetworkDisconnected()) {
                showNoInternetDialog()
            } else {
                selectedStations.clear()
                stationAdapter.data.forEach {
                    if (it.checked) {
                        selectedStations.add(it)
                    }
                }
                presenter.allTabSelected(selectedStations)
            }
            dialog.dismiss()
        }

        // Place the dialog at the top, just below the station filter
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.gravity = Gravity.TOP
        // The top offset is the filter button's height minus 30 pixels, so the dialog slightly
        // overlaps the button.
        lp.y = view!!.findViewById<View>(R.id.station_filter).height - 30
        dialog.window?.attributes = lp
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //To show dialog
        dialog.show()
    }

    override fun injectDependency() {
        val component: FragmentComponent = DaggerFragmentComponent
            .builder()
            .fragmentModule(FragmentModule())
            .build()
        component.inject(this)
    }

    /**
     * Loads still running when the view goes are dropped; onCreateView starts them again.
     */
    override fun onDestroyView() {
        presenter.unsubscribe()
        super.onDestroyView()
    }

    /**
     * Each return to the foreground reloads the current tab, using the selected stations on the
     * All tab.
     */
    override fun onResume() {
        super.onResume()
        if (isAllTab) {
            presenter.allTabSelected(selectedStations)
        } else {
            presenter.mineTabSelected()
        }
    }
}
