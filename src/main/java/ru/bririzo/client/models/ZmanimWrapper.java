package ru.bririzo.client.models;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.sourceforge.zmanim.ComplexZmanimCalendar;

//Zmanim util wrapper class based on ComplexZmanim calendar
public class ZmanimWrapper {
    //Complex Zmanim calendar
    private ComplexZmanimCalendar complexZmanimCalendar;

    //Current time zone
    private TimeZone timeZone;

    /**
     * timeZone is used only by getHatzotMidnight.
     */
    public ZmanimWrapper(ComplexZmanimCalendar zmanimCalendar, TimeZone timeZone) {
        complexZmanimCalendar = zmanimCalendar;
        this.timeZone = timeZone;
    }

    //Returns "Alot HaShakhar" zman
    public Date getAlosHaShahar(){
        return complexZmanimCalendar.getAlosHashachar();
    }

    //Returns "Tales and Tfilin" zman
    public Date getTalesAndTfilin(){
        // Zenith 101° puts the sun 11° below the geometric horizon (90°), before sunrise.
        return complexZmanimCalendar.getSunriseOffsetByDegrees(101.0);
    }

    //Returns "Netz HaHama" zman
    public Date getNetzHaHama(){
        return complexZmanimCalendar.getSunrise();
    }

    //Returns "Shma" zman
    public Date getShma(){
        return complexZmanimCalendar.getSofZmanShmaGRA();
    }

    //Returns "Tfila" zman
    public Date getTfila(){
        return complexZmanimCalendar.getSofZmanTfilaGRA();
    }

    //Returns "Hatzot" (noon) zman
    public Date getHatzotNoon(){
        return complexZmanimCalendar.getChatzos();
    }

    //Returns "Minha Gdola" zman
    public Date getMinhaGdola(){
        return complexZmanimCalendar.getMinchaGedola();
    }

    //Returns "Minha Ketana" zman
    public Date getMinhaKtana(){
        return complexZmanimCalendar.getMinchaKetana();
    }

    //Returns "Plag HaMinha" zman
    public Date getPlagHaMinha(){
        return complexZmanimCalendar.getPlagHamincha();
    }

    //Returns "Shkia" zman
    public Date getShkia(){
        return complexZmanimCalendar.getSunset();
    }

    //Returns "Tzeit HaKohavim" zman
    public Date getTzeitHaKohavim(){
        // Zenith 97.3° puts the sun 7.3° below the geometric horizon, after sunset.
        return complexZmanimCalendar.getSunsetOffsetByDegrees(97.3);
    }

    //Returns "Hatzot Laila" zman
    public Date getHatzotMidnight(){
        // Midnight is solar transit plus 12 hours, e.g. a transit at 12:40 gives 00:40 the next
        // day. setTime needs a non-null transit.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(complexZmanimCalendar.getSunTransit());
        calendar.add(Calendar.HOUR, 12);
        return calendar.getTime();
    }

    //Returns current zman length
    public Date getShaaZmanit(){
        // Wraps a length in milliseconds as a Date, not a clock time. A 75-minute hour gives a
        // Date 4,500,000 ms after the epoch.
        return new Date(complexZmanimCalendar.getShaahZmanisGra());
    }

    //Returns "Candle Lighting" zman
    public Date getCandleLighting(){
        return complexZmanimCalendar.getCandleLighting();
    }

    //Returns "Tzeit" zman
    public Date getTzais(){
        return complexZmanimCalendar.getTzais();
    }

    //Returns calendar with wrapper current time
    public Calendar getCurrentCalendar() {
        return complexZmanimCalendar.getCalendar();
    }
}
