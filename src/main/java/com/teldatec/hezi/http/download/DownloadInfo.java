/*
 * Holds one download's id, url and file name; DownloadManager saves lists of it as JSON and
 * rebuilds them, which relies on these getters and setters.
 */
package com.teldatec.hezi.http.download;

/**
 * 一个下载：编号、地址和保存的文件名
 */
public class DownloadInfo {
    private long id;
    private String url;
    private String fileName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
