/*
 * Shows a full-screen dialog that lists files on the first mounted external drive, lets the user
 * move through folders and pick files up to a limit, and hands the chosen files to a callback. A
 * Builder collects the callback, title, count and name patterns, and create passes it to the
 * private constructor. onViewCreated passes the patterns to the view model, builds the views,
 * registers a mount listener, reads the drive root and then observes the view model's item list
 * and selected count. The click handler keeps each item's isSelected flag in step with the view
 * model's selectedCount and lastSelectedPosition.
 */
package com.obrovio.udiskfileselector.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrovio.udiskfileselector.R
import com.obrovio.udiskfileselector.adapter.FileAdapter
import com.obrovio.udiskfileselector.callback.ISelectorResultCallback
import com.obrovio.udiskfileselector.databinding.FragmentUDiskFileSelectorBinding
import com.obrovio.udiskfileselector.helper.ExternalMountHelper
import com.obrovio.udiskfileselector.sdkApplication
import com.obrovio.udiskfileselector.viewmodel.UDiskFileSelectorViewModel
import java.io.File

class UDiskFileSelectorFragment() : DialogFragment(), View.OnClickListener {

    // The system recreates the fragment (rotation, process restore) through the no-argument
    // constructor, and then no builder is set.
    private lateinit var mBuilder: Builder

    /**
     * The only place mBuilder is set; Builder.create calls it.
     */
    private constructor(builder: Builder) : this() {
        mBuilder = builder
    }

    companion object {
        private const val TAG = "UDiskFileSelector"

        /**
         * Matches a name whose first character is not a dot and which ends in lower-case .jpg,
         * .png or .jpeg, so "a.jpg" fits and "a.JPG" does not.
         */
        const val REGEX_IMAGE_FILE = "[^\\.].*\\.(jpg|png|jpeg)$"
        /**
         * Ends in lower-case .xls only; the $ anchor rejects "book.xlsx".
         */
        const val REGEX_EXCEl_FILE = "[^\\.].*\\.xls$"
    }

    private var mViewBinding: FragmentUDiskFileSelectorBinding? = null
    private val mViewModel: UDiskFileSelectorViewModel by viewModels()
    /**
     * A tap on a folder opens it; a tap on a file follows one of the selection rules below, and
     * the payload lets the adapter redraw only the selection state.
     */
    private val mAdapter = FileAdapter { adapter, position ->
        adapter.items.getOrNull(position)?.let { fileItem ->
            if (fileItem.usbFile.isDirectory) {
                mViewModel.switchFolder(fileItem.usbFile)
            } else {
                // Deselecting resets lastSelectedPosition to -1, so in single mode a later pick
                // does not clear this row again.
                if (fileItem.isSelected) {
                    fileItem.isSelected = false
                    adapter.notifyItemChanged(position, FileAdapter.PAY_LOAD_SELECTED_STATUS)
                    mViewModel.selectedCount--
                    mViewModel.lastSelectedPosition = -1
                } else if (mBuilder.count == 1) {
                    fileItem.isSelected = true
                    adapter.notifyItemChanged(position, FileAdapter.PAY_LOAD_SELECTED_STATUS)
                    //单选的情况，给上一个点击的位置设置为false
                    mViewModel.lastSelectedPosition.let {
                        if (it >= 0) {
                            adapter.items.getOrNull(it)?.let { item ->
                                item.isSelected = false
                                adapter.notifyItemChanged(it, FileAdapter.PAY_LOAD_SELECTED_STATUS)
                            }
                        }
                    }
                    mViewModel.lastSelectedPosition = position
                    //刷新选中个数
                    mViewModel.selectedCount = 1
                } else if (mViewModel.selectedCount == mBuilder.count) {
                    mBuilder.callback.onExceedCountLimit(mBuilder.count)
                } else {
                    // Below the limit the file is added and the count goes up by one.
                    fileItem.isSelected = true
                    adapter.notifyItemChanged(position, FileAdapter.PAY_LOAD_SELECTED_STATUS)
                    mViewModel.selectedCount++
                }
            }
        }
    }

