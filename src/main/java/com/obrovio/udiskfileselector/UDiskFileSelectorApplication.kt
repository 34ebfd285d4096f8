package com.obrovio.udiskfileselector

import android.annotation.SuppressLint
import android.content.Context
import com.obrovio.udiskfileselector.helper.ExternalMountHelper

/**
 * Stops monitoring only through release(); the static instance is not cleared there, so instance()
 * keeps returning it.
 */
class UDiskFileSelectorApplication(
    context: Context
) {

    val externalMountHelper = ExternalMountHelper(context)

    init {
        externalMountHelper.startMonitorMount()
    }

    /**
     * 释放资源
     */
    fun release() {
        externalMountHelper.stopMonitorMount()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: UDiskFileSelectorApplication? = null

        /**
         * 初始化 sdk 环境
         */
        @JvmStatic
        fun initSDK(context: Context) = INSTANCE?.apply {
            // After release() the same instance is returned, so monitoring starts again.
            externalMountHelper.startMonitorMount()
        } ?: synchronized(this) {
            // The second check inside the lock keeps two racing callers from each creating a
            // helper and starting monitoring twice.
            INSTANCE ?: UDiskFileSelectorApplication(context.applicationContext).apply {
                INSTANCE = this
            }
        }

        /**
         * 获取初始化的 sdk sdkApplication 实例对象
         * @throws IllegalStateException 如果未调用初始化 @see [initSDK] 方法，调用该方法后 throw 异常
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun instance() =
            INSTANCE ?: throw IllegalStateException("调用 instance 方法时，请先调用初始化 UDiskFileSelectorApp.initSDK 方法")

        /**
         * 获取静态方法 external
         */
        @JvmStatic
        fun getExternalMount() = instance().externalMountHelper

    }
}

/**
 * - 翻译 [UDiskFileSelectorApplication.instance] 方法
 */
fun sdkApplication() = UDiskFileSelectorApplication.instance()
