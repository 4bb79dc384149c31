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

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
