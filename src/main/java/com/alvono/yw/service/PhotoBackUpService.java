/*
 * Backs up pending photos one at a time through a chain of callbacks. uploadNext queries the rows
 * still lacking a small image URL, copies the first photo into a cache file and posts it. On
 * success it stores the returned address on the row, posts the row on EventBus and calls itself
 * again. The uploading flag keeps a second start from opening another chain. finishRun clears that
 * flag and records whether the chain ended with nothing left pending.
 */
package com.alvono.yw.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.entity.HeadImageEntity;
import com.alvono.yw.entity.PhotoBackupEntity;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.tool.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 相册自动备份服务：逐张上传尚未备份的照片（imgUrlSmall 为空的行），把返回的图片地址记在该行上，
 * 并把备份完成的行通过 EventBus 发给相册页。停止服务后不再上传下一张；读图或上传失败时本轮结束，
 * 下次启动再试。
 */
public class PhotoBackUpService extends Service {
    /**
     * True from the start of a run until finishRun; while it is set, further start commands are
     * ignored.
     */
    private boolean uploading;
    /**
     * Set once the service is destroyed. The next uploadNext then ends the run instead of starting
     * an upload, but an upload already posted still runs its callbacks.
     */
    private boolean stopped;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 相册页每次刷新开关都会启动服务，正在上传时不再另起一轮
        if (!uploading) {
            uploading = true;
            uploadNext();
        }
        // NOT_STICKY: a killed process does not bring the service back, so backup resumes only on
        // the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    private void uploadNext() {
        List<PhotoBackupEntity> pending = LitePal.where("imgUrlSmall = ?", "").find(PhotoBackupEntity.class);
        // Example: stopped with 3 rows pending records synced=false; not stopped with 0 pending
        // records synced=true.
        if (stopped || pending.isEmpty()) {
            finishRun(pending.isEmpty());
            return;
        }
        final PhotoBackupEntity entity = pending.get(0);
        final File file;
        String suffix;
        try {
            Uri uri = Uri.parse(entity.getFileurl());
            // The extension comes from the resolver's MIME type first, then from the URL, and
            // falls back to jpg.
            suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            if (StringUtils.isEmpty(suffix)) {
                suffix = MimeTypeMap.getFileExtensionFromUrl(entity.getFileurl());
            }
            if (StringUtils.isEmpty(suffix)) {
                suffix = "jpg";
            }
            // 每张一个临时文件：上一张的 onFinished 在下一张开始后才删除它的文件
            file = File.createTempFile("backup", "." + suffix, getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            // The row is left unmarked, so it is still first in the pending query and the next run
            // starts from this same photo.
            Log.e("照片备份", "读取失败 " + entity.getFileurl(), e);
            finishRun(false);
            return;
        }
        // The URI's last path segment is sent as the image id.
        String imgId = Uri.parse(entity.getFileurl()).getLastPathSegment();
        x.http().post(ProfileRequests.uploadImage(imgId, file, suffix), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = StringUtils.isEmpty(result) ? null : JSON.parseObject(result);
                if (object == null || object.getIntValue("code") != 1) {
                    Log.e("照片备份", "上传失败 " + result);
                    finishRun(false);
                    return;
                }
                // The one returned photo address fills both the small and the big URL. A non-empty
                // imgUrlSmall is what takes the row out of the pending query.
                HeadImageEntity image = JSON.parseObject(object.getString("data"), HeadImageEntity.class);
                entity.setImgUrlSmall(image.getPhoto());
                entity.setImgUrlBig(image.getPhoto());
                entity.save();
                EventBus.getDefault().post(entity);
                // Chains through the callback instead of a loop, so each upload starts only after
                // the previous one has succeeded.
                uploadNext();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("照片备份", "上传失败", ex);
                finishRun(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                finishRun(false);
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so each temporary copy is removed whether its upload
                // succeeded or not.
                file.delete();
            }
        });
    }

    /** 本轮结束：记下相册是否已全部同步 */
    private void finishRun(boolean synced) {
        // Clearing the flag lets the next onStartCommand begin a new run.
        uploading = false;
        UserPrefs.saveSync(synced);
    }
}
