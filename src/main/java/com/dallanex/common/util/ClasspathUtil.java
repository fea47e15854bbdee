/*
 * Resolves a relative file name against each entry of the JVM class path, split from the
 * java.class.path property on the platform path separator, and returns the canonical path from the
 * first entry where the file exists, or null.
 */
package com.dallanex.common.util;

import java.io.File;
import java.io.IOException;

public class ClasspathUtil {

	/**
	 * 取得指定fileName文件的绝对路径名。
	 * 其查找范围为CLASSPATH。
	 *
	 * @return 如果文件存在，返回该文件的绝对路径名；否则返回null
	 */
	public static String getAbsPathOfFile(String fileName) {
		String[] cps = getClassPaths();
		if (cps == null) return null;
		for (String cp : cps) {
			File file = new File(cp, fileName);
			if (file.exists()) {
				try {
					return file.getCanonicalPath();
				}
				catch (IOException e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 取得虚拟机的CLASSPATH集
	 */
	public static String[] getClassPaths() {
		String classpath = System.getProperty("java.class.path");
		String[] cps = classpath.split(System.getProperty("path.separator"));
		return cps;
	}
}
