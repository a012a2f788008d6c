/*
 * Hosts screen fragments in root_container through a Navigator. onCreate builds the Navigator,
 * injects and attaches the presenter, then opens orders or auth based on a stored login state. A
 * "frag" string extra, at launch or in a later intent, is passed to the orders screen as its data.
 * Back presses pop the fragment back stack.
 */
package com.yandex.scooter.app.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.yandex.scooter.app.R
import com.yandex.scooter.app.di.component.DaggerActivityComponent
import com.yandex.scooter.app.di.module.ActivityModule
import com.yandex.scooter.app.ui.navigation.Navigatable
import com.yandex.scooter.app.ui.navigation.Navigator
import com.yandex.scooter.app.ui.navigation.Screens
import com.yandex.scooter.app.util.Const
import javax.inject.Inject

class MainActivity : AppCompatActivity(), MainContract.View, Navigatable {

    private lateinit var navigator: Navigator
    @Inject
    lateinit var presenter: MainContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The navigator must exist before any navigateTo call below.
        navigator = Navigator(supportFragmentManager, R.id.root_container)
        // presenter is lateinit, so injection has to come before attach.
        injectDependency()
        presenter.attach(this)

        if (isLogged()) {
            val action = intent.getStringExtra("frag")
            // A missing or empty extra opens orders with null data.
            if (action.isNullOrEmpty()) {
                navigateTo(Screens.ORDERS)
            } else {
                navigateTo(Screens.ORDERS, action)
            }
        } else {
            navigateTo(Screens.AUTH)
        }
    }

    override fun navigateTo(screen: Screens, data: Any?) {
        navigator.navigateTo(screen, data)
    }

    /**
     * Always reports a connection.
     */
    override fun isNetworkDisconnected(): Boolean = false
    override fun showShortToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    enum class AnimType {
        SLIDE, FADE;

        fun getAnimPair(): Pair<Int, Int> = when (this) {
            SLIDE -> Pair(R.anim.slide_left, R.anim.slide_right)
            FADE -> Pair(R.anim.fade_in, R.anim.fade_out)

        }
    }

    /**
     * With two or more entries only the top is popped, so the first screen stays. At the last
     * entry the pop is queued and default back handling also runs.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            supportFragmentManager.popBackStack()
            super.onBackPressed()
        }
    }

    /**
     * A missing key reads as -1, so only a stored value other than -1 counts as logged in.
     */
    private fun isLogged(): Boolean =
        getSharedPreferences(Const.DEFAULT_SHARED, Context.MODE_PRIVATE)
            .getInt(Const.SHARED_LOGGED_STATE, -1) != -1

    /**
     * This skips the login check and always opens the orders screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.getStringExtra("frag")
        if (action.isNullOrEmpty()) {
            navigateTo(Screens.ORDERS)
        } else {
            navigateTo(Screens.ORDERS, action)
        }
    }

    override fun injectDependency() {
        val component = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .build()
        component.inject(this)
    }
}
