/*
 * Runs an in-app update flow. checkUpdate shows a blocking progress dialog and sends the app key
 * and channel through a VersionRequest; its UpdateResultHandler stores the parsed ResponseInfo in
 * versionInfo and calls showUpdateDialog. That prompt appears only when the server's version
 * number is above the installed versionCode, and its update button leads to startDownload, which
 * saves the file under a chosen storage root and reports progress through
 * DownloadProgressListener. The helper listeners read and write the package-private fields
 * context, listener, versionInfo and the three dialogs directly, so those fields are shared state
 * that initDialogs (run by the constructor) must set up first.
 */
package com.talrovik.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;

import com.talrovik.net.download.DownloadTask;
import com.talrovik.net.log.Logger;
import com.talrovik.net.model.ResponseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class UpdateChecker {

    private VersionRequest versionRequest;
    Context context;
    UpdateCallback listener;

    /**
     * Written by UpdateResultHandler before showUpdateDialog or startDownload read it.
     */
    ResponseInfo versionInfo;
    /**
     * Installed app's versionCode; it stays 0 if the package lookup in initDialogs fails, so any
     * server version above 0 then counts as newer.
     */
    int currentVersionCode;

    ProgressDialog checkingDialog;
    AlertDialog.Builder dialogBuilder;
    ProgressDialog downloadDialog;

    public UpdateChecker(Context context) {
        this.context = context;
        initDialogs();
    }

    public UpdateChecker(Context context,
                         UpdateCallback callback) {
        // The delegated constructor builds the dialogs first; a null callback is allowed because
        // UpdateResultHandler checks for it.
        this(context);
        listener = callback;
    }

    /**
     * Reads the file line by line, trims each line and joins them with no separator. It throws
     * IOException if the file can't be opened.
     */
    String readFile(String filePath) throws IOException {
        File file = new File(filePath);
        BufferedReader br = new BufferedReader(new FileReader(file));
        String tempString = "";
        StringBuilder stringBuilder = new StringBuilder();
        while (tempString != null) {
            tempString = br.readLine();
            if (tempString == null)
                break;
            stringBuilder.append(tempString.trim());
        }
        br.close();

        return stringBuilder.toString();
    }

    /**
     * Reads the installed versionCode and creates the three dialogs once per checker; none of them
     * is shown here.
     */
    void initDialogs() {

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // Flags 0 asks for no extra package details; only versionCode is used.
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            currentVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checkingDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        checkingDialog.setCancelable(false);
        checkingDialog.setCanceledOnTouchOutside(false);

        // One builder is reused, and showUpdateDialog sets its title, message and buttons before
        // each show.
        dialogBuilder = new AlertDialog.Builder(context,
                android.app.AlertDialog.THEME_HOLO_LIGHT);
        dialogBuilder.setCancelable(false);

        downloadDialog = new ProgressDialog(context,
                ProgressDialog.THEME_HOLO_LIGHT);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle("Downloading...");
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The placeholders receive the progress and max values that DownloadProgressListener sets
        // in kilobytes.
        downloadDialog.setProgressNumberFormat("%1d kb/%2d kb");
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
    }

    public void checkUpdate(String appKey, String channelCode) {
        // A fresh request and handler are made per call; the non-cancelable checking dialog stays
        // up until UpdateResultHandler dismisses it.
        versionRequest = new VersionRequest(context, new UpdateResultHandler(this));
        versionRequest.requestVersion(appKey,
                channelCode);

        checkingDialog.setMessage("正在获取新版本...");
        checkingDialog.show();
    }

    void showUpdateDialog() {
        // The server's version number is carried in requestId; nothing is shown unless it is
        // strictly greater than the installed code, and a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if (Integer.valueOf(versionInfo.getRequestId()) > currentVersionCode) {
            dialogBuilder.setTitle("新版本(" + versionInfo.getData() + ")");
            // Bytes become whole megabytes by integer division before concatenation, e.g.
            // 5,767,168 bytes gives 5 MB, and anything under 1 MB shows 0 MB.
            dialogBuilder.setMessage(Html
                    .fromHtml(versionInfo.getDesc()
                            + "<br/><br/>更新大小："
                            + versionInfo.getCount()
                            / 1024
                            / 1024 + "MB"));
            dialogBuilder.setPositiveButton("更新",
                    new DownloadClickListener(
                            this));

            // Update type 1 gets no cancel button, and because the builder is not cancelable the
            // user can then only choose to update.
            if (versionInfo.getCode() != 1) {
                dialogBuilder.setNegativeButton("取消",
                        new CancelClickListener());
            }

            dialogBuilder.show();
        }
    }

    void startDownload() {
        downloadDialog.show();

        // Each download gets a new file named after the current millisecond under an updatesdk
        // folder of the storage root; the URL comes from the message slot, which VersionRequest
        // fills from updateUrl.
        DownloadTask downloadTask = new DownloadTask(
                context, findDownloadDir()
                + "/updatesdk/"
                + System.currentTimeMillis() + ".apk",
                new DownloadProgressListener(this));

        downloadTask.execute(versionInfo.getMessage());
    }

    /**
     * Prefers primary external storage when it is mounted; otherwise it walks the mount points
     * listed in vold.fstab and takes the first writable directory. Returns null when neither
     * yields one.
     */
    String findDownloadDir() {
        String rootDir = null;
        String storageState = Environment
                .getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            rootDir = Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            ArrayList<String> externalStorages = findExternalStorages();
            Iterator<String> it = externalStorages
                    .iterator();
            String local;
            File file;
            while (it.hasNext()) {
                local = it.next();
                file = new File(local);
                Logger.log(
                        UpdateChecker.class,
                        ("file = "
                                + file.getAbsolutePath()
                                + "  read=" + file
                                .canWrite()));

                if (file.isDirectory()
                        && file.canWrite()) {
                    rootDir = file
                            .getAbsolutePath();
                    // The chmod process is started but not waited on, and any exception is only
                    // printed.
                    String cmd = "chmod 666 "
                            + rootDir;
                    try {
                        Runtime.getRuntime()
                                .exec(cmd);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        }
        return rootDir;
    }

    /**
     * Splits the fstab text on single spaces, and for each token containing dev_mount it keeps the
     * token two places later if that path exists. A missing or unreadable file leaves the array
     * empty, so the result is an empty list.
     */
    ArrayList<String> findExternalStorages() {
        String vold = "/etc/vold.fstab";
        String[] allFstab = {};
        try {
            allFstab = readFile(vold).split(
                    " ");
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<String> externalStorages = new ArrayList<String>();

        // 挂载行格式为 "dev_mount <标签> <挂载点> ..."，取其后第二项作为挂载点
        for (int i = 0; i < allFstab.length; i++) {
            if (allFstab[i].contains("dev_mount")
                    && new File(
                    allFstab[i + 2])
                    .exists()) {
                externalStorages.add(allFstab[i + 2]);
            }
        }

        return externalStorages;
    }

}
