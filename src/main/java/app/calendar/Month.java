/*
 * The twelve months in calendar order: ordinal 0 is JANUARY and 11 is DECEMBER.
 */
package app.calendar;

public enum Month {

    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;
    Month() {
    }
}
