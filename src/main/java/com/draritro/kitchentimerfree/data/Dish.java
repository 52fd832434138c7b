package com.draritro.kitchentimerfree.data;

/**
 * A dish from the app's fixed list. Its position in the list is what the settings store.
 */
public class Dish {

    private static final Dish[] DISHES = {
            new Dish("Pasta"), new Dish("Rice"), new Dish("Eggs"),
            new Dish("Cake"), new Dish("Pizza"), new Dish("Roast")
    };

    private final String name;

    private Dish(String name) {
        this.name = name;
    }

    /**
     * Returns the dish at that position, or null for a position that names none.
     */
    public static Dish getDish(int position) {
        return position >= 0 && position < DISHES.length ? DISHES[position] : null;
    }

    public String getName() {
        return name;
    }
}
