/*
 * Test helpers shared by the selector tests: a callback that records every call, functions that
 * send mount broadcasts and drain the main looper, and extensions that find views inside the
 * selector's dialog. The extensions read rows, tap them and read the state text. Each action that
 * can post work calls idle afterwards, so assertions see the settled UI.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obrovio.udiskfileselector.callback.ISelectorResultCallback
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records what the selector tells the host. */
class RecordingCallback(private val openUsb: Boolean = false) : ISelectorResultCallback {
    val results = mutableListOf<List<File>>()
    val exceeded = mutableListOf<Int>()
    var noPreviousLevel = 0

    override fun onResult(file: List<File>) {
        results += file
    }

    /**
     * The constructor flag decides what onOpenUsb answers; it is false by default.
     */
    override fun onOpenUsb() = openUsb

    override fun onNoPreviousLevel() {
        noPreviousLevel++
    }

    override fun onExceedCountLimit(limit: Int) {
        exceeded += limit
    }
}

/**
 * Runs the main-looper tasks due within the next second, so posted and briefly delayed work
 * completes.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

fun startHost(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

/** Announces a drive as the system does, with the folder's file:// Uri. */
fun broadcastMedia(action: String, drive: File) {
    RuntimeEnvironment.getApplication().sendBroadcast(Intent(action, Uri.fromFile(drive)))
    idle()
}

fun HostActivity.open(builder: UDiskFileSelectorFragment.Builder) = showSelector(builder).also { idle() }

/**
 * Views live in the dialog's window, so they are found through requireDialog; the !! fails the
 * test if the id is absent.
 */
fun UDiskFileSelectorFragment.view(id: Int): View = requireDialog().findViewById<View>(id)!!

fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

fun UDiskFileSelectorFragment.rows(): List<View> =
    (view(R.id.rvFiles) as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

fun UDiskFileSelectorFragment.names() = rows().map { it.child<TextView>(R.id.tvFileName).text.toString() }

fun UDiskFileSelectorFragment.tapRow(name: String) {
    // first throws if no row has that name, which fails the test.
    rows().first { it.child<TextView>(R.id.tvFileName).text == name }.performClick()
    idle()
}

fun UDiskFileSelectorFragment.checkedNames() =
    rows().filter { it.child<RadioButton>(R.id.radioButton).isChecked }
        .map { it.child<TextView>(R.id.tvFileName).text.toString() }

fun UDiskFileSelectorFragment.click(id: Int) {
    view(id).performClick()
    idle()
}

fun UDiskFileSelectorFragment.clickNavigation() {
    val toolbar = view(R.id.toolbar) as Toolbar
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    idle()
}

/** The StateView's text, or null while it or its text is hidden. */
fun UDiskFileSelectorFragment.stateText(): String? {
    val text = view(R.id.tvState) as TextView
    return if (view(R.id.stateView).isShown && text.isShown) text.text.toString() else null
}
