/*
 * Reads and writes whole byte arrays to files in the app's private files directory through one
 * shared instance. That instance keeps the Context from its first creation. Both methods swallow
 * errors: reading returns null, and writing only prints the stack trace.
 */
package org.zenribex.loope;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    private Context context;
    private static FileUtil instance = null;

    private FileUtil(Context context) {
        this.context = context;
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil(context);
                }
            }
        }

        return instance;
    }

    /**
     * 读取文件到内存
     */
    public byte[] readBytesFromStorage(String fileName) {
        FileInputStream openFileInput = null;
        ByteArrayOutputStream baos = null;
        try {
            // openFileInput resolves the name in the same private files directory that
            // writeFileToStorage writes to.
            openFileInput = context.openFileInput(fileName);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len = -1;
            // Copies in 4 KB chunks until read returns -1. For example, a 10,000-byte file may be
            // read as 4096, 4096 and 1808 bytes.
            while ((len = openFileInput.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            // 读取失败时返回 null
        } finally {
            try {
                if (openFileInput != null) {
                    openFileInput.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or reading threw, for example when the file does not exist.
        return null;
    }

    /**
     * 写文件到文件夹
     */
    public void writeFileToStorage(String fileName, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            //2.获取输出流
            File file = new File(context.getFilesDir(), fileName);
            // Opening the stream truncates any existing file of that name, so the new bytes
            // replace the old content. A null array throws inside the try, and the exception is
            // only printed.
            fileOutputStream = new FileOutputStream(file);
            //3.写入数据
            fileOutputStream.write(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                //4.关闭输出流
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
