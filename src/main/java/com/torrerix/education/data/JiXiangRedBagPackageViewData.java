package com.torrerix.education.data;

import com.torrerix.component.data.BaseJsonViewData;

public class JiXiangRedBagPackageViewData extends BaseJsonViewData {

    private String lastImgUrl;

    private String nextImgUrl;

    private String download;

    public String getLastImgUrl() {
        return lastImgUrl;
    }

    public void setLastImgUrl(String lastImgUrl) {
        this.lastImgUrl = lastImgUrl;
    }

    public String getNextImgUrl() {
        return nextImgUrl;
    }

    public void setNextImgUrl(String nextImgUrl) {
        this.nextImgUrl = nextImgUrl;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
