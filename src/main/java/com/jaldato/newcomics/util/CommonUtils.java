/*
 * Static helpers for loading texts, timestamp and date conversion, MD5 hashing and request
 * signing, list sizing, relative time labels, query building and per-user daily counters in the
 * "historydata" preferences. Timestamps given as strings, and the one given to timeAgo, are in
 * seconds, while daysBetweenMillis takes milliseconds. The signing methods chain md5 calls, and
 * buildSignedKey also reads the current AppHolder session.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class CommonUtils {
	
	/**
	 * Returns one of the six loading phrases at random.
	 */
	public static String randomLoadingText() {
		Random random = new Random();
		String items[] = {"麻溜加载中...", "光速加载中...", "动感加载中...", 
				"疯狂加载中...", "用力加载中...", "拼命加载中..."};
		return items[Math.abs(random.nextInt()) % items.length];
	}
	
	//时间戳 -> 标准日期
    public static String formatTimestampDate(String pTimestamp){
		// Empty input returns ""; other input must be a decimal count of seconds or Long.valueOf
		// throws NumberFormatException. Output is yyyyMMdd in the default time zone, e.g. "86400"
		// is 19700102 in UTC.
		if(pTimestamp.equals("")){
			return "";
		}else{
			String tem = "yyyyMMdd";
			SimpleDateFormat formatter = new SimpleDateFormat(tem);
			long lcc;
			lcc = Long.valueOf(pTimestamp);
			
			String time =formatter.format(new Date(lcc *1000L));
			return time;
		}
	}
    
    public static Calendar parseDate(String timestamp, String dateFormat) {
    	// The timestamp is first turned into yyyyMMdd text, so dateFormat must be able to parse
    	// that text; when parsing fails, as for an empty timestamp, null is returned.
    	String day = formatTimestampDate(timestamp);
    	DateFormat fm = new SimpleDateFormat(dateFormat);
    	Calendar c = Calendar.getInstance();
        try {
			c.setTime(fm.parse(day));//得到时间
		} catch (ParseException e) {
			e.printStackTrace();
			c = null;
		}
    	return c;
    }
    
    public static String formatCalendar(Calendar calendar, String format) {
    	SimpleDateFormat df = new SimpleDateFormat(format);
    	return df.format(calendar.getTime()) ;
    }
    
    //返回相差天数
    public static int daysBetweenMillis(long first, long second) {
		// Integer division truncates toward zero: 47 hours gives 1, and a second time earlier than
		// first gives a negative count.
		return (int)((second - first) / 86400000);
    }
    
    public static int daysBetweenDates(Date d1,Date d2) {
	    // Both dates are moved to midnight in the default time zone before subtracting, so the
	    // time of day does not matter; the difference is then divided by ApiConfig.cacheExpiryMs.
	    Calendar c1 = Calendar.getInstance();
	    c1.setTime(d1);
	    c1.set(Calendar.HOUR_OF_DAY, 0);
	    c1.set(Calendar.MINUTE, 0);
	    c1.set(Calendar.SECOND, 0);
	    c1.set(Calendar.MILLISECOND, 0);
	    
	    Calendar c2 = Calendar.getInstance();
	    c2.setTime(d2);
	    c2.set(Calendar.HOUR_OF_DAY, 0);
	    c2.set(Calendar.MINUTE, 0);
	    c2.set(Calendar.SECOND, 0);
	    c2.set(Calendar.MILLISECOND, 0);
	    
	    return (int)((c2.getTime().getTime() - c1.getTime().getTime()) / ApiConfig.cacheExpiryMs);
    }
    
    public static int daysBetweenRaw(Date d1, Date d2) {
	    // No midnight alignment: 23:00 and 01:00 the next day are 2 hours apart and give 0.
	    long time1 = d1.getTime(); 
	    long time2 = d2.getTime(); 
	       
	    return (int)((time2 - time1) / (1000 * 60 * 60 * 24)); 
	}
    
    public static String md5(String netUrl, boolean halfString) {
		// Returns null if MD5 or UTF-8 is unavailable.
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		byte[] digestBuf;
		try {
			digestBuf = digest.digest(netUrl.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		StringBuilder sb = new StringBuilder(digestBuf.length * 2);
		for (byte b : digestBuf) {
			// Single-digit bytes get a leading zero so the hex string is always 32 lowercase
			// characters; halfString keeps characters 8 to 23, 16 in all.
			if ((b & 0xff) < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(b & 0xff));
		}
		String resultString = sb.toString();
		if(halfString){
			resultString = resultString.substring(8,24);
		}
		return resultString;
	}
    
    public static ApiConfig.Weekday getWeekday(String timestamp)
    {
    	String day = formatTimestampDate(timestamp);
    	DateFormat fm = new SimpleDateFormat("yyyyMMdd");
    	Calendar c = Calendar.getInstance();
        try {
			c.setTime(fm.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; after subtracting 1, Sunday's 0 becomes 7, so
        // Monday maps to values()[0] and Sunday to values()[6]. If parsing fails, c keeps the
        // current time and today's weekday is returned.
        int weekId = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(weekId == 0){
        	weekId = 7;
        }
		return ApiConfig.Weekday.values()[weekId - 1];
    }
    
    public static void setExpandableListHeight(ExpandableListView listView, int height, int i) {  
        ListAdapter listAdapter = listView.getAdapter();  
        // Measures each row unconstrained and sets the view height to their sum plus the dividers
        // between rows: three 100px rows with 2px dividers give 304.
        int totalHeight = 0;  
        for (int j = 0; j < listAdapter.getCount(); j++) {  
            View listItem = listAdapter.getView(j, null, listView);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
      
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        listView.setLayoutParams(params);  
        listView.requestLayout();  
    } 
    
    public static String timeAgo(final long timestamp) {
    	// Each bucket uses integer division, e.g. 7200 seconds ago gives "2小时前"; months count as
    	// 30 days, and from 360 days on the date itself is shown.
    	long n = System.currentTimeMillis() / 1000L - timestamp;
    	if (n < 60) {
    		return "刚刚"; // 一分种前
    	} else if (n < 3600) {
    		return n / 60 + "分钟前"; // 一小时前
    	} else if (n < 24 * 3600) {
    		return n / 3600 + "小时前"; // 24小时前
    	} else if (n < 30 * 24 * 3600) {
    		return n / (24 * 3600) + "天前"; // 30天前
    	} else if (n < 12 * 30 * 24 * 3600) {
    		return n / (30 * 24 * 3600) + "月前"; // 12个月
    	} else {
    		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    		return format.format(new Date(timestamp * 1000)); 
    	}
	}
    
    public static String appendParam(String query, String param, Object value) {
    	// A null query starts a new string; otherwise "&" joins the pair, giving e.g. "a=1&b=2".
    	// The value is added via toString without encoding.
    	String content = query != null ? (query + "&") : "";
    	content += param;
    	content += "=";
    	content += value.toString();
    	return content;
    }
    
	public static String buildSignedKey(String prefix, long timestamp) {
		// md5 of prefix, plus the session's comic id when its cover is non-empty, plus the
		// timestamp when above zero, hashed again and upper-cased; buildUnsignedKey is the same
		// without the session part.
		String s1 = md5(prefix, false);
		if(AppHolder.getSession().getCover()!=null && AppHolder.getSession().getCover().length()>0)
		{
			//有效值才填充
			s1 += AppHolder.getSession().getComicId();
		}
		String s2 = (timestamp > 0) ? s1 + timestamp : s1;
		String s3 = md5(s2, false);
		return s3.toUpperCase();
	}
	
	public static String buildSignature(String jsonString, String sk) {
		// md5 of the JSON text with sk appended, hashed again and upper-cased.
		String a = md5(jsonString, false);
		String b = a + sk;
		String c = md5(b, false); 
		return c.toUpperCase();
	}
	
	public static String buildUnsignedKey(String prefix, long timestamp) {
		String s1 = md5(prefix, false);
		String s2 = (timestamp > 0) ? s1 + timestamp : s1;
		String s3 = md5(s2, false);
		return s3.toUpperCase();
	}

	public static int getVerifyCodeCount(String username)
	{
		SharedPreferences shared = MyApplication.getAppContext().getSharedPreferences("historydata", Context.MODE_PRIVATE);
		long currentTimeStamp = System.currentTimeMillis();
		long lastTime = shared.getLong("send_verifycode_time" + username, 0);
		// Reads and resets only: it never writes the send time or raises the count, so once a day
		// has passed since the stored time the reset repeats on every call.
		if(0 == lastTime || 1 <= CommonUtils.daysBetweenMillis(lastTime, currentTimeStamp))
		{
			SharedPreferences.Editor editor = shared.edit();
			//如果是新用户或上次取密码记录时间为一天前(1 <= CommonUtils.daysBetweenMillis(lastTime, currentTimeStamp))，则清空记录次数
			editor.putInt("send_verifycode_count" + username, 0);
			editor.commit();
		}
		return shared.getInt("send_verifycode_count" + username, 0);
	}
	
	/**
	 * Same daily reset rule as getVerifyCodeCount, applied to the reset-password keys.
	 */
	public static int getResetPasswordCount(String username)
	{
		SharedPreferences shared = MyApplication.getAppContext().getSharedPreferences("historydata", Context.MODE_PRIVATE);
		long currentTimeStamp = System.currentTimeMillis();
		long lastTime = shared.getLong("reset_password_time" + username, 0);
		if(0 == lastTime || 1 <= CommonUtils.daysBetweenMillis(lastTime, currentTimeStamp))
		{
			SharedPreferences.Editor editor = shared.edit();
			//如果是新用户或上次取密码记录时间为一天前(1 <= CommonUtils.daysBetweenMillis(lastTime, currentTimeStamp))，则清空记录次数
			editor.putInt("reset_password_count" + username, 0);
			editor.commit();
		}
		return shared.getInt("reset_password_count" + username, 0);
	}
}
