/*
 * Implements a developer settings screen that shows build and account details, edits environment
 * settings held in EnvConfigModel, and exports logs. configModel is created in onViewCreated
 * before any listener or HostAdapter can use it. Picking a host saves its index, switches the
 * XMPassport staging flag to match, and ends the process after a short delay. Sharing logs runs
 * through an Rx Observable: it flushes the log appender, zips the "mars" log directory into an
 * archive next to it, and hands that archive to a share chooser.
 */
package com.solvovan.mifm.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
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
import com.solvovan.mifm.cpplugin.CpPluginManager
import com.solvovan.mifm.data.host.HostConfig
import com.solvovan.mifm.network.util.DeviceUtil
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.util.app.FileUtils
import com.tencent.mars.xlog.Log
import com.xiaomi.accountsdk.account.XMPassport
import com.xiaomi.accountsdk.account.XMPassportSettings
import kotlinx.android.synthetic.main.fragment_develop.*
import org.jetbrains.anko.onClick
import rx.Observable
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.util.Date

class DevelopFragment:BaseFragment() {

    /**
     * Lateinit because it needs a Context. HostAdapter and the click listeners read it, so they
     * must not run before onViewCreated assigns it.
     */
    private lateinit var configModel: EnvConfigModel
    override var event: Boolean = false

    companion object {
        const val TAG = "DevelopFragment"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_develop, container, false)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built from the application context, so the model holds no reference to this fragment's
        // context.
        configModel = EnvConfigModel(context.applicationContext)

        var s = "build time: ${Date(1553066425663L)}\n" +
                "branch: release/1.5.2\n" +
                "last commit: 81e6690\n" +
                "build type: standardEnvOnline  release\n" +
                "version name: 1.5.2\n" +
                "version code: 9\n" +
                "mifm version code: 1050202\n" +
                "channel: ${MainApp.getChannel()}\n"

        // Account lines are appended only when account info exists. The info is looked up again
        // for each field.
        if (getAccountManager().getAccountInfo() != null)
            s += "uid: ${getAccountManager().getAccountInfo()!!.userId}\n" + "token: ${getAccountManager().getAccountInfo()!!.accessToken}"

        develop_info.text = s

        // Each click flips the stored flag and mirrors the new value into the switch, keeping the
        // UI and the stored setting in step.
        testCPHostSwitch.setOnClickListener {
            if (configModel.isTestCpHost()) {
                configModel.setTestCpHost(false)
                testCPHostSwitch.isChecked = false
            } else {
                configModel.setTestCpHost(true)
                testCPHostSwitch.isChecked = true
            }
        }

        // Sets the switch's starting state from the stored value, since a fresh view knows nothing
        // of it.
        testCPHostSwitch.isChecked = configModel.isTestCpHost()

