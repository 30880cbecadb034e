/*
 * Builds the fixed icon palettes a picker can offer, one list per category code.
 * obtainCategoryIcons maps a code to one of five private builders, and each builder fills a new
 * ArrayList with twenty entries made by create, all stamped with the same parentId as the code
 * that selects them. Every call makes fresh objects, so setting isSelect on one returned list
 * leaves the lists from other calls untouched. No state is shared between calls and no call order
 * is needed.
 */
package com.seldevo.daily.model;

import com.seldevo.daily.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so a chosen icon can be written whole with Java serialization, for
 * example into a Bundle, as long as every field stays serializable.
 */
public class CustomIcon implements Serializable {

    /**
     * Selection flag for a picker; create always starts it false, and nothing here clears it on
     * other icons, so keeping a single selection is up to the caller.
     */
    public boolean isSelect;

    /**
     * Generated R.mipmap drawable id; the same id can appear in two categories (icon_habit_car is
     * in codes 0 and 4), so it does not identify a category on its own.
     */
    public int resId;

    /**
     * Same text as the R.mipmap field name, giving a string key for the drawable, unlike resId,
     * whose generated value can change between builds.
     */
    public String resName;

    /**
     * Category code that produced this icon, one of 0 to 4, equal to the argument of
     * obtainCategoryIcons that returns it.
     */
    public int parentId;//分类

    /**
     * No-argument constructor that create relies on; it leaves every field at its Java default
     * (false, 0, null) until create fills them.
     */
    public CustomIcon() {
    }

    /**
     * Returns a new 20-item list for the given category code. For example, 2 goes to
     * obtainSportsIcons and gives icons with parentId 2; the codes do not follow the builder order
     * below, since 3 is the default set and 4 the practise set.
     */
    public static List<CustomIcon> obtainCategoryIcons(int type) {
        // Each case returns directly, so no case falls through into the next one.
        switch (type) {
            case 0://学习
                return obtainLearnIcons();
            case 1://日常生活
                return obtainDailyIcons();
            case 2://运动
                return obtainSportsIcons();
            case 3://其他
                return obtainDefaultIcons();
            case 4://练习
                return obtainPractiseIcons();
        }
        // Reached for any code outside 0 to 4, such as -1 or 7, giving the same list as code 3, so
        // an unknown code never yields null or an empty list.
        return obtainDefaultIcons();
    }

    /**
     * Builds category 0 in the insertion order below; adding, removing or moving a line shifts the
     * positions of all later icons in the returned list.
     */
    private static List<CustomIcon> obtainLearnIcons() {
        List<CustomIcon> customIconList = new ArrayList<>();
        customIconList.add(create(0, R.mipmap.icon_introduce_meditation, "icon_introduce_meditation"));

        customIconList.add(create(0, R.mipmap.icon_introduce_money_management, "icon_introduce_money_management"));

        customIconList.add(create(0, R.mipmap.icon_introduce_reading, "icon_introduce_reading"));

        customIconList.add(create(0, R.mipmap.icon_introduce_watch_news, "icon_introduce_watch_news"));

        customIconList.add(create(0, R.mipmap.icon_habit_piano, "icon_habit_piano"));

        customIconList.add(create(0, R.mipmap.icon_habit_electronic_music, "icon_habit_electronic_music"));

        customIconList.add(create(0, R.mipmap.icon_habit_car, "icon_habit_car"));

        customIconList.add(create(0, R.mipmap.icon_habit_education, "icon_habit_education"));

        customIconList.add(create(0, R.mipmap.icon_habit_language, "icon_habit_language"));

        customIconList.add(create(0, R.mipmap.icon_habit_photograph, "icon_habit_photograph"));

        customIconList.add(create(0, R.mipmap.icon_habit_plant, "icon_habit_plant"));

        customIconList.add(create(0, R.mipmap.icon_habit_certification, "icon_habit_certification"));

        customIconList.add(create(0, R.mipmap.icon_habit_leaf, "icon_habit_leaf"));

        customIconList.add(create(0, R.mipmap.icon_habit_eco_friend, "icon_habit_eco_friend"));

        customIconList.add(create(0, R.mipmap.icon_habit_cook, "icon_habit_cook"));

        customIconList.add(create(0, R.mipmap.icon_habit_organic, "icon_habit_organic"));

        customIconList.add(create(0, R.mipmap.icon_habit_noodles, "icon_habit_noodles"));

        customIconList.add(create(0, R.mipmap.icon_habit_bicycle, "icon_habit_bicycle"));

        customIconList.add(create(0, R.mipmap.icon_habit_dance, "icon_habit_dance"));

        customIconList.add(create(0, R.mipmap.icon_habit_draw, "icon_habit_draw"));
        return customIconList;
    }

