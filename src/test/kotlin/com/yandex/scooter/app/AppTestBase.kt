package com.yandex.scooter.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.yandex.scooter.app.ui.main.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.BackendStub

/** Starts the backend stand-in for each test and drives the app the way a courier does. */
abstract class AppTestBase {

    lateinit var backend: BackendStub
    val app: BaseApp get() = RuntimeEnvironment.getApplication() as BaseApp
    val prefs get() = app.getSharedPreferences("YandexScooterShared", Context.MODE_PRIVATE)

    @Before
    fun startBackend() {
        backend = BackendStub().start()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Opens the app from its launcher activity, pointed at the stand-in as the URL field saves it. */
    fun launch(loggedState: Int? = null, intent: Intent? = null): ActivityController<MainActivity> {
        prefs.edit().putString("BACKEND_URL", backend.url).apply()
        loggedState?.let { prefs.edit().putInt("LoggedState", it).apply() }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, as the app's answers arrive from the network. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.root_container)

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    fun AlertDialog.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }
}
