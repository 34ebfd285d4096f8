/*
 * Checks selection and confirmation. With setCount(2), rows toggle up to the limit, and a further
 * tap reports onExceedCountLimit instead of selecting. The confirm button then shows the count and
 * turns from grey to the theme's primary colour, and confirming returns the files and closes the
 * dialog. Without setCount the selector keeps one choice at a time.
 */
package com.obrovio.udiskfileselector

import android.content.Intent
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: select and confirm. */
@RunWith(RobolectricTestRunner::class)
class SelectTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun selectsUpToTheCountAndConfirms() {
        val drive = tmp.newFolder("drive")
        val files = listOf("a.txt", "b.txt", "c.txt").map { File(drive, it).apply { writeText(it) } }
        val host = startHost()
        broadcastMedia(Intent.ACTION_MEDIA_MOUNTED, drive)
        // resolveAttribute fills the TypedValue, whose data holds the resolved colour int compared
        // below.
        val primary = TypedValue().also { host.theme.resolveAttribute(android.R.attr.colorPrimary, it, true) }.data
        val grey = ContextCompat.getColor(host, R.color.u_disk_text_2)

        val callback = RecordingCallback()
        val multiple = host.open(UDiskFileSelectorFragment.Builder(callback).setCount(2))
        val sure = multiple.view(R.id.btSure) as MaterialButton
        assertEquals(host.getString(R.string.sure), sure.text.toString())
        assertEquals(grey, sure.backgroundTintList!!.defaultColor)
        multiple.tapRow("a.txt")
        multiple.tapRow("b.txt")
        // The third tap exceeds the limit of 2, so c.txt stays unchecked and the limit is reported
        // once.
        multiple.tapRow("c.txt")
        assertEquals(listOf(2), callback.exceeded)
        assertEquals(listOf("a.txt", "b.txt"), multiple.checkedNames())
        assertEquals(host.getString(R.string.sure_with_count, 2), sure.text.toString())
        assertEquals(primary, sure.backgroundTintList!!.defaultColor)
        multiple.click(R.id.btSure)
        // Results holds one list per confirm, here the first two files.
        assertEquals(listOf(files.take(2)), callback.results)
        assertFalse(multiple.isAdded)

        val single = host.open(UDiskFileSelectorFragment.Builder(callback))
        single.tapRow("a.txt")
        single.tapRow("b.txt")
        // In single mode, tapping b.txt replaces a.txt instead of adding to it.
        assertEquals(listOf("b.txt"), single.checkedNames())
        single.tapRow("b.txt")
        assertEquals(emptyList<String>(), single.checkedNames())
        // Confirming with nothing checked sends no result and leaves the dialog open.
        single.click(R.id.btSure)
        assertEquals(1, callback.results.size)
        assertTrue(single.isAdded)
    }
}
