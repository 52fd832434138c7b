package com.draritro.kitchentimerfree.data;

/**
 * A kitchen appliance from the app's fixed list. Its position in the list is what the settings
 * store.
 */
public class Appliance {

    private static final Appliance[] APPLIANCES = {
            new Appliance("Oven"), new Appliance("Microwave"), new Appliance("Stove"),
            new Appliance("Grill"), new Appliance("Slow cooker"), new Appliance("Pressure cooker")
    };

    private final String name;

    private Appliance(String name) {
        this.name = name;
    }

    /**
     * Returns the appliance at that position, or null for a position that names none.
     */
    public static Appliance getAppliance(int position) {
        return position >= 0 && position < APPLIANCES.length ? APPLIANCES[position] : null;
    }

    public String getName() {
        return name;
    }
}
