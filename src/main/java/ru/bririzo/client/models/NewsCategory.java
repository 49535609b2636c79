/*
 * Enumerates news categories, each with a display title and three Android color resource ids: a
 * main color, a start color and an end color. The constant names are data as well as code.
 * NewsAtomFeed matches them exactly against the list name attribute via valueOf and uses name() as
 * parcel data and as a map key. Renaming a constant therefore changes which feed input is
 * accepted. Each constant from Custom onward has an empty title and 0 for all three colors.
 */
package ru.bririzo.client.models;

import ru.bririzo.client.R;

public enum NewsCategory {

    /**
     * Titles are Russian display labels; the three ids point to R.color entries.
     */
    MainNews(
            "Главная",
            R.color.menu_main_news,
            R.color.menu_main_news_start,
            R.color.menu_main_news_end
    ),
    MainNewsAnnouncement(
            "Новости",
            R.color.menu_news,
            R.color.menu_news_start,
            R.color.menu_news_end
    ),
    ThemeOfDay(
            "Тема дня",
            R.color.menu_theme_of_day,
            R.color.menu_theme_of_day_start,
            R.color.menu_theme_of_day_end
    ),
    Israel(
            "Израиль",
            R.color.menu_israel,
            R.color.menu_israel_start,
            R.color.menu_israel_end
    ),
    Culture(
            "Культура",
            R.color.menu_culture,
            R.color.menu_culture_start,
            R.color.menu_culture_end
    ),
    Columnistica(
            "Колумнистика",
            R.color.menu_columnistica,
            R.color.menu_columnistica_start,
            R.color.menu_columnistica_end
    ),
    Tradition(
            "Традиция",
            R.color.menu_tradition,
            R.color.menu_tradition_start,
            R.color.menu_tradition_end
    ),
    History(
            "История",
            R.color.menu_history,
            R.color.menu_history_start,
            R.color.menu_history_end
    ),
    LifeStyle(
            "Стиль жизни",
            R.color.menu_life_style,
            R.color.menu_life_style_start,
            R.color.menu_life_style_end
    ),
    JewishKitchen(
            "Еврейская кухня",
            R.color.menu_jewish_kitchen,
            R.color.menu_jewish_kitchen_start,
            R.color.menu_jewish_kitchen_end
    ),
    Humor(
            "Юмор",
            R.color.menu_humor,
            R.color.menu_humor_start,
            R.color.menu_humor_end
    ),
    /**
     * 0 is never a valid Android resource id, so the colors of these constants cannot be resolved.
     */
    Custom(
            "",
            0,
            0,
            0
    ),

    News(
            "",
            0,
            0,
            0
    ),
    Interview(
            "",
            0,
            0,
            0
    ),
    MaterialOfDay(
            "",
            0,
            0,
            0
    ),
    MaterialOfTheDay(
            "",
            0,
            0,
            0
    ),
    LatestMaterials(
            "",
            0,
            0,
            0
    ),
    Favorites(
            "",
            0,
            0,
            0
    ),
    /**
     * Default value of NewsAtomFeed.newsCategory before a list tag is read.
     */
    None(
            "",
            0,
            0,
            0
    );


    private String title;
    /**
     * These are resource ids, not ARGB values, and must be resolved through Resources before use.
     */
    private int color;
    private int startColor;
    private int endColor;

    NewsCategory(final String title, final int color, final int startColor, final int endColor) {
        this.title = title;
        this.color = color;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

}
