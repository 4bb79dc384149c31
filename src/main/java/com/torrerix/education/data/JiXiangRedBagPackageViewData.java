/*
 * Extends the shared JSON view settings with three strings, lastImgUrl, nextImgUrl and download,
 * which start null and have getters only.
 */
package com.torrerix.education.data;

import com.torrerix.component.data.BaseJsonViewData;

public class JiXiangRedBagPackageViewData extends BaseJsonViewData {

    private String lastImgUrl;

    private String nextImgUrl;

    private String download;

    public String getLastImgUrl() {
        return lastImgUrl;
    }

    public String getNextImgUrl() {
        return nextImgUrl;
    }

    public String getDownload() {
        return download;
    }
}
