package com.valteto.ad;

/**
 * A time window for the tips screens: start and end as hour and minute of the day.
 */
public class TipsTimeBean {
    private String start;
    private String end;

    public TipsTimeBean(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
