/*
 * Supplies the in-app product ids to the billing setup. The six consumable ids are passed as both
 * the first list and the third, with null as the second and a fixed label as the fourth.
 */
package com.talritia;

import com.talritia.game_services.inapp.InappConfig;

import java.util.ArrayList;

public class StoreConfig extends InappConfig {

    public StoreConfig(){
        setConfig(getStandardConsumableInapp(getStandardInapp(null)),
                null,
                getStandardConsumableInapp(null),
                "(Tiled Map Maker)");
    }

    /**
     * Returns the given list unchanged, or a new empty list when given null.
     */
    public ArrayList<String> getStandardInapp(ArrayList<String> ids){
        return ids == null ? new ArrayList<>() : ids;
    }
    /**
     * Appends the six consumable ids, creating a list on null; a non-null list is changed in place
     * and returned.
     */
    public ArrayList<String>  getStandardConsumableInapp(ArrayList<String> ids){
        if(ids == null) ids = new ArrayList<>();

        //add consumable inapp
        ids.add("com.talritia.clarence.c01");
        ids.add("com.talritia.clarence.c02");
        ids.add("com.talritia.clarence.c03");
        ids.add("com.talritia.clarence.c01b");
        ids.add("com.talritia.clarence.c02b");
        ids.add("com.talritia.clarence.c03b");
        return ids;
    }
}
