/*
 * Describes one file attached to a LocalMsg, stored through LitePal: name, path, type, int size, a
 * string load state and a decrypted local path. It also holds an in-memory InputStream that is
 * kept out of the table. All setters return this for chaining, so a file entry can be built and
 * linked to its message in one expression.
 */
package com.sd.quantum.email.table;

import java.io.InputStream;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LocalFile extends LitePalSupport {

    private String name;
    private String path;
    private String type;
    /**
     * An int, so its range ends at 2,147,483,647; LocalCloudFile uses a long instead.
     */
    private int size;
    /**
     * A string starting as "0", and it changes only through setLoadState.
     */
    private String loadState = "0";

    private String decodePath; // 本地解密路径
    /**
     * Marked ignore, so LitePal creates no column for it: the stream exists only on this instance
     * and is null on any copy loaded back from the table.
     */
    @Column(ignore = true)
    private InputStream inputStream; // 输入流
    /**
     * Starts as a fresh LocalMsg, so getLocalMsg returns non-null unless setLocalMsg is given
     * null.
     */
    private LocalMsg localMsg = new LocalMsg();


    public String getDecodePath() {
        return decodePath;
    }

    public InputStream getFileStream() {
        return inputStream;
    }

    public String getLoadState() {
        return loadState;
    }

    public LocalMsg getLocalMsg() {
        return localMsg;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public LocalFile setDecodePath(String decodePath) {
        this.decodePath = decodePath;
        return this;
    }

    public LocalFile setFileStream(InputStream fileStream) {
        this.inputStream = fileStream;
        return this;
    }

    public LocalFile setLoadState(String loadState) {
        this.loadState = loadState;
        return this;
    }

    public LocalFile setLocalMsg(LocalMsg localMsg) {
        this.localMsg = localMsg;
        return this;
    }

    public LocalFile setName(String name) {
        this.name = name;
        return this;
    }

    public LocalFile setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalFile setSize(int size) {
        this.size = size;
        return this;
    }

    public LocalFile setType(String type) {
        this.type = type;
        return this;
    }
}
