/*
 * Serializable holder of a title and an image list, both non-null at creation and exposed through
 * getters only, with no setters here.
 */
package com.torrerix.education.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JiXiangRedBagPackageData implements Serializable {

    private String title = "";

    private List<String> imgList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
