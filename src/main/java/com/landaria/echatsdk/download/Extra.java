package com.landaria.echatsdk.download;

/**
 * What is known about a finished (or started) download besides its path.
 */
public class Extra {

    String fileMD5;

    /**
     * MD5 of the downloaded file as lower-case hex, or null before the file is complete.
     */
    public String getFileMD5() {
        return fileMD5;
    }
}
