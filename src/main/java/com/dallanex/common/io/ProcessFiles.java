package com.dallanex.common.io;

import java.io.File;
import java.util.List;

/**
 * 
 * 搜索指定目录下符合文件名正则表达式的文件<br>
 * 并将匹配的文件对象传递给ProcessFiles.Strategy实现类<br>
 * 通过实现ProcessFiles.Strategy回调接口，可以对符合条件的文件执行特定的操作
 * 
 *
 */
public class ProcessFiles {
	/**
	 * 以文件处理类为参数，对扫描过程中符合条件文件进行处理
	 */
	public interface Strategy{
		void process(File file);
	}
	
	/**
	 * 扫描指定目录及子目录下所有文件，并对每个文件调用文件处理对象
	 * @param root 根目录
	 * @param strategy 文件处理对象
	 */
	public static void find(File root, Strategy strategy){
		 // process is called once per file in list order. An exception from process stops the
		 // remaining files.
		 List<File> fileList=Directory.walk(root).files;
		 for(File file:fileList){
			 strategy.process(file);
		 }
	}
	
	/**
	 * 
	 * 搜索指定目录及子目录下符合文件名正则表达式的文件，并传递给文件处理对象
	 * @param root 根目录
	 * @param regex 文件名匹配表达式
	 * @param strategy 文件处理对象
	 */
	public static void find(File root, String regex, Strategy strategy){
		 // Same order and stop-on-exception rule as find(root, strategy), restricted to names
		 // matching regex.
		 List<File> fileList=Directory.walk(root,regex).files;
		 for(File file:fileList){
			 strategy.process(file);
		 }
	}
	
}
