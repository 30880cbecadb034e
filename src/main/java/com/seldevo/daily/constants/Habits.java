package com.seldevo.daily.constants;

/**
 * Preset habits; desc is the habit name. HabitHelper picks the icons of the first 19 by ordinal,
 * so their order is the gallery order and must not change.
 */
public enum Habits {
    COOK("Cook"),
    CHECK_HOMEWORK("Check homework"),
    EXERCISE("Exercise"),
    SEE_DOCTOR("Take meds"),
    DINNER("Dinner"),
    MONEY_MANAGEMENT("Money management"),
    RUN("Running"),
    BASKETBALL("Basketball"),
    MUSIC("Music"),
    PIANO("Piano"),
    BICYCLE("Cycling"),
    FITNESS("Fitness"),
    SNOWBOARDING("Snowboarding"),
    MEDITATION("Meditation"),
    WRITE_DIARY("Write a diary"),
    READING_BOOK("Reading"),
    CLEAN_HOUSE("Housework"),
    CHECK("Check in"),
    TAKE_TRASH("Take out the trash"),
    DRINK_WATER("Drink water"),
    EAT_BREAKFAST("Eat breakfast"),
    BRUSH_TEETH("Brush teeth"),
    READ("Read"),
    GIFT("Buy a gift"),
    DRAW("Draw");

    public final String desc;

    Habits(String desc) {
        this.desc = desc;
    }
}
