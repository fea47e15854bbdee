/*
 * Writes a text file line by line, creating any missing parent directories first and replacing an
 * existing file. Output is buffered, so content reaches the disk only as the buffer fills or on
 * close.
 */
package com.dallanex.common.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 
 * 按行写文本文件帮助类
 */
public class TextFileWriter {
    private int counter=0;
    private PrintWriter writer;

    /**
     * 文本文件写入类构造函数，
     * 
     * @param fileName
     *            文件路径
     * @throws java.lang.Exception
     */
    public TextFileWriter(String fileName) throws Exception {
        File file = new File(fileName).getAbsoluteFile();
        File dir = file.getParentFile();
        if ((!dir.exists()) && (!dir.mkdirs())) {
            throw new Exception("创建目录[" + dir.getCanonicalPath() + "]失败");
        }
        try {
            this.writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        } catch (IOException e) {
            throw new Exception("创建文件[" + fileName + "]失败", e);
        }
    }

    /**
     * 以行的形式写文件，输入内容后面会自动追加新行标识
     * 
     * @param line 文本内容字符串
     */
    public void writeLine(String line) {
        // PrintWriter does not throw on I/O errors, so a failed write surfaces neither here nor in
        // close.
        writer.println(line);
        counter++;
    }

    /**
     * 关闭文件，需要在成功添加文件内容后明确调用。
     */
    public void close() {
        if (this.writer != null)
            this.writer.close();
    }
}
