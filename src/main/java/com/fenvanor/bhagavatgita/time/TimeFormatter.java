/*
 * Converts a 24-hour hour and minute into a zero-padded 12-hour string, for example (0, 5) gives
 * "12:05 AM" and (13, 30) gives "01:30 PM".
 */
package com.fenvanor.bhagavatgita.time;

public class TimeFormatter {
    public static String format(int hour, int minute){
        String hourString, minutesString, timePeriod;
        timePeriod="AM";
        if(hour>=12)
            timePeriod="PM";

        // Hour 12 stays 12 and is marked PM.
        if(hour==0)
            hour=12;
        else if(hour>12)
            hour%=12;

        minutesString=minute<10?"0":"";
        minutesString=minutesString+Integer.toString(minute);

        hourString=hour<10?"0":"";
        hourString=hourString+Integer.toString(hour);

        return hourString+":"+minutesString+" "+timePeriod;
    }
}
