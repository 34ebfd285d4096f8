/*
 * Holds the state of a file picker that browses folders below rootPath. switchFolder lists a
 * folder through refreshItemByUsbFile, which filters and sorts its children and publishes them as
 * unselected FileItems in liveDataFileItem, resetting the selection state. previousFolder climbs
 * to the parent folder and stops at rootPath. setFileRegex must run before listing, since both
 * filters use its patterns.
 */
package com.obrovio.udiskfileselector.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obrovio.udiskfileselector.bean.FileItem
import java.io.File

class UDiskFileSelectorViewModel : ViewModel() {
    private var fileRegex = ""
    private var folderRegex = ""
    private var mCurrentFolder: File? = null

    var rootPath: String = ""

    val liveDataFileItem = MutableLiveData<List<FileItem>>()
    val liveDataSelectedCount = MutableLiveData<Int>()

    var lastSelectedPosition: Int = -1
    /**
     * The setter also publishes each new count, including the reset on every listing;
     * LiveData.value must be set on the main thread.
     */
    var selectedCount = 0
        set(value) {
            liveDataSelectedCount.value = value
            field = value
        }

    fun setFileRegex(folderRegex: String, fileRegex: String) {
        this.folderRegex = folderRegex
        this.fileRegex = fileRegex
    }

    fun refreshItemByUsbFile(folder: File) {
        println("文件数量 ----- ${folder.length()}")
        val list = folder.listFiles { pathname ->
            // 只有需要选择的文件夹的文件，我们才显示在弹窗列表中
            if (pathname.isDirectory) {
                // The whole name must match the pattern, ignoring case.
                folderRegex.toRegex(RegexOption.IGNORE_CASE).matches(pathname.name)
            } else {
                // 文件大小<=500kb
                pathname.length() <= 1024 * 500 && fileRegex.toRegex(RegexOption.IGNORE_CASE)
                    .matches(pathname.name)
            }
        }?.sortedWith(fileSortedComparator)?.map { FileItem(it, false) }
        selectedCount = 0
        lastSelectedPosition = -1
        // Unreadable folders yield null and show as an empty list.
        liveDataFileItem.value = list ?: arrayListOf()
    }

    fun switchFolder(folder: File) {
        refreshItemByUsbFile(folder)
        // This is recorded after listing, so previousFolder starts from the folder on screen.
        mCurrentFolder = folder
    }

    fun previousFolder(): Boolean {
        val current = mCurrentFolder
        // Climbing stops when the absolute path string equals rootPath exactly.
        if (current != null && current.absolutePath != rootPath) {
            current.parentFile?.let {
                switchFolder(it)
                return true
            }
        }
        return false
    }

    private val fileSortedComparator: Comparator<File> = Comparator { o1, o2 ->
        if (o1.isDirectory) {
            // o1是文件夹,o2是文件，应该把o1排在前面
            if (!o2.isDirectory) {
                return@Comparator -1
            }
        }
        if (!o1.isDirectory) {
            // o1是文件，o2是文件夹,应该把o1排在后面
            if (o2.isDirectory) {
                return@Comparator 1
            }
        }
        // Entries of the same kind sort by name, ignoring case, so "a.txt" comes before "B.txt".
        return@Comparator o1.name.compareTo(o2.name, true)
    }
}
