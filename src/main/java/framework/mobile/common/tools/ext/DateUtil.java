/*
 * Formats a Date to the second, using a new SimpleDateFormat on each call so that no formatter
 * instance is shared between threads.
 */
package framework.mobile.common.tools.ext;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}
}
