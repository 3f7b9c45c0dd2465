package com.telrano.bean;

/**
 * An activity carried in the content of a reward message.
 */
public class Activity {
    private String endDate;
    private String pic;

    public String getEndDate() {
        return endDate;
    }

    public String getPic() {
        return pic;
    }
}
