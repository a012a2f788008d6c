/*
 * Loads stations and orders through the MainRepository singleton and passes the results to an
 * attached OrderContract.View. Each request runs on the io scheduler and delivers on the main
 * thread. Each one is also registered in one CompositeDisposable, so unsubscribe cancels all
 * pending work at once. Successful loads also overwrite the repository's cached stations or
 * orders. Accepting or finishing an order changes that Order's status in place, and only after the
 * server call completes.
 */
package com.yandex.scooter.app.ui.orders

import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.models.Order
import com.yandex.scooter.app.models.Station
import com.yandex.scooter.app.models.Status

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers.io

import retrofit2.HttpException

class OrderPresenter : OrderContract.Presenter {
    /**
     * Set only by attach, so a callback that reads it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: OrderContract.View
    /**
     * clear disposes every tracked request but leaves the container usable, so subscribe can run
     * again after unsubscribe.
     */
    private val subscriptions = CompositeDisposable()

    override fun subscribe() {
        val disposable = MainRepository.getInstance()
                .getAllStation()
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({ stations -> MainRepository.getInstance().stations = stations.toMutableList()
                }) { error -> view.showShortToast(error.localizedMessage) }
        subscriptions += disposable
    }

    override fun unsubscribe() {
        subscriptions.clear()
    }

    override fun attach(view: OrderContract.View) {
        this.view = view
    }

    override fun mineTabSelected() {
        // A missing orders field becomes an empty list for both the repository cache and the view,
        // and this tab always passes false as the view flag.
        val disposable = MainRepository.getInstance()
                .getMineOrders()
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({response ->
                    MainRepository.getInstance().orders = (response.orders ?: ArrayList()).toMutableList()
                    view.showData(response.orders ?: ArrayList(), false) },
                        { error->view.showShortToast(error.localizedMessage) } )
        subscriptions += disposable

    }

    override fun allTabSelected(selectedStations: List<Station>?) {
        val disposable = MainRepository.getInstance()
                .getAllOrders(selectedStations)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({response -> MainRepository.getInstance().orders = (response.orders ?: ArrayList()).toMutableList()
                    // The flag is true only when no station filter is active: null or an empty
                    // list gives true, while a list holding even one station gives false.
                    view.showData(response.orders ?: ArrayList(), selectedStations == null|| selectedStations.isEmpty()) },
                { error->view.showShortToast(error.localizedMessage) })
        subscriptions += disposable

    }

    override fun onBackendChanged(url: String) {
        // Any exception from updateEndpoint, not only a malformed address, is reported with the
        // same fixed toast.
        try {
            MainRepository.getInstance().updateEndpoint(url)
        } catch (e: Exception) {
            view.showShortToast("Incorrect URL")
        }
    }

    override fun onOrderAccept(order: Order, holder: OrderAdapter.ViewHolder) {
        // The courier id is read from the repository at call time, so onIdLoaded must already have
        // stored it.
        MainRepository.getInstance().acceptOrder(order.id, MainRepository.getInstance().courierId)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(object : CompletableObserver{
                    override fun onSubscribe(d: Disposable) {
                        subscriptions += d
                    }

                    override fun onComplete() {
                        order.status = Status.IN_DELIVERY.id.toString()
                        view.acceptOrder(order, holder)
                    }

                    override fun onError(e: Throwable) {
                        view.showShortToast(e.localizedMessage)
                        // After the toast, an HTTP failure is rethrown as a RuntimeException
                        // carrying the status code, message and response, while other errors end
                        // at the toast.
                        if(e is HttpException){
                            throw RuntimeException(
                                    "Этот заказ уже в работе. " + "Error code: " + e.code() + ", message: " + e.message() +
                                            ", response: " + e.response())
                        }
                    }
                })
    }

    override fun onIdLoaded(id: Int) {
        MainRepository.getInstance().courierId = id
    }

    override fun onOrderFinished(order: Order) {
        MainRepository.getInstance().finishOrder(order.id)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        subscriptions += d
                    }

                    override fun onComplete() {
                        order.status = Status.DELIVERY_DONE.id.toString()
                        view.finishOrder(order)
                    }

                    override fun onError(e: Throwable) {
                        view.showShortToast(e.localizedMessage)
                    }
                })
    }
}
