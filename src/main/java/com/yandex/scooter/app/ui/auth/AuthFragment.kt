/*
 * Login screen: it checks the typed credentials, passes valid ones to the presenter, and on
 * success stores the returned id and opens the orders screen. A hidden field lets the user set a
 * backend URL, which is saved in shared preferences and replayed to the presenter each time the
 * view is created. The presenter is attached in onCreateView, subscribed in onViewCreated and
 * unsubscribed in onDestroy.
 */
package com.yandex.scooter.app.ui.auth

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.yandex.scooter.app.R
import com.yandex.scooter.app.di.component.DaggerFragmentComponent
import com.yandex.scooter.app.di.module.FragmentModule
import com.yandex.scooter.app.ui.base.BaseFragment
import com.yandex.scooter.app.ui.navigation.Screens
import com.yandex.scooter.app.util.Const
import javax.inject.Inject

class AuthFragment : BaseFragment(), AuthContract.View {

    @Inject
    lateinit var presenter: AuthContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Forces portrait before inflating; activity!! throws if the fragment is not attached.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val v = inflater.inflate(R.layout.fragment_auth, container, false)
        v.findViewById<Button>(R.id.auth_login_button).setOnClickListener {
            val login = requireView().findViewById<EditText>(R.id.auth_login_input).text.toString()
            val pass =
                requireView().findViewById<EditText>(R.id.auth_password_input).text.toString()
            // A non-empty login and a password of exactly four characters are required, so "12345"
            // is refused with a dialog and the presenter is never called.
            if (login.isEmpty() || pass.length != 4) {
                val message =
                    resources.getString(R.string.auth_incorrect_data)
                val okButton = resources.getString(R.string.ok)
                showOkableDialog(message, okButton)

            } else {
                presenter.auth(login, pass)
            }
        }
        v.findViewById<TextView>(R.id.auth_forgot_password).setOnClickListener {
            val message =
                resources.getString(R.string.auth_forgot_dialog_title)
            val okButton = resources.getString(R.string.ok)
            showOkableDialog(message, okButton)
        }

        // Read once here and captured by the URL listener below, which writes back to the same
        // preferences.
        val pref = requireActivity().getSharedPreferences(Const.DEFAULT_SHARED, Context.MODE_PRIVATE)

        // The view is attached before the saved URL is applied, so a rejected one can show its error.
        presenter.attach(this)
        val currentBackendUrl = pref.getString(Const.BACKEND_URL, "")!!
        // An empty value means no URL was saved, so nothing is passed to the presenter.
        if (currentBackendUrl.isNotEmpty()) {
            presenter.onBackendChanged(currentBackendUrl)
        }

        // Each tap toggles the URL field and OK button, and sets OK's listener again, replacing
        // the previous one; until the first tap, OK has no listener from this code.
        v.findViewById<View>(R.id.show_back).setOnClickListener {
            val ok = v.findViewById<Button>(R.id.ok_button)
            val editUrl = v.findViewById<EditText>(R.id.url_edit)
            ok.setOnClickListener {
                var url = editUrl.text.toString()
                if (url.isEmpty()) {
                    Toast.makeText(requireContext(), "Enter url!", Toast.LENGTH_SHORT).show()
                } else {
                    if (isNetworkDisconnected()) {
                        showNoInternetDialog()
                    } else {
                        if (url[url.lastIndex] != '/') url += "/"

                        // A URL that the presenter rejects is not saved.
                        if (!presenter.onBackendChanged(url)) return@setOnClickListener

                        pref.edit()
                            .putString(Const.BACKEND_URL, url)
                            .apply()
                        showShortToast("Done")

                        // OK was visible when tapped, so this branch hides the field after a save.
                        if (ok.visibility == View.VISIBLE) {
                            ok.visibility = View.GONE
                            editUrl.visibility = View.GONE
                        } else {
                            ok.visibility = View.VISIBLE
                            editUrl.visibility = View.VISIBLE
                        }
                    }
                }
            }
            if (ok.visibility == View.VISIBLE) {
                ok.visibility = View.GONE
                editUrl.visibility = View.GONE
            } else {
                ok.visibility = View.VISIBLE
                editUrl.visibility = View.VISIBLE
            }
        }
        return v
    }

    /**
     * Shows the throwable's raw message briefly.
     */
    override fun authError(error: Throwable?) {
        Toast.makeText(requireContext(), error?.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Persists the returned id under the logged-state key before leaving, then pops the back stack
     * and opens the orders screen.
     */
    override fun authSuccess(id: Int) {
        val pref = requireActivity()
            .getSharedPreferences(Const.DEFAULT_SHARED, Context.MODE_PRIVATE)
        pref.edit().putInt(Const.SHARED_LOGGED_STATE, id).apply()
        fragmentManager?.popBackStack()
        navigateTo(Screens.ORDERS)
    }

    /**
     * Builds a fresh component on each call; the presenter is lateinit, so this must have run
     * before onCreateView uses it.
     */
    override fun injectDependency() {
        val component = DaggerFragmentComponent
            .builder()
            .fragmentModule(FragmentModule())
            .build()
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes only once the view exists, after attach in onCreateView.
        presenter.subscribe()
    }

    override fun onDestroy() {
        // A login answer that lands after the screen is gone is dropped.
        presenter.unsubscribe()
        super.onDestroy()
    }

    /**
     * Takes no arguments; the screen needs no state passed in.
     */
    companion object {
        @JvmStatic
        fun newInstance(): AuthFragment = AuthFragment()
    }
}
