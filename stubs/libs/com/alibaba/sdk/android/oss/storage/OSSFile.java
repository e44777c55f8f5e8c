// Stand-in for the Aliyun OSS (old Android SDK) object: one stored file of a bucket folder;
// upload copies the local file in, downloadTo copies it out.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile {

    private final File object;
    private String uploadFilePath;

    public OSSFile(File object) {
        this.object = object;
    }

    public void setUploadFilePath(String uploadFilePath, String contentType) {
        this.uploadFilePath = uploadFilePath;
    }

    public void upload() throws IOException {
        copy(new File(uploadFilePath), object);
    }

    public void downloadTo(String path) throws IOException {
        copy(object, new File(path));
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
