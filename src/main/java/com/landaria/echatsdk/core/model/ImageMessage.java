package com.landaria.echatsdk.core.model;

import com.landaria.echatsdk.model.BaseModel;

import java.util.List;

/**
 * The images the chat page asks to preview, and which of them (from 1) to show first.
 */
public class ImageMessage extends BaseModel {
    private int current;
    private List<Image> urls;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<Image> getUrls() {
        return urls;
    }

    public static class Image {
        private String smallImg;
        private String bigImg;
        private String sourceImg;
        private String localFile;
        private String fileName;
        private String identityKey;
        private int isOrignal;

        public String getSmallImg() {
            return smallImg;
        }

        public String getBigImg() {
            return bigImg;
        }

        public String getSourceImg() {
            return sourceImg;
        }

        public String getLocalFile() {
            return localFile;
        }

        public String getFileName() {
            return fileName;
        }

        public String getIdentityKey() {
            return identityKey;
        }

        public int getIsOrignal() {
            return isOrignal;
        }
    }
}
