/*
 * Upload body wrapping a list of TireLogBean entries.
 */
package com.teldelia.bean;

import java.util.List;

/**
 *  json 上传日志 json bean
 */
public class UploadLogReq {
    private List<TireLogBean> list;

    public UploadLogReq(List<TireLogBean> list) {
        // The caller's list is stored as is, so entries added to it after construction become part
        // of this request too.
        this.list = list;
    }

    public List<TireLogBean> getList() {
        return list;
    }

    public void setList(List<TireLogBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "UploadLogReq{" +
                "list=" + list +
                '}';
    }
}
