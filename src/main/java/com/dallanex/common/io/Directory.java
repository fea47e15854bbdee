/*
 * Walks a directory tree depth-first and gathers its plain files into one flat list, keeping only
 * files whose whole name matches a regex.
 */
package com.dallanex.common.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 遍历目录及子目录，收集其中的文件（不含目录）
 */
public class Directory {

	public List<File> files = new ArrayList<File>();

	public static Directory walk(File root) {
		// The pattern .* matches every name, so every file is kept.
		return walk(root, ".*");
	}

	/**
	 * 只收集文件名匹配正则表达式regex的文件
	 */
	public static Directory walk(File root, String regex) {
		Directory result = new Directory();
		File[] children = root.listFiles();
		// listFiles returns null when root is not a readable directory, which leaves the result
		// empty.
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// Each subfolder is walked with the same regex and its files appended, while
					// folders themselves are never added.
					result.files.addAll(walk(child, regex).files);
				} else if (child.getName().matches(regex)) {
					result.files.add(child);
				}
			}
		}
		return result;
	}
}
