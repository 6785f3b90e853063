package com.albedor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.albedor.backend.Backend
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import com.albedor.host.AndroidHostRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Runs the app as its host does: the manifest's App and MainActivity, with the app's setting pointed at the
 * backend in stubs/. The backend starts once; each test gets it freshly seeded.
 */
@RunWith(AndroidHostRunner::class)
abstract class AppTest {

    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            if (!::backend.isInitialized) backend = Backend()
            backend.pointAppAtThis()
        }
    }

    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun reseedBackend() {
        backend.reseed()
    }

    @After
    fun stopApp() {
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller!!.get()
    }

    /** Runs the main looper until nothing is left, giving background calls to the backend time to land. */
    fun idle(millis: Long = 300) {
        repeat((millis / 50).toInt()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The texts of every shown TextView (buttons included), in screen order. */
    fun MainActivity.shownTexts(): List<String> = mutableListOf<String>().also { collectTexts(window.decorView, it) }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isVisible) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
