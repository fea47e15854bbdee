/*
 * Copies a file byte for byte in 4096-byte reads, and throws an exception when the source does not
 * exist.
 */
package com.dallanex.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    /**
     * 文件复制
     * 
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * 
     * @throws Exception 源文件不存在，或IO操作错误
     */
	public static void copy(File sourceFile, File targetFile) throws Exception {
		InputStream ins = null;
		int byteread = 0; // 读取的字节数
		FileOutputStream outs = null;

		if (sourceFile.exists()) { //文件存在时

			try {
				ins = new FileInputStream(sourceFile); //读入原文件
				// FileOutputStream creates the target or truncates an existing one, so any prior
				// content is replaced.
				outs = new FileOutputStream(targetFile);
				byte[] buffer = new byte[4096];
				// read returns -1 at end of file, and only the bytes actually read are written.
				while ((byteread = ins.read(buffer)) != -1) {
					outs.write(buffer, 0, byteread);
				}
			} finally {
				if (ins != null) {
					ins.close();
				}
				if (outs != null) {
					outs.close();
				}
			}
		}else{
			throw new Exception("源文件不存在["+sourceFile.getAbsolutePath()+"]");
		}
	}
}
