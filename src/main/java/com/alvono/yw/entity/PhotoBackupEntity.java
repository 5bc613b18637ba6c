/*
 * LitePal model: extending LitePalSupport lets each instance be saved and queried, with these four
 * fields as its columns.
 */
package com.alvono.yw.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 相册旁路缓存：设备上的一张图片（fileurl）、它的日期（time，yyyy-MM-dd）和备份后的图片地址。
 * imgUrlSmall 为空表示尚未备份。备份完成后也作为 EventBus 事件发出。
 */
public class PhotoBackupEntity extends LitePalSupport {
    private String fileurl;
    /**
     * Any ordering by this column compares text; the yyyy-MM-dd form makes that match date order.
     */
    private String time;
    private String imgUrlSmall;
    private String imgUrlBig;

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgUrlSmall() {
        return imgUrlSmall;
    }

    public void setImgUrlSmall(String imgUrlSmall) {
        this.imgUrlSmall = imgUrlSmall;
    }

    public String getImgUrlBig() {
        return imgUrlBig;
    }

    public void setImgUrlBig(String imgUrlBig) {
        this.imgUrlBig = imgUrlBig;
    }
}
