/*
 * Time range between two MyTime values, built from hours and minutes or from existing instances,
 * and printed as "start - end".
 */
package com.pelbedex.flexyandroid.model;

public class Period extends Base {

    public MyTime start, end;

    public Period(int startHour, int startMinute, int endHour, int endMinute){
        start = new MyTime(startHour, startMinute);
        end = new MyTime(endHour, endMinute);
    }

    public Period(MyTime start, MyTime end){
        this.start = start;
        this.end = end;
    }

    /**
     * Minutes from start to end, e.g. 9:30 to 11:15 gives 2*60 + (15-30) = 105; an end before the
     * start gives a negative value.
     */
    public int getDuration(){
        return (end.hour - start.hour) * 60 + (end.minute - start.minute);
    }

    @Override
    public String toString() {
        return start + " - " + end;
    }
}
