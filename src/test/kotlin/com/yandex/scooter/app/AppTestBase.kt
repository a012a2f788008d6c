package com.yandex.scooter.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import cat.ereza.customactivityoncrash.provider.CaocInitProvider
import com.yandex.scooter.app.ui.main.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubs.BackendStub
import java.security.Permission

/** Starts the backend stand-in for each test and drives the app the way a courier does. */
abstract class AppTestBase {

    lateinit var backend: BackendStub
    private var crash: Throwable? = null
    private val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
    val app: BaseApp get() = RuntimeEnvironment.getApplication() as BaseApp
    val prefs get() = app.getSharedPreferences("YandexScooterShared", Context.MODE_PRIVATE)

    /** An error that reaches the uncaught handler ends the app on a device, so it fails the test here. */
    @Before
    fun startBackend() {
        backend = BackendStub().start()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
    }

    @After
    fun stopBackend() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        backend.stop()
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    /** Opens the app from its launcher activity, pointed at the stand-in as the URL field saves it. */
    fun launch(
        loggedState: Int? = null,
        intent: Intent? = null,
        backendUrl: String? = backend.url
    ): ActivityController<MainActivity> {
        backendUrl?.let { prefs.edit().putString("BACKEND_URL", it).apply() }
        loggedState?.let { prefs.edit().putInt("LoggedState", it).apply() }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, as the app's answers arrive from the network. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Installs customactivityoncrash's crash handler through its provider, as a device does (Robolectric
     * starts no providers), and stops short of the process end that follows its handler and its restart.
     */
    fun crashHandled(block: () -> Unit) {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val security = System.getSecurityManager()
        Robolectric.setupContentProvider(CaocInitProvider::class.java)
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitStopped()
        })
        try {
            block()
            throw AssertionError("the process was not ended")
        } catch (e: ExitStopped) {
        } finally {
            System.setSecurityManager(security)
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    private class ExitStopped : SecurityException()

    /** Lets the loads that the orders screen starts twice (create and resume) both land. */
    fun settle() {
        Thread.sleep(200)
        idle()
    }

    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.root_container)

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    fun AlertDialog.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }
}
