package com.elretec.tvapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elretec.tvapp.service.DownloadService
import com.elretec.tvapp.stubs.StandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test: starts the app for a person.
 *
 *   mvn -q test -Dtest=LaunchApp                                  # launch, print the screen, save a PNG
 *   mvn -q test -Dtest=LaunchApp -Dtvapp.clicks=Trending,Downloads
 *   mvn -q test -Dtest=LaunchApp "-Dtvapp.clicks=Got it,Settings,Join the Newsletter"
 *   mvn -q test -Dtest=LaunchApp -Dtvapp.clicks=type:firestick,Open   # "type:" types into the text field
 *
 * Each click label is matched against texts, then content descriptions. The class name does not
 * match Surefire's default includes, so a plain `mvn test` skips it. The app talks only to the
 * stand-in server (stubs/), started here before the activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
class LaunchApp {
    companion object {
        private lateinit var server: StandInServer

        // Runs before the rule launches the activity.
        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer().start()
            System.setProperty("tvapp.server", server.url)
            println("=== stand-in server: ${server.url} ===")
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        rule.waitForIdle()
        val clicks = System.getProperty("tvapp.clicks").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        for (label in clicks) {
            if (label.startsWith("type:")) {
                println("> type \"${label.removePrefix("type:")}\"")
                rule.onAllNodes(hasSetTextAction())[0].performTextInput(label.removePrefix("type:"))
                rule.waitForIdle()
                continue
            }
            println("> click \"$label\"")
            // Screens fill in from the stand-in, so a label is waited for up to 10 s; a whole text
            // matches first, then part of one (labels cannot hold commas), then a content description.
            val matchers = listOf(hasText(label), hasText(label, substring = true), hasContentDescription(label))
            fun found() = matchers.firstOrNull { rule.onAllNodes(it, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            runCatching { rule.waitUntil(10_000) { found() != null } }
            // The click goes through the node's click action (its own or the nearest clickable parent's):
            // an injected touch may be lost while a closing popup still covers the screen.
            val node = rule.onAllNodes(found() ?: matchers.last(), useUnmergedTree = true)[0]
            val clickable = generateSequence(node.fetchSemanticsNode()) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
            if (clickable == null) node.performClick() else rule.runOnUiThread { clickable.config[SemanticsActions.OnClick].action?.invoke() }
            // Work the click starts off the main thread (e.g. a dismiss stored first) gets a second.
            Thread.sleep(1000)
            rule.waitForIdle()
            startServices()
            // A click that starts a load (a spinner) is given up to 15 s to finish it.
            runCatching { rule.waitUntil(15_000) { rule.onAllNodes(loading).fetchSemanticsNodes().isEmpty() } }
        }
        println("=== visible texts ===")
        // A dialog is a root of its own.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { root -> visibleTexts(root).forEach { println("  $it") } }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread {
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // Open dialogs are drawn centred over a dimmed screen.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
                val decor = dialog.window!!.decorView
                canvas.drawColor(0x99000000.toInt())
                canvas.save()
                canvas.translate((bitmap.width - decor.width) / 2f, (bitmap.height - decor.height) / 2f)
                decor.draw(canvas)
                canvas.restore()
            }
        }
        val dir = File(System.getProperty("tvapp.screenshots") ?: "target/screenshots").apply { mkdirs() }
        val out = File(dir, "app.png")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${out.absolutePath} (${bitmap.width}x${bitmap.height}) ===")
    }

    private var downloadService: ServiceController<DownloadService>? = null

    /**
     * Android starts the services the app asks for; under Robolectric the launcher does: one
     * DownloadService gets every started intent, then the downloads are given a moment.
     */
    private fun startServices() {
        val app = rule.activity.application
        val intent = shadowOf(app).peekNextStartedService() ?: return
        val service = downloadService ?: Robolectric.buildService(DownloadService::class.java, intent).create().also { downloadService = it }
        while (true) service.withIntent(shadowOf(app).nextStartedService ?: break).startCommand(0, 1)
        Thread.sleep(1_000)
        rule.waitForIdle()
    }

    private val loading = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

    private fun visibleTexts(node: SemanticsNode): List<String> {
        val own = buildList {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { add("[$it]") }
        }
        return own + node.children.flatMap { visibleTexts(it) }
    }
}
