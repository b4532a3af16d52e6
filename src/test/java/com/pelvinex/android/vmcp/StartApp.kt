package com.pelvinex.android.vmcp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.pelvinex.android.vdca.splash.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the start command (README): starts the app at its launcher in Robolectric, follows the screens it opens,
 * runs the steps given in the system property `steps` (separated by `;`: `tap:TEXT`, `tapid:ID`, `fill:ID=VALUE`, `back`),
 * and writes what each screen shows (its visible texts, and a PNG) under target/screens/.
 * Not a test: surefire runs it only when asked for by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val out = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        activity = follow(activity)
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("step: $step")
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            val root = activity.window.decorView
            when (verb) {
                "tap" -> views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == arg }?.performClick()
                    ?: composeNodes(root).first { it.text() == arg }.run { config[SemanticsActions.OnClick].action!!() }
                "tapid" -> root.findViewById<View>(id(activity, arg))!!.performClick()
                "fill" -> if (activity.resources.getIdentifier(arg.substringBefore('='), "id", activity.packageName) != 0)
                    root.findViewById<EditText>(id(activity, arg.substringBefore('=')))!!.setText(arg.substringAfter('='))
                else composeNodes(root).first { it.config.getOrNull(SemanticsProperties.TestTag) == arg.substringBefore('=') }
                    .run { config[SemanticsActions.SetText].action!!(AnnotatedString(arg.substringAfter('='))) }
                "back" -> (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                else -> error("unknown step $step")
            }
            activity = follow(activity)
        }
    }

    /** Lets the screen settle, writes it, and moves on to each screen it starts. */
    private fun follow(first: Activity): Activity {
        var activity = first
        repeat(8) {
            var next: Intent? = null
            val deadline = System.currentTimeMillis() + 5_000
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(activity).nextStartedActivity ?: null.also { Thread.sleep(50) }
            }
            // What a device shows is the screen started last: take it when the app starts several at once.
            while (next != null) {
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(activity).nextStartedActivity ?: break
            }
            write(activity)
            val target = next?.component?.className ?: return activity
            println("opens: $target")
            @Suppress("UNCHECKED_CAST")
            activity = try {
                Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup().get()
            } catch (e: Throwable) {
                // As a device would: the app stops there; the runner reports why and keeps what it has written.
                println("stops: $target fails: " + generateSequence(e) { it.cause }.joinToString(" <- ") { it.toString() })
                return activity
            }
        }
        println("stops: the app keeps opening screens")
        return activity
    }

    private fun write(activity: Activity) {
        val root = activity.window.decorView
        val name = "%02d-%s".format(++shot, activity.javaClass.simpleName)
        val texts = (views(root).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() ?: it.contentDescription?.toString() }
            + composeNodes(root).map { it.text() }).filter { it.isNotBlank() }
        File(out, "$name.txt").writeText(texts.joinToString("\n", postfix = "\n"))
        println("screen $name: ${texts.joinToString(" | ")}")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The semantics nodes of the Compose screens inside [view] (Compose draws text without TextViews). */
    private fun composeNodes(view: View): List<SemanticsNode> =
        views(view).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ") { it.text }

    private fun id(activity: Activity, name: String): Int =
        activity.resources.getIdentifier(name, "id", activity.packageName).also { require(it != 0) { "no view id $name" } }
}
