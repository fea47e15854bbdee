/*
 * Static helpers that log info messages and severe errors with their throwables to a single
 * java.util.logging logger named after this class.
 */
package com.dallanex.common.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志输出工具类，基于java.util.logging实现
 */
public class MyLogger {

	private static final Logger logger = Logger.getLogger(MyLogger.class.getName());

	public static void info(String msg) {
		logger.info(msg);
	}

	public static void error(String msg, Throwable t) {
		logger.log(Level.SEVERE, msg, t);
	}

	public static void error(Throwable t) {
		// The throwable's own message, which may be null, becomes the log text.
		logger.log(Level.SEVERE, t.getMessage(), t);
	}
}