        // Each click builds a new dialog. The dialog is created before the adapter because
        // HostAdapter needs it to dismiss itself after a choice.
        testHostSelect.setOnClickListener {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.develop_host_dialog, null)
            val recyclerView: RecyclerView = dialogView.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)

            val dialog = AlertDialog.Builder(context)
                    .setTitle("选择要切换的域名，切换域名需要重启应用")
                    .setView(dialogView)
                    .create()
            recyclerView.adapter = HostAdapter(context, HostConfig.getHostList(), dialog)
            dialog.show()
        }

        testHostSelect.text = getString(R.string.use_test_host) + HostConfig.getCurrentHost()

        title_bar.setLeftAction { pop() }

        // The Observable only wraps the packaging and sharing work so it runs on the threads
        // RxSchedulers.applySchedulers sets. The emitted empty string just signals that the work
        // ended. Errors are only printed.
        shareLog.onClick {
            Observable.create<String> { subscriber ->
                    val logFiles = packageLog()
                    if (logFiles != null) {
                        shareLog(logFiles, context)
                    }
                    subscriber.onNext("")
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ }, { it.printStackTrace() })
        }

        webview_open_url.onClick {
            start(DevWebviewFragment())
        }
    }

    /**
     * Inner class, so it can reach configModel, title_bar and doRestart. A row's position is the
     * host index that gets stored.
     */
    inner class HostAdapter constructor(val context: Context,
                                        val list: Array<String>,
                                        val dialog: AlertDialog ) : RecyclerView.Adapter<HostAdapter.HostHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): HostHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.develop_host_item, parent, false)
            return HostHolder(view)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: HostHolder?, position: Int) {
            // Host names and list are read with the same position, so both arrays must line up
            // index for index.
            holder?.textView?.text = HostConfig.getHostNames()[position] + "\n" + list[position]
            // Marks the row whose index matches the saved host index.
            holder?.textView?.isSelected = (position == configModel.getHostIndex())
            holder?.textView?.setOnClickListener {
                // The custom host row opens an editor seeded with the current custom host instead
                // of switching at once.
                if (list[position] == HostConfig.getCustomHost()) {
                    val editText = EditText(context)
                    editText.setText(HostConfig.getCustomHost())
                    AlertDialog.Builder(context)
                            .setView(editText)
                            .setPositiveButton("确定", DialogInterface.OnClickListener { d, _ ->
                                var s = editText.text.toString()
                                // Empty input shows a toast, saves nothing and leaves the host
                                // unchanged.
                                if (TextUtils.isEmpty(s)) {
                                    ToastUtils.showToast(context, "域名不能为空")
                                    return@OnClickListener
                                }
                                if (!s.startsWith("http://") && !s.startsWith("https://")) {
                                    s = "http://$s"
                                }
                                if (!editText.text.toString().endsWith("/")) {
                                    s = "$s/"
                                }
                                // The custom host is saved before changeHost, so the restarted
                                // process sees it.
                                configModel.setCustomHost(s)
                                d.dismiss()
                                changeHost(position)
                            })
                            .setNegativeButton("取消", DialogInterface.OnClickListener { cancelDialog, _ -> cancelDialog.dismiss() })
                            .show()
                } else {
                    changeHost(position)
                }
            }

        }

        inner class HostHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.text)
        }

        /**
         * Saves the index first and only then checks HostConfig.isTestHost, so the login staging
         * flag is set after the new choice is stored.
         */
        private fun changeHost(position: Int) {
            configModel.setHostIndex(position)
            dialog.dismiss()
            if (HostConfig.isTestHost()) {
                ToastUtils.showToast(context, "切换测试登录")
                XMPassport.setUseStaging(XMPassportSettings.getApplicationContext() as Context, true)
            } else {
                ToastUtils.showToast(context, "切换正式登录")
                XMPassport.setUseStaging(XMPassportSettings.getApplicationContext() as Context, false)
            }
            // Waits 500 ms so the toast and the dialog dismissal happen before doRestart ends the
            // process.
            title_bar.postDelayed({ doRestart(context) }, 500)
        }
    }


    /**
     * Returns the new archive, or null if zipping failed. Older archives from this device are
     * deleted first, so only the latest one remains.
     */
    private fun packageLog(): File? {
        // Flushes buffered log entries into the files so the archive holds them.
        Log.appenderFlush(true)
        CpPluginManager.getCPToken(context)

        val absolutePath = context.getExternalFilesDir("mars").absolutePath
        val logDir = File(absolutePath)
        val uuid = DeviceUtil.getUuid(context)

        if (!TextUtils.isEmpty(uuid)) { // delete old log archives
            // Lists only files in the parent directory whose names start with the uuid. This pass
            // is skipped when the uuid is empty.
            val oldFiles = logDir.parentFile.listFiles(FilenameFilter { _, name -> name.startsWith(uuid) })
            if (oldFiles != null && oldFiles.isNotEmpty()) {
                var success = true
                for (oldFile in oldFiles) {
                    // Kotlin's infix and does not short-circuit, so a deletion is still tried
                    // after an earlier one fails. The result is false if any deletion failed.
                    success = success and oldFile.delete()
                }
                Log.i("packShareLog", "delete old log file:$success")
            }
        }

        // The name is the uuid, an underscore, the current time in milliseconds and ".zip". The
        // archive goes in the parent directory, so it is never inside the directory being zipped.
        val outFile = File(logDir.parentFile, uuid + '_'.toString() + System.currentTimeMillis().toString() + ".zip")
        val success = zipLogFiles(absolutePath, outFile)
        Log.i("packShareLog", "zipSuccess:$success")
        return if (!success) null else outFile
    }

    /**
     * Returns false for a null output file or an IOException. Any other exception reaches the
     * caller.
     */
    private fun zipLogFiles(logPath: String, outputZipFile: File?): Boolean {
        if (outputZipFile != null) {
            val logDir = File(logPath)
            try {
                return FileUtils.zip(logDir, outputZipFile)
            } catch (e: IOException) {
                Timber.e("packShareLog", e)
            }
        }
        return false
    }

    /**
     * First tries a plain file URI. If startActivity throws, it retries with a FileProvider
     * content URI and grants read permission. The authority packageName + ".fileprovider" must
     * match a provider the app declares.
     */
    private fun shareLog(logFile: File, context: Context) {
        val uri = Uri.fromFile(logFile)
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "application/zip"

        // NEW_TASK lets the chooser start from a Context that may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(Intent.createChooser(intent, "分享日志"))
            Timber.i("startActivity using Uri.fromFile")
        } catch (e: Exception) {
            Timber.e(e)
            val uri2 = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", logFile)
            val intent2 = Intent(Intent.ACTION_SEND)
            intent2.putExtra(Intent.EXTRA_STREAM, uri2)
            intent2.setDataAndType(uri2, "application/zip")
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(Intent.createChooser(intent2, "分享日志"))
        }

    }

    /**
     * Ends the process with System.exit(0); nothing here launches the app again. If exit throws,
     * the failure is only logged.
     */
    private fun doRestart(c: Context) {
        try {
            System.exit(0)
        } catch (ex: Exception) {
            Log.e(TAG, "Was not able to restart application")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
