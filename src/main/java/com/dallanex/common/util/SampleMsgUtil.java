/*
 * Serves messages from merged .properties files and reloads them when a lookup finds the last load
 * older than one minute. load clears the shared Properties and reads files in the order
 * findAllPropFiles returns them, so a key in a later file overrides an earlier one. At present
 * only the class-path directory scan supplies files, because both specified-file lists return
 * null. The overload with arguments formats the looked-up pattern with MessageFormat.
 */
package com.dallanex.common.util;

import com.dallanex.common.logger.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class SampleMsgUtil {

	private static Properties properties = new Properties();

	// 上次加载时间；超过refreshInterval后在取值时重新加载配置文件
	private static long lastLoadTime = new Date().getTime();

	private static long refreshInterval = 1000 * 60;

	/*
	 * 加载properties文件
	 */
	static {
		load();
	}

	private static synchronized void load() {
		// Clearing first drops keys that are no longer in any file. Because load and getMessage
		// share the class lock, a lookup never sees the map half-loaded.
		properties.clear();
		List<String> files = findAllPropFiles();
		File configFile = null;
		InputStream in = null;
		for (String file : files) {
			configFile = new File(file);
			try {
				in = new FileInputStream(configFile);
				// A file that fails to open or parse is logged and skipped, and loading goes on
				// with the next file.
				properties.load(in);
				in.close();
			}
			catch (Exception e) {
				MyLogger.error("加载配置文件" + file + "错误", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					}
					catch (IOException e) {
						MyLogger.error(e);
					}
					in = null;
				}
			}
		}
	}

	/**
	 * 找出所有需要加载的配置文件：
	 * classpath目录下的properties文件、指定的classpath配置文件以及指定的系统文件
	 */
	private static List<String> findAllPropFiles() {
		List<String> fileList = new ArrayList<String>();
		String[] files = getGlobFilesOnClasspath();
		if (files != null) {
			for (String file : files) {
				fileList.add(file);
			}
		}
		files = getSpecifiedFilesOnClasspath();
		if (files != null) {
			for (String file : files) {
				String absPathOfFile = ClasspathUtil
						.getAbsPathOfFile(file + ".properties");
				if (absPathOfFile != null) fileList.add(absPathOfFile);
			}
		}
		files = getSpecifiedFilesOnSystem();
		if (files != null) {
			for (String file : files)
				fileList.add(file);
		}
		return fileList;
	}

	private static synchronized void refresh() {
		long now = new Date().getTime();
		// More than refreshInterval (60000 ms) must have passed, and lastLoadTime takes the time
		// read before the reload.
		if ((now - lastLoadTime) > refreshInterval) {
			load();
			lastLoadTime = now;
		}
	}

	public static synchronized String getMessage(String key) {
		refresh();
		// The raw property value goes through StringUtil.trim, and a missing key reaches it as
		// null.
		return StringUtil.trim(properties.getProperty(key));
	}

	public static String getMessage(String key, Object[] args) {
		// The stored message is a MessageFormat pattern, so a pattern "Total {0}" with args {5}
		// gives "Total 5".
		return MessageFormat.format(getMessage(key), args);
	}

	/**
	 * 取得需要在classpath中读取的配置文件名列表，目前未指定，返回null。
	 * 这些文件在getGlobFilesOnClasspath找到的配置文件之后读取，文件名加上".properties"。
	 * 同名配置项的值会被这些配置文件中的值取代。
	 */
	private static String[] getSpecifiedFilesOnClasspath() {
		return null;
	}

	/**
	 * 取得需要读取的系统配置文件列表，目前未指定，返回null。
	 * 这些文件在getSpecifiedFilesOnClasspath找到的配置文件之后读取。
	 * 同名配置项的值会被这些配置文件中的值取代。
	 */
	private static String[] getSpecifiedFilesOnSystem() {
		return null;
	}

	/**
	 * 取得classpath目录下需要读取的配置文件列表。
	 */
	private static String[] getGlobFilesOnClasspath() {
		List<String> fileList = new ArrayList<String>();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Only directory entries on the class path are scanned. Names ending in
				// forprod.properties or fortest.properties are skipped, so db-forprod.properties
				// is left out while db.properties is read. File.list gives no order, so overrides
				// between files in one directory are not fixed.
				return name.endsWith(".properties")
						&& (!name.endsWith("forprod.properties") && !name
								.endsWith("fortest.properties"));
			}
		};
		for (String cp : ClasspathUtil.getClassPaths()) {
			File dir = new File(cp);
			if (dir.exists() && dir.isDirectory()) {
				String[] files = dir.list(filter);
				for (String fileName : files) {
					File file = new File(dir, fileName);
					if (file.exists() && file.isFile()) {
						try {
							fileList.add(file.getCanonicalPath());
						}
						catch (IOException e) {
							MyLogger.error(e);
						}
					}
				}
			}
		}
		return fileList.toArray(new String[0]);
	}
}
