/*
 * Builds a developer screen that shows build and account details, toggles a stored test-CP-host
 * flag, picks the API host from a dialog list and shares the app's log folder as a zip. The env
 * config model created in onViewCreated is the state these parts share: the switch, the
 * highlighted host row and the host choice all read or write it. Choosing a host saves its index
 * (and, for the custom entry, the custom URL first), sets the account SDK's staging mode and ends
 * the process 500 ms later. Log sharing flushes the log writers, deletes earlier zips, zips the
 * log folder and sends the zip through a chooser intent.
 */
package com.solvovan.mifm.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import timber.log.Timber
import com.solvovan.mifm.EnvConfigModel
import com.solvovan.mifm.MainApp
import com.solvovan.mifm.R
import com.solvovan.mifm.account.UserAccountManager
import com.github.salomonbrys.kodein.instance
import com.solvovan.mifm.cpplugin.MarsHelper
import com.solvovan.mifm.data.api.APIUrl as ApiUrl
import com.solvovan.mifm.network.device.CommonParams
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.util.app.FileUtils
import com.solvovan.mifm.util.app.ToastUtils
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.fragment_develop.*
import org.jetbrains.anko.onClick
import rx.Observable
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.util.Date

class DevelopFragment : BaseFragment() {

    companion object {
        const val TAG = "DevelopFragment"
    }

