/*
 * Downloads a file from a URL on a background thread with OkHttp and saves it in a directory named
 * after the app's package on external storage, while a horizontal ProgressDialog shows the bytes
 * received. Afterwards it hands the file to the package installer when the URL ends in ".apk", or
 * to a PDF viewer when it ends in ".pdf". doInBackground sends the request and passes the response
 * to downloadFile. downloadFile streams the body to disk and reports cumulative bytes through
 * publishProgress to onProgressUpdate, which reads the shared totalBytes set just before the read
 * loop. onPostExecute dismisses the dialog and, on failure while errorCount is 0, offers the
 * update dialog again through AppVersionHelper using the version record held by MyApplication.
 */
package com.caldanor.lovehealthy.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Result returned from doInBackground; it stays false when the response is not successful or
     * the request throws.
     */
    private boolean            downloadSuccess = false;
    ProgressDialog progressDialog = null;
    /**
     * Content length of the response body, read in downloadFile before any progress is published;
     * OkHttp reports -1 when the length is unknown, and onProgressUpdate casts this to int for the
     * dialog maximum.
     */
    private long    totalBytes    = 0;
    /**
     * Gates the retry path in onPostExecute: the failure toast and update dialog appear only while
     * this is 0.
     */
    public  int     errorCount    = 0;
    private Context context;

    public ApkDownloadTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot close it with back mid-download; onPostExecute is
        // what dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载安装包，请稍后");
        progressDialog.setTitle("版本升级");
        errorCount = 0;
    }

    /**
     * apk文件下载完成后的执行操作，执行安装
     *
     * @param apkFile
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(toUri(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity launch the installer even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置临时读写授权。
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // installApk is called from downloadFile, so this launch happens on the worker thread
        // before onPostExecute runs.
        context.startActivity(intent);
        // When the host is a QuickActivity it is finished after the launch, leaving the installer
        // in front.
        if (context instanceof QuickActivity) {
            ((QuickActivity) context).finish();
        }
    }

    /**
     * pdf文件下载完成后的执行操作，执行打开
     *
     * @param file
     */
    private void openPdf(File file) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.setDataAndType(toUri(file), "application/pdf");
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // A missing PDF viewer raises ActivityNotFoundException, which becomes a toast and a log
        // entry; the saved file stays on disk and downloadFile still returns true.
        try {
            if (context != null) {
                context.startActivity(target);
            }
        } catch (ActivityNotFoundException notFoundException) {
            ToastUtils.showToast("未找到PDF阅读器，请安装后重试");
            Logger.warn("URLSpan", "Activity was not found for intent, " + target.toString());
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        try {
            // Only the first argument passed to execute is used as the URL.
            String url = strings[0];
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // execute() blocks this worker thread until the response headers arrive; network
            // failures throw the IOException caught below.
            Response response = httpClient.newCall(request).execute();

            // On success downloadFile takes over the response and closes it in its finally block;
            // a non-2xx response is closed here instead.
            if (response != null && response.isSuccessful()) {
                downloadSuccess = downloadFile(response, url);
            } else if (response != null) {
                response.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            downloadSuccess = false;
        }

        return downloadSuccess;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean downloadSuccess) {
        super.onPostExecute(downloadSuccess);

        if (downloadSuccess) {
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            // The retry path uses MyApplication's version description, package path and forced
            // flag, so a failed download re-offers the same update; without a version record only
            // the toast appears.
            if (errorCount == 0) {
                ToastUtils.showToast("更新失败，请稍后再试");
                String appLabel = AppVersionHelper.getAppLabel(this.context);
                if (MyApplication.getInstance().version != null) {
                    AppVersionHelper.showUpdateDialog(this.context,
                            MyApplication.getInstance().version.getDescription(),
                            MyApplication.getInstance().version.getPackagePath(),
                            appLabel, "", MyApplication.getInstance().version.isNecessary());
                }

            }
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The maximum is set on every update because totalBytes is known only after downloadFile
        // reads it. Example: totalBytes 5,242,880 with progress 1,048,576 shows 1.00M/5.00M.
        progressDialog.setMax((int) totalBytes);
        progressDialog.setProgress(progress[0]);
        progressDialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", bytesToMegabytes(progress[0]), ApkDownloadTask
                .bytesToMegabytes((int) totalBytes)));
    }

    /**
     * Divides by 1,048,576 and keeps two decimals, rounding away from zero. Example: 1,500,000
     * bytes is 1.4305... MB, which becomes 1.44.
     */
    public static float bytesToMegabytes(int bytes) {
        BigDecimal decimal = new BigDecimal(bytes);
        BigDecimal MegaBytes = decimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP);
        return MegaBytes.floatValue();
    }

    private boolean downloadFile(Response response, String url) {
        // Each read may return fewer than 1024 bytes, so only len bytes are written and added to
        // the count.
        byte[] buf = new byte[1024];

        FileOutputStream output = null;
        int len = 0;
        long downloadBytes = 0;
        try {
            String downloadDir = getDownloadDir();
            // The file name is the URL text after its last slash; FileOutputStream replaces any
            // existing file of that name.
            File file = new File(downloadDir, getFileName(url));
            output = new FileOutputStream(file);
            InputStream is = response.body().byteStream();
            totalBytes = response.body().contentLength();
            while ((len = is.read(buf)) != -1) {
                output.write(buf, 0, len);
                downloadBytes += len;
                // Progress is the running byte total cast to int, published after every chunk.
                publishProgress((int) downloadBytes);
            }
            // The action is chosen from the URL's ending, not the response type. Any other ending
            // is saved without being opened, and the method still returns true.
            if (url.endsWith(".apk")) {
                installApk(file);
            } else if (url.endsWith(".pdf")) {
                openPdf(file);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on both success and failure. The file stream is flushed and closed only if it
            // was opened, and the response is closed in every case.
            try {
                // 文件未能打开时 output 仍为 null
                if (output != null) {
                    output.flush();
                    output.close();
                }
                response.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }

        }
        return false;
    }

    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.caldanor.lovehealthy.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private String getFileName(String url) {
        // Example: "a/b/app.apk" yields "app.apk"; with no slash lastIndexOf gives -1, so the
        // whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String getDownloadDir() throws IOException {
        // The directory is the external storage root plus the app's package name.
        String path = Environment.getExternalStorageDirectory() + "/" + context.getApplicationContext()
                .getPackageName();
        File fileDir = new File(path);
        //判断文件目录是否存在
        if (!fileDir.mkdirs()) {
            fileDir.createNewFile();
        }
        return fileDir.getAbsolutePath();
    }
}
