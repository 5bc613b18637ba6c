/*
 * Holds one artwork template's display settings: title and author text styling, border margin,
 * several colour codes for background and accents, plus a local selection flag. It is a plain
 * mutable bean: each getter returns its field and each setter overwrites it, with no validation,
 * so colour strings and sizes are stored exactly as given. Only isSelect has an explicit default
 * (false); the other int fields start at 0 and the String fields at null until a setter is called.
 */
package com.alvono.yw.entity;

/**
 * 作品模板实体类
 */

public class ArtTempEntity {

    /**
     * Starts false on every new instance, so a freshly built list of templates has none selected
     * until setSelect(true) is called on one of them.
     */
    private boolean isSelect = false; //该模板是否选中

    /**
     * The getter uses the is-prefix instead of getIsSelect because the field is boolean, keeping
     * the usual bean accessor pattern.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Defaults to 0 until set, so this class alone cannot tell an unset template ID from an
     * explicit 0.
     */
    private int ATID; //	模板ID

    public int getATID() {
        return ATID;
    }

    public void setATID(int ATID) {
        this.ATID = ATID;
    }

    /**
     * Title text carries no note of its own; the style fields below keep colour codes as strings
     * and sizes and alignments as ints, with no range check, so a TitleAlign outside 0 to 2 is
     * stored unchanged.
     */
    private String Title;
    private String TitleColor; //	标题颜色（颜色代码）
    private int TitleSize; //		标题字体（像素）
    private int TitleAlign; //		标题对齐（0居左、1居中、2居右）
    private String AuthorColor;// 作者颜色（颜色代码）
    private int AuthorSize;// 作者字号（像素）
    /**
     * Unlike TitleAlign, no value mapping is recorded for AuthorAlign; the field accepts any int.
     */
    private int AuthorAlign;// 作者对齐
    private int TempMargin;// 模板边框边距（像素）
    private String TempTop;// 模板背景顶颜色（颜色代码）
    private String TempBottom;// 模板背景底颜色（颜色代码）
    private String TempBackground;// 模板背景填充颜色（颜色代码）
    private String TempColorOne;// 模板辅助颜色一（颜色代码）
    private String TempColorTwo;// 模板辅助颜色二（颜色代码）
    private String TempSmall;// 模板辅助小色块（颜色代码）
    /**
     * ContentColor, SortIndex and Memo have no notes; they follow the same store-as-given pattern,
     * with SortIndex starting at 0 and the two strings at null.
     */
    private String ContentColor;
    private int SortIndex;
    private String Memo;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(String TitleColor) {
        this.TitleColor = TitleColor;
    }

    public int getTitleSize() {
        return TitleSize;
    }

    public void setTitleSize(int TitleSize) {
        this.TitleSize = TitleSize;
    }

    public int getTitleAlign() {
        return TitleAlign;
    }

    public void setTitleAlign(int TitleAlign) {
        this.TitleAlign = TitleAlign;
    }

    public String getAuthorColor() {
        return AuthorColor;
    }

    public void setAuthorColor(String AuthorColor) {
        this.AuthorColor = AuthorColor;
    }

    public int getAuthorSize() {
        return AuthorSize;
    }

    public void setAuthorSize(int AuthorSize) {
        this.AuthorSize = AuthorSize;
    }

    public int getAuthorAlign() {
        return AuthorAlign;
    }

    public void setAuthorAlign(int AuthorAlign) {
        this.AuthorAlign = AuthorAlign;
    }

    public int getTempMargin() {
        return TempMargin;
    }

    public void setTempMargin(int TempMargin) {
        this.TempMargin = TempMargin;
    }

    public String getTempTop() {
        return TempTop;
    }

    public void setTempTop(String TempTop) {
        this.TempTop = TempTop;
    }

    public String getTempBottom() {
        return TempBottom;
    }

    public void setTempBottom(String TempBottom) {
        this.TempBottom = TempBottom;
    }

    public String getTempBackground() {
        return TempBackground;
    }

    public void setTempBackground(String TempBackground) {
        this.TempBackground = TempBackground;
    }

    public String getTempColorOne() {
        return TempColorOne;
    }

    public void setTempColorOne(String TempColorOne) {
        this.TempColorOne = TempColorOne;
    }

    public String getTempColorTwo() {
        return TempColorTwo;
    }

    public void setTempColorTwo(String TempColorTwo) {
        this.TempColorTwo = TempColorTwo;
    }

    public String getTempSmall() {
        return TempSmall;
    }

    public void setTempSmall(String TempSmall) {
        this.TempSmall = TempSmall;
    }

    public String getContentColor() {
        return ContentColor;
    }

    public void setContentColor(String ContentColor) {
        this.ContentColor = ContentColor;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }
}
