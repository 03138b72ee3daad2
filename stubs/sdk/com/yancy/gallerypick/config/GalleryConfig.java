/* Stand-in for GalleryPick (not served): a small working replacement. The picker returns resultCode 1001 with "SelectorImageList" holding the picture the camera or album gives (the file named by the system property "gallerypick.image"), or 1003 when there is none. */
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.ImageLoader;

public class GalleryConfig {
    private final Builder builder;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public boolean isOpenCamera() {
        return builder.openCamera;
    }

    public static class Builder {
        ImageLoader imageLoader;
        String provider, filePath;
        boolean multiSelect, crop, showCamera, openCamera;
        float aspectX, aspectY;
        int outputX, outputY;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder crop(boolean crop, float aspectX, float aspectY, int outputX, int outputY) {
            this.crop = crop;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder isOpenCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
