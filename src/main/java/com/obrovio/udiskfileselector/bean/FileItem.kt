package com.obrovio.udiskfileselector.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import com.obrovio.udiskfileselector.R
import com.obrovio.udiskfileselector.fragment.UDiskFileSelectorFragment
import java.io.File

/**
 * Only usbFile and isSelected take part in equals and hashCode; the cached icon and thumbnail do
 * not.
 */
data class FileItem(
    val usbFile: File,
    var isSelected: Boolean = false
) {
    private var iconRes: Int = 0
    private var thumbnail: Bitmap? = null

    fun getFileIcon(): Int {
        // Zero means the icon has not been resolved yet.
        if (iconRes == 0) {
            initFileIcon()
        }
        return iconRes
    }

    fun getBitmap(): Bitmap? {
        // Stays null for non-images and undecodable images, which get an icon resource instead.
        if (thumbnail == null && iconRes == 0) {
            initFileIcon()
        }
        return thumbnail
    }

    // Images get a thumbnail bitmap, everything else an icon resource
    private fun initFileIcon() {
        if (usbFile.isDirectory) {
            iconRes = R.drawable.ic_folder
            return
        }
        val fileName = usbFile.name.lowercase()
        // Names starting with a dot never match, e.g. "a.png" gets a thumbnail, ".png" the unknown
        // icon. Case is already lowered, so "A.JPG" matches.
        val imageRegex = UDiskFileSelectorFragment.REGEX_IMAGE_FILE.toRegex()
        if (imageRegex.matches(fileName)) {
            // Images get only a 60x60 thumbnail, and iconRes stays 0; one that cannot be decoded
            // gets the unknown icon.
            thumbnail = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile(usbFile.absolutePath),
                60,
                60
            )
            if (thumbnail != null) {
                return
            }
        }
        val excelRegex = UDiskFileSelectorFragment.REGEX_EXCEl_FILE.toRegex()
        if (excelRegex.matches(fileName)) {
            iconRes = R.drawable.ic_xls
            return
        }
        iconRes = R.drawable.ic_unknown_file
    }
}
