/*
 * Tracks mounted external storage roots by listening for media mount and eject broadcasts.
 * startMonitorMount registers the helper itself as the receiver. After that, onReceive adds or
 * removes the broadcast's path in a set and forwards it to every registered listener. The set only
 * reflects broadcasts received while registered, and stopMonitorMount clears it, so a volume
 * mounted before monitoring began is not listed. getMountRootPaths hands out that same set rather
 * than a copy.
 */
package com.obrovio.udiskfileselector.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 *描述：外部U盘或SD卡插拔相关帮助类
 */
class ExternalMountHelper (private val mContext: Context): BroadcastReceiver()
{
    /**
     * 记录所有的Mount的路径，包含U盘和SD卡
     */
    private var mRootPath = HashSet<String>()

    /**
     * 是否已经注册广播接收者
     */
    private var isRegisterReceiver = false

    /**
     * 插拔监听接口
     */
    private var mMountStateListener: ArrayList<OnUDiskMountStateListener>? = null

    /**
     * 开始监听 Mount状态
     */
    fun startMonitorMount() {
        if (!isRegisterReceiver){
            val intentFilter = IntentFilter()
            //下面的intent用来过滤广播接收者监听的类型
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            // Media broadcasts carry a file-scheme data URI, and a filter with no data scheme does
            // not match intents that have data, so without this line neither action would be
            // delivered.
            intentFilter.addDataScheme("file")
            //第一个参数就是广播类对象 第二个就是规则
            mContext.registerReceiver(this, intentFilter)
            isRegisterReceiver = true
        }
    }

    /**
     * 停止监听 Mount状态
     */
    fun stopMonitorMount(){
        // The flag keeps this from unregistering a receiver that is not registered, which would
        // throw IllegalArgumentException.
        if (isRegisterReceiver){
            mContext.unregisterReceiver(this)
            mRootPath.clear()
            isRegisterReceiver = false
        }
    }

    /**
     * 添加Mount状态监听器
     * @param listener 监听器
     */
    fun addMountStateListener(listener: OnUDiskMountStateListener){
        if (mMountStateListener == null)mMountStateListener = ArrayList<OnUDiskMountStateListener>()
        mMountStateListener!!.add(listener)
    }

    /**
     * 移除Mount状态监听器
     * @param listener 监听器
     */
    fun removeMountStateListener(listener: OnUDiskMountStateListener){
        mMountStateListener?.remove(listener)
    }

    /**
     * 获取所有已存在的外部存储设备的Mount Root路径
     * @return 外部存储设备的Mount Root路径列表
     */
    fun getMountRootPaths() = mRootPath

    /**
     * A path already in the set is stored only once, yet listeners are still called on every
     * broadcast; an intent with no data path is ignored entirely.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action){
            Intent.ACTION_MEDIA_MOUNTED ->{
                intent.data?.path?.let {
                    mRootPath.add(it)
                    "外部存储设备插入，路径 $it  ${mRootPath.size}".apply(::println)
                    mMountStateListener?.forEach { listener->listener.mounted(it) }
                }
            }
            Intent.ACTION_MEDIA_EJECT ->{
                intent.data?.path?.let {
                    mRootPath.remove(it)
                    "外部存储设备移除，路径 $it  ${mRootPath.size}".apply(::println)
                    mMountStateListener?.forEach { listener->listener.eject(it) }
                }
            }
        }
    }

    /**
     * U盘或SD卡插拔监听接口
     */
    interface OnUDiskMountStateListener {
        /**
         * 插入事件
         * @param path U盘或SD Mount路径
         */
        fun mounted(path: String)

        /**
         * 移除事件
         * @param path U盘或SD Mount路径
         */
        fun eject(path: String)
    }
}
