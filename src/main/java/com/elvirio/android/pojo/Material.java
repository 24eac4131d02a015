/*
 * Serializable record of one material entry: name, quantity, price, standard, key and photo
 * address, all kept as text with no validation.
 */
package com.elvirio.android.pojo;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape; adding, removing or
 * retyping fields makes earlier serialized copies unreadable.
 */
public class Material implements Serializable {
    private String materialName; //材料名称
    /**
     * Quantity and price are text, so arithmetic on them needs parsing first; the class neither
     * parses nor checks them.
     */
    private String materialNum;  //材料数量
    private String materialPrice;  //材料价格
    private String materiaStandard; //材料标准
    private String materialInfoTid;  //材料主键
    private String materialPhotoAddress; //材料图片地址

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialPrice() {
        return materialPrice;
    }

    public void setMaterialPrice(String materialPrice) {
        this.materialPrice = materialPrice;
    }

    public String getMateriaStandard() {
        return materiaStandard;
    }

    public void setMateriaStandard(String materiaStandard) {
        this.materiaStandard = materiaStandard;
    }

    public String getMaterialInfoTid() {
        return materialInfoTid;
    }

    public void setMaterialInfoTid(String materialInfoTid) {
        this.materialInfoTid = materialInfoTid;
    }

    public String getMaterialPhotoAddress() {
        return materialPhotoAddress;
    }

    public void setMaterialPhotoAddress(String materialPhotoAddress) {
        this.materialPhotoAddress = materialPhotoAddress;
    }


}
