/*
 * Static helpers that turn dates into strings and back. compareDates orders two yyyy/MM/dd
 * strings, and formatSeconds spells a count of seconds in hours, minutes and seconds with Chinese
 * units. formatRelative and formatChatTime render a millisecond time relative to now, and
 * formatFull and parseDate convert fixed patterns. Each call builds its own SimpleDateFormat and
 * Calendar, so calls share no state.
 */
package com.talrovik.fiveonenumber.xj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil{
   public static int compareDates(String dateFrom, String dateTo) 
      {
         // Stays 0 when either string fails to parse, so an unparsable date compares as equal to
         // the other.
         int i = 0;
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
         try 
         {
            Date dateFrom1 = sdf.parse(dateFrom);
            Date dateTo1 = sdf.parse(dateTo);
            if(dateFrom1.getTime() > dateTo1.getTime())
            {
               i =  1;
            }
            else if(dateFrom1.getTime() < dateTo1.getTime())
            {
               i =  -1;
            }
            else if(dateFrom1.getTime() == dateTo1.getTime())
            {
               i = 0;
            }
         }
         catch(Exception exception)
         {
            exception.printStackTrace();
         }
         return i;
      }
   /*
    * 根据提供的总秒数 进行小时 分 秒的格式化 ； 例如10000 它会返回2时46分40秒
    * */
    public static String formatSeconds(int second){
     int hours=0;
     int minutes=0;
     // Worked case: 3725 gives hours 1 and remaining 125, so minutes is 2 and second is 5, giving
     // 1时2分5秒.
     int remaining=second%3600;
     
     if (second>=3600) {
      hours=(second/3600);
      if (remaining!=0) {
       if (remaining>=60) {
           minutes=(remaining/60);
           if (remaining%60!=0) {
               second=(remaining%60);
        }else {
         second=0;
        }
      } else {
       // Reached only when remaining is 1 to 59, so there is no whole minute and the remainder is
       // all seconds. For example, 3630 gives 1时0分30秒.
       minutes=0;
       second=remaining;
      }
     }else {
      // An exact multiple of an hour, such as 7200, gives 2时0分0秒.
      minutes=0;
      second=0;
     }
    }else {
    // Under an hour, 125 gives 0时2分5秒. A negative input keeps its sign in the seconds, so -5 gives
    // 0时0分-5秒.
    minutes=(second/60);
    if (second%60!=0) {
     second=(second%60);
    }else {
     second=0;
    }
    }
    return hours+"时"+minutes+"分"+second+"秒";
   }
   
   public static String formatRelative(long dateValue){
    Calendar mIndate=Calendar.getInstance(); //对象日期
    Calendar mCurrentdate=Calendar.getInstance();//当前日期
    mIndate.setTimeInMillis(dateValue);
    String humanReadTime = null;
    // An earlier year shows the full date. Within the same year the day-of-year difference
    // counts: 0 gives HH:mm, 1 gives 昨天, and anything else gives MM月dd日.
    if (mCurrentdate.get(Calendar.YEAR)-mIndate.get(Calendar.YEAR) >0) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        humanReadTime = format.format(new Date(dateValue));
    }else {
        // The year test runs first, so a time on 31 Dec seen on 1 Jan shows the full date rather
        // than 昨天. A later time in the same year gives a negative difference and falls to default.
        switch (mCurrentdate.get(Calendar.DAY_OF_YEAR)-mIndate.get(Calendar.DAY_OF_YEAR)) {
        case 0: //今天
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            humanReadTime =format.format(new Date(dateValue));
            break;
        case 1: //昨天
            humanReadTime ="昨天";
            break;
        default:
            SimpleDateFormat format02 = new SimpleDateFormat("MM月dd日");    //之前            
            humanReadTime=format02.format(new Date(dateValue));
        }
    }
    return   humanReadTime;
}
   /*
    * 根据提供的日期类型 进行完整时间日期格式化；格式为 yyyy/MM/dd HH:mm:ss
    * */
   public static String formatFull(Date fullDate){
      String dateStr = "";
      SimpleDateFormat ft = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
      dateStr=ft.format(fullDate);
      return dateStr;
   }

public static Date parseDate(String day) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    // Stays null when the string does not match yyyyMMddHHmmss, so callers must handle a null
    // result.
    Date date = null;
    try {
        date = formatter.parse(day);
    } catch (ParseException e) {
        e.printStackTrace();
    }
    return date;
}

public static String formatChatTime(long dateValue) {
    Calendar mIndate=Calendar.getInstance(); //对象日期
    Calendar mCurrentdate=Calendar.getInstance();//当前日期
    mIndate.setTimeInMillis(dateValue);
    String humanReadTime = null;
    // Unlike formatRelative, every branch keeps HH:mm, and a time from an earlier year shows month
    // and day without the year.
    if (mCurrentdate.get(Calendar.YEAR)-mIndate.get(Calendar.YEAR) >0) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        humanReadTime = format.format(new Date(dateValue));
    }else {
        switch (mCurrentdate.get(Calendar.DAY_OF_YEAR)-mIndate.get(Calendar.DAY_OF_YEAR)) {
        case 0: //今天
            // Chinese characters are not ASCII letters, so SimpleDateFormat copies 今天 and 昨天 into
            // the output literally.
            SimpleDateFormat format = new SimpleDateFormat("今天 HH:mm");
            humanReadTime =format.format(new Date(dateValue));
            break;
        case 1: //昨天
            SimpleDateFormat fmAgo = new SimpleDateFormat("昨天 HH:mm");
            humanReadTime =fmAgo.format(new Date(dateValue));
            break;
        default:
            SimpleDateFormat format02 = new SimpleDateFormat("MM月dd日 HH:mm");    //之前            
            humanReadTime=format02.format(new Date(dateValue));
        }
    }
    return   humanReadTime;
   
}
}
