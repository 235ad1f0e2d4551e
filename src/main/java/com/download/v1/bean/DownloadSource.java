/*
 * Holds a file name, URL, local path and MD5 string for one download.
 */
package com.download.v1.bean;

public class DownloadSource {
        public String fileName;
        public String url;
        public String filePath;
        public String md5;

}
