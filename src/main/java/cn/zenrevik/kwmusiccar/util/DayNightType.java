package cn.zenrevik.kwmusiccar.util;

/** The day/night setting; its ordinal is what is stored (0 day, 1 night, 2 follow the system). */
public enum DayNightType {
    DAY,
    NIGHT,
    FLOW_SYSTEM
}