    /**
     * Set in onViewCreated before any click listener is registered, so the listeners and the inner
     * adapter read it only after it is set.
     */
    private lateinit var configModel: EnvConfigModel



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_develop, container, false);
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configModel = EnvConfigModel(context!!.applicationContext)


        // Build details are fixed literals and only the channel is read at run time; uid and token
        // lines are added below only when account info exists.
        var infoText = "build time: ${Date(1545055507540L)}" +
                "\nbranch: " +
                "\nlast commit: cc17b85" +
                "\nbuild type: standardEnvOnline  release" +
                "\nversion name: 1.3.0" +
                "\nversion code: 5" +
                "\nmifm version code: 1030002" +
                "\nchannel: ${MainApp.getChannel()}" +
                "\n"

        if (accountManager().getAccountInfo() != null) {
            infoText += "uid: ${accountManager().getAccountInfo()!!.userId}\n" +
                    "token: ${accountManager().getAccountInfo()!!.accessToken}"
        }
        develop_info.text = infoText

        // The toggle flips the stored flag, not the switch's own state, and then sets the switch
        // to match, so the switch always shows the saved value.
        testCPHostSwitch.setOnClickListener {
            if (configModel.isTestCpHost()) {
                configModel.setTestCpHost(false)
                testCPHostSwitch.setChecked(false)
            } else {
                configModel.setTestCpHost(true)
                testCPHostSwitch.setChecked(true)
            }
        }
        // Restores the checked state from the config each time the view is created.
        testCPHostSwitch.setChecked(configModel.isTestCpHost())

        testHostSelect.setOnClickListener {
            val developHostDialog = LayoutInflater.from(context).inflate(R.layout.develop_host_dialog, null);
            var recyclerView: RecyclerView = developHostDialog.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context!!)

            var dialog = AlertDialog.Builder(context!!)
                    .setTitle("选择要切换的域名，切换域名需要重启应用")
                    .setView(developHostDialog)
                    .create()
            // The adapter gets the dialog so that choosing a row can dismiss it.
            recyclerView.adapter = HostAdapter(context!!, ApiUrl.hosts, dialog)
            dialog.show()
        }

        testHostSelect.setText(getString(R.string.use_test_host) + ApiUrl.currentHost)

        title_bar.setLeftAction { goBack() }

        shareLog.onClick {
            // Packaging and sharing run inside the Observable on the scheduler from
            // RxSchedulers.scheduler(). An exception there reaches the error callback, which logs
            // it and shows a toast. A null zip (zipping failed) skips sharing with no message.
            Observable.create<String> {

                val file = packageLog()
                if (file != null) {
                    shareLog(file, context!!)
                }
                // Emits one placeholder value, which the empty success callback ignores.
                it.onNext("")

            }.compose(RxSchedulers.scheduler()).subscribe({ }, { Timber.e(it); ToastUtils.showToast(view.context, "分享日志失败") })
        }
    }


    /**
     * Returns the new zip, or null when zipping fails or throws IOException.
     */
    private fun packageLog(): File? {
        // Both writers are flushed first so that buffered log lines are on disk before the folder
        // is zipped.
        Log.appenderFlush(true)
        MarsHelper.flush(context!!)
        val absolutePath = context!!.getExternalFilesDir("mars").absolutePath

        val logDir = File(absolutePath)
        val oldFilePrefix = CommonParams.getLogFilePrefix(context!!)
        if (!TextUtils.isEmpty(oldFilePrefix)) {
            // Earlier zips sit in the parent of the mars folder and start with the same prefix.
            // They are removed only when the prefix is non-empty.
            val files = logDir.parentFile.listFiles(FilenameFilter { _, name -> name.startsWith(oldFilePrefix) })
            if (files != null && files.isNotEmpty()) {
                var result = true
                for (file in files) {
                    // Kotlin's `and` does not short-circuit, so the loop still tries every delete
                    // after a failure; the logged result is false if any delete failed.
                    result = result and file.delete()
                }
                Log.i("packShareLog", "delete old log file:$result")
            }
        }

        // With prefix "p" this gives "p_<current millis>.zip" beside the mars folder, so the zip
        // is never inside the folder being zipped.
        val zipFile = File(logDir.parentFile, oldFilePrefix + "_" + System.currentTimeMillis() + ".zip");

        val zipSuccess = zipLogFiles(absolutePath, zipFile);
        Log.i("packShareLog", "zipSuccess:$zipSuccess")

        return if (zipSuccess) {
            zipFile
        } else {
            null
        }
    }

    /**
     * 打包日志Zip文件
     */
    private fun zipLogFiles(logPath: String, zipFile: File?): Boolean {
        // A null target or an IOException both give false. Other exceptions pass up to the
        // Observable's error callback.
        var zipSuccess = false
        if (zipFile != null) {
            val file = File(logPath)
            try {
                zipSuccess = FileUtils.zip(file, zipFile)
            } catch (e: IOException) {
                Timber.e(e, "packShareLog")
            }
        }
        return zipSuccess
    }

    private fun shareLog(zipFile: File, context: Context) {

        val zipFileUri = Uri.fromFile(zipFile)

        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, zipFileUri)
            type = "application/zip"
            // Assigning flags replaces any existing flags with NEW_TASK alone.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(Intent.createChooser(sendIntent, "分享日志"))
            Timber.i("startActivity using Uri.fromFile")
        } catch (e: Exception) {
            Timber.e(e)
            // Fall back to a content URI when a file:// URI cannot be shared
            val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", zipFile)
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, fileUri)
                setDataAndType(fileUri, "application/zip")
                // The read grant lets the chosen app open the content URI.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context.startActivity(Intent.createChooser(sendIntent, "分享日志"))
        }
    }


    /**
     * Inner, so it can use the fragment's configModel and title_bar. Rows read list and
     * ApiUrl.hostDescriptions at the same position, so the descriptions need at least list.size
     * entries.
     */
    inner class HostAdapter(val context: Context,
                            val list: Array<String>,
                            val dialog: AlertDialog) : RecyclerView.Adapter<HostAdapter.HostHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): HostHolder {
            var view = LayoutInflater.from(context).inflate(R.layout.develop_host_item, parent, false)
            return HostHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: HostHolder?, position: Int) {
            holder?.textView?.text = ApiUrl.hostDescriptions[position] + "\n" + list[position]
            // Highlights the row whose position equals the stored host index.
            holder?.textView?.isSelected = position == configModel.getHostIndex()
            holder?.textView?.setOnClickListener {
                // The editable entry is found by string equality with ApiUrl.customUrl, and its
                // editor starts filled with that value.
                if (list[position] == ApiUrl.customUrl) {
                    val editText = EditText(context)
                    editText.setText(ApiUrl.customUrl)
                    AlertDialog.Builder(context)
                            .setView(editText)
                            .setPositiveButton("确定", { dialog, which ->
                                var url = editText.text.toString()
                                // Empty input only shows a toast; nothing is saved and the host
                                // stays the same.
                                if (TextUtils.isEmpty(url)) {
                                    ToastUtils.showToast(context, "域名不能为空")
                                } else {
                                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                                        url = "http://$url"
                                    }

                                    // Checks the raw text, which gives the same answer as checking
                                    // url because only a prefix may have been added.
                                    if (!editText.text.toString().endsWith("/")) {
                                        url = "$url/"
                                    }

                                    // The custom URL is stored before changeHost writes the index
                                    // and schedules the exit.
                                    configModel.setCustomHost(url)
                                    dialog.dismiss()
                                    changeHost(position)
                                }
                            })
                            .setNegativeButton("取消", { dialog, _ -> dialog.dismiss() })
                            .show()
                } else {
                    changeHost(position)
                }
            }
        }

        /**
         * Saves the index, closes the host list and sets the account SDK's staging flag from
         * ApiUrl.isTest(). It then schedules doRestart 500 ms later on title_bar's message queue.
         */
        private fun changeHost(position: Int) {
            configModel.setHostIndex(position)
            dialog.dismiss()
            if (ApiUrl.isTest()) {
                ToastUtils.showToast(context, "切换测试登录")
                com.xiaomi.accountsdk.account.XMPassport.setUseStaging(com.xiaomi.accountsdk.account.XMPassportSettings.getApplicationContext() as Context, true)
            } else {
                ToastUtils.showToast(context, "切换正式登录")
                com.xiaomi.accountsdk.account.XMPassport.setUseStaging(com.xiaomi.accountsdk.account.XMPassportSettings.getApplicationContext() as Context, false)
            }
            title_bar.postDelayed({ doRestart(context) }, 500)
        }


        inner class HostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.text)
        }

    }

    /**
     * Ends the process with status 0. The catch only logs if the exit call itself throws.
     */
    private fun doRestart(c: Context) {
        try {
            System.exit(0)
        } catch (e: Exception) {
            Log.e(TAG, "Was not able to restart application")
        }

    }
}
