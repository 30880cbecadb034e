/*
 * Notification entry for a habit that orders entries by nt read as an integer.
 */
package com.seldevo.daily.model;

public class NotifyModel implements Comparable<NotifyModel> {

    public String habit;
    public String nt;
    public long habitId;

    @Override
    public int compareTo(NotifyModel o) {
        try {
            int our = Integer.parseInt(nt);
            int their = Integer.parseInt(o.nt);
            return our - their;
        } catch (Exception e) {
            return 0;
        }


    }

}
