/*
 * Photo upload body: bugooid, token and image, all Strings, set together by the single
 * constructor.
 */
package com.teldelia.bean;

/**
 *  上传用户照片
 */
public class UploadUserPhotoReq {

    private String bugooid;
    private String token;
    /**
     * The image is held as text, so binary image data must be turned into a String before it is
     * passed in; toString prints it in full.
     */
    private String image;

    public UploadUserPhotoReq(String bugooid, String token, String image) {
        this.bugooid = bugooid;
        this.token = token;
        this.image = image;
    }

    public void setBugooid(String bugooid) {
        this.bugooid = bugooid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBugooid() {
        return bugooid;
    }

    public String getToken() {
        return token;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "UploadUserPhotoReq{" +
                "bugooid='" + bugooid + '\'' +
                ", token='" + token + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
