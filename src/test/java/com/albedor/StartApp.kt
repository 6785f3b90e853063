package com.albedor

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): App and MainActivity as the manifest names them, under Robolectric, with the backend in
 * stubs/ running and the app's setting pointed at it. Prints the texts on the screen and writes the window to
 * target/start.png. Run on its own: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val activity = launch()
        println("Backend: ${backend.url}")
        println("On screen:")
        activity.shownTexts().forEach { println("  $it") }

        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window: ${png.absolutePath}")
    }
}