    /**
     * Builds category 1 in the same pattern as obtainLearnIcons: 20 entries, each with parentId 1.
     */
    private static List<CustomIcon> obtainDailyIcons() {
        List<CustomIcon> customIconList = new ArrayList<>();
        customIconList.add(create(1, R.mipmap.icon_habit_computer, "icon_habit_computer"));

        customIconList.add(create(1, R.mipmap.icon_introduce_shower, "icon_introduce_shower"));

        customIconList.add(create(1, R.mipmap.icon_introduce_wake_early, "icon_introduce_wake_early"));

        customIconList.add(create(1, R.mipmap.icon_introduce_fruits, "icon_introduce_fruits"));

        customIconList.add(create(1, R.mipmap.icon_introduce_no_junk_food, "icon_introduce_no_junk_food"));

        customIconList.add(create(1, R.mipmap.icon_habit_plane, "icon_habit_plane"));

        customIconList.add(create(1, R.mipmap.icon_habit_milk, "icon_habit_milk"));

        customIconList.add(create(1, R.mipmap.icon_introduce_breakfast, "icon_introduce_breakfast"));

        customIconList.add(create(1, R.mipmap.icon_habit_travel, "icon_habit_travel"));

        customIconList.add(create(1, R.mipmap.icon_habit_suitcase, "icon_habit_suitcase"));

        customIconList.add(create(1, R.mipmap.icon_introduce_skincare, "icon_introduce_skincare"));

        customIconList.add(create(1, R.mipmap.icon_habit_lemonade, "icon_habit_lemonade"));

        customIconList.add(create(1, R.mipmap.icon_introduce_dog_walking, "icon_introduce_dog_walking"));

        customIconList.add(create(1, R.mipmap.icon_introduce_brush, "icon_introduce_brush"));

        customIconList.add(create(1, R.mipmap.icon_habit_turbines, "icon_habit_turbines"));

        customIconList.add(create(1, R.mipmap.icon_habit_fish, "icon_habit_fish"));

        customIconList.add(create(1, R.mipmap.icon_habit_delivery_man, "icon_habit_delivery_man"));

        customIconList.add(create(1, R.mipmap.icon_habit_cheese, "icon_habit_cheese"));

        customIconList.add(create(1, R.mipmap.icon_introduce_drinking, "icon_introduce_drinking"));

        customIconList.add(create(1, R.mipmap.icon_habit_fruit_cake, "icon_habit_fruit_cake"));
        return customIconList;
    }

    /**
     * Builds category 2, with parentId 2 on all 20 entries.
     */
    private static List<CustomIcon> obtainSportsIcons() {
        List<CustomIcon> customIconList = new ArrayList<>();
        customIconList.add(create(2, R.mipmap.icon_habit_basketball, "icon_habit_basketball"));

        customIconList.add(create(2, R.mipmap.icon_habit_running, "icon_habit_running"));

        customIconList.add(create(2, R.mipmap.icon_habit_winner, "icon_habit_winner"));

        customIconList.add(create(2, R.mipmap.icon_habit_sport, "icon_habit_sport"));

        customIconList.add(create(2, R.mipmap.icon_habit_triangle, "icon_habit_triangle"));

        customIconList.add(create(2, R.mipmap.icon_habit_fitness, "icon_habit_fitness"));

        customIconList.add(create(2, R.mipmap.icon_habit_dumbbell, "icon_habit_dumbbell"));

        customIconList.add(create(2, R.mipmap.icon_habit_running_shoes, "icon_habit_running_shoes"));

        customIconList.add(create(2, R.mipmap.icon_habit_voleyball, "icon_habit_voleyball"));

        customIconList.add(create(2, R.mipmap.icon_habit_baseball, "icon_habit_baseball"));

        customIconList.add(create(2, R.mipmap.icon_habit_skipping_rope, "icon_habit_skipping_rope"));

        customIconList.add(create(2, R.mipmap.icon_habit_american_footbal, "icon_habit_american_footbal"));

        customIconList.add(create(2, R.mipmap.icon_habit_windmill, "icon_habit_windmill"));

        customIconList.add(create(2, R.mipmap.icon_habit_yoga, "icon_habit_yoga"));

        customIconList.add(create(2, R.mipmap.icon_habit_parkour, "icon_habit_parkour"));

        customIconList.add(create(2, R.mipmap.icon_habit_snorkle, "icon_habit_snorkle"));

        customIconList.add(create(2, R.mipmap.icon_habit_ball, "icon_habit_ball"));

        customIconList.add(create(2, R.mipmap.icon_habit_treadmill, "icon_habit_treadmill"));

        customIconList.add(create(2, R.mipmap.icon_habit_target, "icon_habit_target"));

        customIconList.add(create(2, R.mipmap.icon_habit_table_tennis, "icon_habit_table_tennis"));

        return customIconList;
    }

