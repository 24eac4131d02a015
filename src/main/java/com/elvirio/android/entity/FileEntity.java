/*
 * Holds a file together with a field name, a file name and a MIME type, and can read the entire
 * file into memory as a byte array.
 */
package com.elvirio.android.entity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件实体
 */

public class FileEntity {

    /**
     * Defaults to the generic binary type; the four-argument constructor replaces it with whatever
     * is passed, including null.
     */
    public String mMime = "application/octet-stream";
    public String mName;
    public String mFileName;
    public File mFile;

    public FileEntity() {

    }

    public FileEntity(String mName, String mFileName, File mFile, String mMime) {
        this.mName = mName;
        this.mFileName = mFileName;
        this.mFile = mFile;
        this.mMime = mMime;
    }

    /**
     * GetFileBytes
     *
     * @return the bytes from file
     */
    public byte[] getFileBytes() {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(mFile);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, so a 2500-byte file takes three
            // reads of 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fileInputStream.read(buffer)) != -1)
                byteArrayOutputStream.write(buffer, 0, len);
            buffer = byteArrayOutputStream.toByteArray();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
