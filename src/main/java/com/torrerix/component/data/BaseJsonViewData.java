/*
 * Plain serializable bean holding a page's theme color string and background image link; pages
 * pass it as an intent extra or parse it from JSON with Gson.
 */
package com.torrerix.component.data;

import java.io.Serializable;

/**
 * 页面视图的公共配置：主题色与背景图
 */
public class BaseJsonViewData implements Serializable {
    private String themeColor;
    private String bgImgUrl;

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }
}
