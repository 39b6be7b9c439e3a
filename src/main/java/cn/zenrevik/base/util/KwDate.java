package cn.zenrevik.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A moment, by default now, as the app writes dates. */
public class KwDate {
    private final Date date;

    public KwDate() {
        this.date = new Date();
    }

    /** The day, e.g. "2024-05-31"; used as a per-day key. */
    public String toDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