    private val mMountStateListener = object : ExternalMountHelper.OnUDiskMountStateListener {
        // A newly mounted drive resets isRetry so an empty root can be retried once more.
        override fun mounted(path: String) {
            //插入设备后允许重试读取文件
            isRetry = true
            readUsbFile()
        }

        override fun eject(path: String) {
            // Only the removal of the drive being listed has any effect; other ejected paths are
            // ignored.
            if (mViewModel.rootPath == path) {
                mViewModel.rootPath = ""
                //清空适配器
                mAdapter.items.clear()
                mAdapter.notifyDataSetChanged()
                //恢复选中状态
                mViewModel.selectedCount = 0
                mViewModel.lastSelectedPosition = -1
                //提示
                if (getRootFile() == null) {
                    mViewBinding?.stateView?.showError(getString(R.string.usb_flash_drive_not_detected))
                } else {
                    // getRootFile switched rootPath to a drive that is still mounted, so list it.
                    readUsbFile()
                }
            }
        }
    }

    //根目录为空时允许重试一次
    private var isRetry = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen light Material theme without an action bar.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        )
    }

    /**
     * 去掉Dialog自带的标题栏，标题由布局中的toolbar显示
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before the dialog's content is set, which is why it is done while the view is
        // being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        mViewBinding = FragmentUDiskFileSelectorBinding.inflate(inflater, container, false)

        return mViewBinding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A transparent background and a match-parent layout let the layout fill the whole window.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recreated by the system: the callback is gone, so the dialog closes.
        if (!::mBuilder.isInitialized) {
            dismiss()
            return
        }

        // Set before initFile so that the first listing already uses the patterns.
        mViewModel.setFileRegex(mBuilder.folderRegex, mBuilder.fileRegex)

        initView()

        initFile()

        // Registered after the first read; LiveData delivers its latest value to a new observer,
        // so a result that is already posted is not lost.
        addObserver()
    }

    private fun initView() {
        mViewBinding!!.apply {
            initToolbar(toolbar)

            // The spinner stays until the first item list arrives.
            stateView.showLoading(getColorPrimary())

            rvFiles.apply {
                layoutManager = LinearLayoutManager(this@UDiskFileSelectorFragment.context)
                adapter = mAdapter
            }

            // The divider keeps its default look if bg_divider does not resolve.
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ResourcesCompat.getDrawable(resources, R.drawable.bg_divider, requireActivity().theme)
                    ?.let { this.setDrawable(it) }
            }
            rvFiles.addItemDecoration(divider)

            btReturn.setOnClickListener(this@UDiskFileSelectorFragment)
            btSure.setOnClickListener(this@UDiskFileSelectorFragment)
        }
    }

    private fun addObserver() {
        // Replaces the whole adapter list; an empty result shows the empty message and any other
        // result hides the state view.
        mViewModel.liveDataFileItem.observe(viewLifecycleOwner) { items ->
            mAdapter.items.run {
                clear()
                addAll(items)
            }
            mAdapter.notifyDataSetChanged()
            if (items.isEmpty()) {
                mViewBinding?.stateView?.showEmpty(getString(R.string.file_is_empty))
            } else {
                mViewBinding?.stateView?.isVisible = false
            }
        }
        // A positive count gives the primary tint and the count in the text; zero gives the grey
        // tint and the plain label.
        mViewModel.liveDataSelectedCount.observe(viewLifecycleOwner) {
            if (it > 0) {
                mViewBinding?.btSure?.apply {
                    backgroundTintList = ColorStateList.valueOf(getColorPrimary())
                    text = getString(R.string.sure_with_count, it)
                }
            } else {
                mViewBinding?.btSure?.apply {
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.u_disk_text_2
                        )
                    )
                    text = getString(R.string.sure)
                }
            }
        }
    }

    /**
     * Sets rootPath as a side effect; with no mount paths it returns null and leaves rootPath
     * unchanged.
     */
    private fun getRootFile(): File? {
        val paths = sdkApplication().externalMountHelper.getMountRootPaths()
        if (paths.isEmpty()) {
            return null
        }
        mViewModel.rootPath = paths.first()
        return File(mViewModel.rootPath)
    }

    /**
     * Paired with removeMountStateListener in onDestroyView.
     */
    private fun initFile() {
        sdkApplication().externalMountHelper.addMountStateListener(mMountStateListener)

        readUsbFile()
    }

    /**
     * 读取U盘根目录，根目录为空时延迟重试一次
     */
    fun readUsbFile() {
        val rootFile = getRootFile()
        if (rootFile == null) {
            // When onOpenUsb returns true the callback is expected to open the drive, so loading
            // stays shown until the mount listener calls back.
            if (!mBuilder.callback.onOpenUsb()) {
                mViewBinding?.stateView?.showError(getString(R.string.usb_flash_drive_not_detected))
            } else {
                //自定义逻辑打开usb
                mViewBinding?.stateView?.showLoading(getColorPrimary())
            }
        } else {
            mViewBinding?.stateView?.showLoading(getColorPrimary())
            // A root reporting zero length is read again after 500 ms with isRetry false, and on
            // that pass it is listed whatever its length.
            if (rootFile.length() <= 0L && isRetry) {
                mViewBinding?.stateView?.postDelayed({
                    isRetry = false
                    readUsbFile()
                }, 500L)
            } else {
                mViewModel.refreshItemByUsbFile(rootFile)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Later posts and listener calls see null through the ?. calls instead of a destroyed
        // view.
        mViewBinding = null

        sdkApplication().externalMountHelper.removeMountStateListener(mMountStateListener)
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = mBuilder.title

        activity?.apply {
            if (this is AppCompatActivity) {
                this.setSupportActionBar(toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Goes up one folder; when previousFolder returns false the dialog closes, but only if
        // canDismiss allows it.
        toolbar.setNavigationOnClickListener {
            val isExistLevel = mViewModel.previousFolder()
            if (!isExistLevel && mBuilder.callback.canDismiss()) {
                dismiss()
            }
        }

        //延后清空toolbar菜单
        toolbar.post { toolbar.menu.clear() }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // At the top level the callback is told and the dialog stays open.
            R.id.btReturn -> {
                val isExistLevel = mViewModel.previousFolder()
                if (!isExistLevel) {
                    mBuilder.callback.onNoPreviousLevel()
                }
            }
            R.id.btSure -> {
                // Confirming with nothing selected does nothing.
                if (mViewModel.selectedCount == 0) {
                    return
                }
                //筛选出选中的文件
                val files = mAdapter.items.filter { it.isSelected }.map { it.usbFile }

                mBuilder.callback.onResult(files)

                // The result is delivered before canDismiss decides whether the dialog closes.
                if (mBuilder.callback.canDismiss()) {
                    dismiss()
                }
            }
        }
    }

    private fun getColorPrimary(): Int {
        val typedValue = TypedValue()
        // Resolves colorPrimary from the activity theme; data holds the color value when the
        // attribute resolves to a color.
        requireActivity().theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        return typedValue.data
    }

    /**
     * Defaults: an empty title, single selection, and patterns that hide names starting with a
     * dot.
     */
    class Builder(
        internal var callback: ISelectorResultCallback
    ) {
        internal var title = ""
        internal var count = 1
        internal var fileRegex = "[^\\.].*"
        internal var folderRegex = "[^\\.].*"

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setCount(count: Int): Builder = apply { this.count = count }

        fun setFileRegex(fileRegex: String): Builder = apply { this.fileRegex = fileRegex }

        /**
         * Returns the Builder through apply like the other setters, though no return type is
         * written.
         */
        fun setFolderRegex(folderRegex: String) = apply { this.folderRegex = folderRegex }

        fun create() : UDiskFileSelectorFragment {
            return UDiskFileSelectorFragment(this)
        }

    }
}
