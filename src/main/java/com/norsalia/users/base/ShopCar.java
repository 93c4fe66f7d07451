package com.norsalia.users.base;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The takeaway cart: per shop, the goods ids and their counts.
 */
public class ShopCar {

    private static ShopCar instance;
    private final Map<String, Map<String, Integer>> shops = new HashMap<>();

    public static synchronized ShopCar getInstance() {
        if (instance == null) {
            instance = new ShopCar();
        }
        return instance;
    }

    /**
     * Empties the shop's cart; keepShop keeps its (now empty) entry.
     */
    public void clearShop(String shopId, boolean keepShop) {
        if (keepShop) {
            shops.put(shopId, new LinkedHashMap<String, Integer>());
        } else {
            shops.remove(shopId);
        }
    }
}
