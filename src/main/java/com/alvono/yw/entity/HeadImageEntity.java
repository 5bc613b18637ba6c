/*
 * Describes a head image by its path, horizontal and vertical density and pixel width and height,
 * all exposed through plain getters and setters.
 */
package com.alvono.yw.entity;

public class HeadImageEntity {
    private String photo;//图片路径
    private double hDpi;//水平方向上的密度
    private double vDpi;//垂直方向上的密度
    /**
     * Width and height are pixels with no unit conversion here; paired with a density a caller can
     * derive a physical size, e.g. 300 px at 150 dpi gives 2 inches.
     */
    private int w;//图片宽度
    private int h;//图片高度

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getHDpi() {
        return hDpi;
    }

    public void setHDpi(double hDpi) {
        this.hDpi = hDpi;
    }

    public double getVDpi() {
        return vDpi;
    }

    public void setVDpi(double vDpi) {
        this.vDpi = vDpi;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

}