    /**
     * Builds category 4, not 3: parentId 4 here matches case 4 in obtainCategoryIcons, while
     * obtainDefaultIcons uses 3.
     */
    private static List<CustomIcon> obtainPractiseIcons() {
        List<CustomIcon> customIconList = new ArrayList<>();
        customIconList.add(create(4, R.mipmap.icon_habit_ice_skate, "icon_habit_ice_skate"));

        customIconList.add(create(4, R.mipmap.icon_habit_snowboarding, "icon_habit_snowboarding"));

        customIconList.add(create(4, R.mipmap.icon_habit_taekwondo, "icon_habit_taekwondo"));

        customIconList.add(create(4, R.mipmap.icon_habit_sailing, "icon_habit_sailing"));

        customIconList.add(create(4, R.mipmap.icon_habit_water_ski, "icon_habit_water_ski"));

        customIconList.add(create(4, R.mipmap.icon_habit_bat, "icon_habit_bat"));

        customIconList.add(create(4, R.mipmap.icon_habit_bow, "icon_habit_bow"));

        customIconList.add(create(4, R.mipmap.icon_habit_beach_ball, "icon_habit_beach_ball"));

        customIconList.add(create(4, R.mipmap.icon_habit_practise_basketball, "icon_habit_practise_basketball"));

        customIconList.add(create(4, R.mipmap.icon_habit_bike, "icon_habit_bike"));

        customIconList.add(create(4, R.mipmap.icon_habit_fight, "icon_habit_fight"));

        // Same drawable as in obtainLearnIcons, but a separate object with parentId 4, so the two
        // entries belong to different categories.
        customIconList.add(create(4, R.mipmap.icon_habit_car, "icon_habit_car"));

        customIconList.add(create(4, R.mipmap.icon_habit_console, "icon_habit_console"));

        customIconList.add(create(4, R.mipmap.icon_habit_baby_feeder, "icon_habit_baby_feeder"));

        customIconList.add(create(4, R.mipmap.icon_habit_health_clinic, "icon_habit_health_clinic"));

        customIconList.add(create(4, R.mipmap.icon_habit_put_makeup, "icon_habit_put_makeup"));

        customIconList.add(create(4, R.mipmap.icon_habit_calculator, "icon_habit_calculator"));

        customIconList.add(create(4, R.mipmap.icon_habit_abc, "icon_habit_abc"));

        customIconList.add(create(4, R.mipmap.icon_habit_sword, "icon_habit_sword"));

        customIconList.add(create(4, R.mipmap.icon_habit_bookshelf, "icon_habit_bookshelf"));

        return customIconList;
    }

    /**
     * Builds category 3, which also serves as the fallback for unknown codes in
     * obtainCategoryIcons.
     */
    private static List<CustomIcon> obtainDefaultIcons() {
        List<CustomIcon> customIconList = new ArrayList<>();
        customIconList.add(create(3, R.mipmap.icon_habit_chick, "icon_habit_chick"));

        customIconList.add(create(3, R.mipmap.icon_habit_duck, "icon_habit_duck"));

        customIconList.add(create(3, R.mipmap.icon_habit_koala, "icon_habit_koala"));

        customIconList.add(create(3, R.mipmap.icon_habit_shrimp, "icon_habit_shrimp"));

        customIconList.add(create(3, R.mipmap.icon_habit_turtle, "icon_habit_turtle"));

        customIconList.add(create(3, R.mipmap.icon_habit_llama, "icon_habit_llama"));

        customIconList.add(create(3, R.mipmap.icon_habit_penguin, "icon_habit_penguin"));

        customIconList.add(create(3, R.mipmap.icon_habit_elephant, "icon_habit_elephant"));

        customIconList.add(create(3, R.mipmap.icon_habit_giraffe, "icon_habit_giraffe"));

        customIconList.add(create(3, R.mipmap.icon_habit_frog, "icon_habit_frog"));

        customIconList.add(create(3, R.mipmap.icon_habit_fox, "icon_habit_fox"));

        customIconList.add(create(3, R.mipmap.icon_habit_snail, "icon_habit_snail"));

        customIconList.add(create(3, R.mipmap.icon_habit_tiger, "icon_habit_tiger"));

        customIconList.add(create(3, R.mipmap.icon_habit_elk, "icon_habit_elk"));

        customIconList.add(create(3, R.mipmap.icon_habit_hamster, "icon_habit_hamster"));

        // The generic habit drawable sits here, sixteenth of twenty (index 15), rather than first
        // in the list.
        customIconList.add(create(3, R.mipmap.icon_default_habit, "icon_default_habit"));

        customIconList.add(create(3, R.mipmap.icon_habit_cutlery, "icon_habit_cutlery"));

        customIconList.add(create(3, R.mipmap.icon_habit_eco_bulb, "icon_habit_eco_bulb"));

        customIconList.add(create(3, R.mipmap.icon_habit_lipstick, "icon_habit_lipstick"));

        customIconList.add(create(3, R.mipmap.icon_habit_heeled_shoes, "icon_habit_heeled_shoes"));
        return customIconList;
    }

    /**
     * Single factory used by every builder; resName is passed separately and is not checked
     * against resId, so the two must be kept in step by hand when a line is edited.
     */
    private static CustomIcon create(int parentId, int resId, String resName) {
        CustomIcon customIcon = new CustomIcon();
        customIcon.parentId = parentId;
        // Matches the field default, but states the starting selection for each fresh icon
        // explicitly.
        customIcon.isSelect = false;
        customIcon.resId = resId;
        customIcon.resName = resName;
        return customIcon;
    }

}
