/*
 * Pairs the orders screen's view and presenter: the presenter reacts to tabs, station filters,
 * backend changes and order actions, and calls back into the view.
 */
package com.yandex.scooter.app.ui.orders

import com.yandex.scooter.app.models.Order
import com.yandex.scooter.app.models.Station
import com.yandex.scooter.app.ui.base.BaseContract

class OrderContract {

    interface View : BaseContract.View {
        fun showData(items: List<Order>, fromServer: Boolean = false)
        fun acceptOrder(order: Order, holder: OrderAdapter.ViewHolder)
        fun finishOrder(order: Order)
    }


    interface Presenter : BaseContract.Presenter<View> {
        fun onBackendChanged(url: String)

        fun mineTabSelected()
        /**
         * The stations default to null, so the tab can be selected without passing any.
         */
        fun allTabSelected(selectedStations: List<Station>? = null)
        fun onIdLoaded(id: Int)
        fun onOrderFinished(order: Order)
        fun onOrderAccept(order: Order, holder: OrderAdapter.ViewHolder)
    }
}
