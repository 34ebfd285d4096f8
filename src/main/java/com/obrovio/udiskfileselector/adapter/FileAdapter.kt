/*
 * Shows FileItem rows in a RecyclerView: directories get a right arrow and hide the radio button,
 * other files show a radio button reflecting isSelected. The row icon is the item's thumbnail if
 * it has one, else its icon resource. Each row's root view is tagged with its position, and the
 * adapter itself handles every row click, passing that position with the adapter to
 * itemClickListener.
 */
package com.obrovio.udiskfileselector.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrovio.udiskfileselector.bean.FileItem
import com.obrovio.udiskfileselector.databinding.ItemFileBinding

class FileAdapter(
    private val itemClickListener: (FileAdapter, Int) -> Unit
) : RecyclerView.Adapter<FileAdapter.ViewHolder>(), View.OnClickListener {

    class ViewHolder(val viewBinding: ItemFileBinding) : RecyclerView.ViewHolder(viewBinding.root)

    companion object {
        const val PAY_LOAD_SELECTED_STATUS = "selected_status"
    }

    var items: MutableList<FileItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * When the first payload is PAY_LOAD_SELECTED_STATUS, only the radio button's checked state is
     * refreshed; any other payload goes through super, which does a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.getOrNull(0) == PAY_LOAD_SELECTED_STATUS) {
            holder.viewBinding.radioButton.isChecked = items[position].isSelected
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = items[position]
        if (file.usbFile.isDirectory) {
            holder.viewBinding.ivArrowRight.visibility = View.VISIBLE
            holder.viewBinding.radioButton.visibility = View.INVISIBLE
        } else {
            holder.viewBinding.ivArrowRight.visibility = View.INVISIBLE
            holder.viewBinding.radioButton.visibility = View.VISIBLE
        }
        holder.viewBinding.tvFileName.text = file.usbFile.name
        // getBitmap returns null for folders, non-images and undecodable images, which then use
        // getFileIcon.
        file.getBitmap()?.let {
            holder.viewBinding.ivIcon.setImageBitmap(it)
        } ?: run {
            holder.viewBinding.ivIcon.setImageResource(file.getFileIcon())
        }
        holder.viewBinding.radioButton.isChecked = file.isSelected
        // The tag is the position at bind time and is what onClick reports.
        holder.viewBinding.root.tag = position
        holder.viewBinding.root.setOnClickListener(this)
    }

    override fun getItemCount() = items.count()

    override fun onClick(v: View?) {
        // Clicks on views without an Int tag are ignored.
        val position = v?.tag ?: return
        if (position is Int) {
            itemClickListener(this, position)
        }
    }
}
