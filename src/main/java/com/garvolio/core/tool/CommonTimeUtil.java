package com.garvolio.core.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTimeUtil {
	public static String toStrDateFromUtilDateByFormat(Date date, String format) throws ParseException {
		return new SimpleDateFormat(format).format(date);
	}
}
