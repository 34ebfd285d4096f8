/*
 * Switches one inflated layout between a tinted loading spinner and an icon-plus-message state for
 * empty or error results. Each show method hides the parts the other state uses and then makes the
 * whole view visible.
 */
package com.obrovio.udiskfileselector.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.obrovio.udiskfileselector.R
import com.obrovio.udiskfileselector.databinding.LayoutStateViewBinding

/**
 *描述：状态视图
 */
class StateView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    /**
     * Inflating with attach set to true adds the layout's views directly as children of this
     * LinearLayout.
     */
    private val mViewBinding: LayoutStateViewBinding = LayoutStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 显示加载View
     * @param color 颜色值
     */
    fun showLoading(color:Int){
        mViewBinding.ivState.visibility = View.GONE
        mViewBinding.tvState.visibility = View.GONE
        mViewBinding.progressBar.apply {
            visibility = View.VISIBLE
            // MULTIPLY mode scales each pixel of the spinner drawable by the given color, tinting
            // it.
            indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
        visibility = View.VISIBLE
    }

    /**
     * 显示空View
     * @param hint 提示文字
     */
    fun showEmpty(hint:String){
        mViewBinding.apply {
            progressBar.visibility = View.GONE

            ivState.setImageResource(R.drawable.ic_empty)
            ivState.visibility=View.VISIBLE

            tvState.text = hint
            tvState.visibility = View.VISIBLE

            // This sets the StateView's own visibility, matching the last step of showLoading.
            visibility = View.VISIBLE
        }
    }

    /**
     * 显示错误View
     * @param hint 提示文字
     */
    fun showError(hint:String){
        mViewBinding.apply {
            progressBar.visibility = View.GONE

            ivState.setImageResource(R.drawable.ic_error)
            ivState.visibility=View.VISIBLE

            tvState.text = hint
            tvState.visibility = View.VISIBLE

            visibility = View.VISIBLE
        }
    }
}
