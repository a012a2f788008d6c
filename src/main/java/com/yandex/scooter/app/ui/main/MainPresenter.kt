package com.yandex.scooter.app.ui.main

/**
 * The main screen only hosts the other screens, so its presenter just keeps the view it is attached
 * to.
 */
class MainPresenter : MainContract.Presenter {

    private lateinit var view: MainContract.View

    override fun subscribe() {}

    override fun unsubscribe() {}

    override fun attach(view: MainContract.View) {
        this.view = view
    }
}
