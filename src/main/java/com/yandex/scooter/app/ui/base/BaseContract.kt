/*
 * Declares the view and presenter interfaces shared by screens. The dialog, no-internet and
 * injection methods on View have empty default bodies, so implementers must supply only toasts,
 * navigation and the network check.
 */
package com.yandex.scooter.app.ui.base

import com.yandex.scooter.app.ui.navigation.Screens

class BaseContract {
    interface View {
        fun showShortToast(text: String)
        fun navigateTo(screen: Screens, data: Any? = null)
        fun showOkableDialog(title: String, button: String, callback: (() -> Unit)? = null) {}
        fun showQuestionDialog(
            title: String,
            callbackNo: (() -> Unit)? = null,
            callbackYes: (() -> Unit)? = null
        ) {}

        fun isNetworkDisconnected(): Boolean
        fun showNoInternetDialog() {}

        fun injectDependency() {}
    }

    interface Presenter<in T> {
        fun subscribe()
        fun unsubscribe()
        fun attach(view: T)
    }
}
