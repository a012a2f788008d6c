/*
 * Runs the login screen's logic. auth sends the credentials to the repository on an IO thread,
 * then on the main thread stores the returned courier id and reports success or the error to the
 * attached view. onBackendChanged passes a new backend URL to the repository.
 */
package com.yandex.scooter.app.ui.auth

import com.yandex.scooter.app.data.MainRepository
import com.yandex.scooter.app.models.AuthRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AuthPresenter : AuthContract.Presenter {

    /**
     * Must be set through attach before auth or onBackendChanged runs, or reading this lateinit
     * property throws.
     */
    private lateinit var view: AuthContract.View
    private val subscriptions = CompositeDisposable()
    private val repo = MainRepository()

    override fun subscribe() {}

    override fun unsubscribe() {
        // Disposing, rather than clearing, means any auth call made after this is cancelled as
        // soon as it is added.
        subscriptions.dispose()
    }

    override fun attach(view: AuthContract.View) {
        this.view = view
    }

    override fun auth(login: String, password: String) {
        subscriptions.add(
            repo.auth(AuthRequest(login, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        repo.courierId = it.id
                        view.authSuccess(it.id)
                    },
                    {
                        view.authError(it)
                    }
                )
        )
    }

    /**
     * Returns false and shows a toast if updateEndpoint throws any exception; otherwise returns
     * true.
     */
    override fun onBackendChanged(url: String): Boolean {
        try {
            repo.updateEndpoint(url)
        } catch (e: Exception) {
            view.showShortToast("Incorrect URL")
            return false
        }
        return true
    }
}
