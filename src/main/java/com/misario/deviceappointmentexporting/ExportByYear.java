package com.misario.deviceappointmentexporting;

public class ExportByYear implements Comparable<ExportByYear> {
    private final int year;
    private final String iCalCalendar;

    public ExportByYear(int year, String iCalCalendar){
        this.year = year;
        this.iCalCalendar = iCalCalendar;
    }

    /**
     * Returns the year of the export.
     * @return The year to export.
     */
    public int getYear() {
        return year;
    }

    /**
     * Returns an iCal string. The string has to be parsed and save to the filesystem yet.
     * @return An iCal string.
     */
    public String getiCalCalendar() {
        return iCalCalendar;
    }

    @Override
    public int compareTo(ExportByYear that) {
        return Integer.compare(this.year, that.year);
    }
}
