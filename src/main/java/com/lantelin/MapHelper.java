package com.lantelin;

import com.galsaRo.MyLogger;

import java.util.Map;

/**
 Class for extended functionality with maps.
 */
public class MapHelper {
    /**
     Checks the key by normal checking {@link Map#containsKey(Object)} or by trying all key modifiers.
     @param map       the map to check the key on
     @param key       the key to find
     @param modifiers all key modifiers to transform the original key
     @return true, iff the key or one of the modified keys exists in the map
     */
    public static <K, V> boolean contains(Map<K, V> map, K key, KeyMofidier<K>... modifiers) {
        if (map == null || key == null) {
            return false;
        }

        boolean containsKey = map.containsKey(key);
        if (!containsKey) {
            try {
                //Initiate keymofidier list
                if (ArrayHelper.HasValues(modifiers)) {
                    for (KeyMofidier<K> modifier : modifiers) {
                        K newKey = modifier.modify(key);
                        containsKey = map.containsKey(newKey);

                        if (containsKey) {
                            return containsKey;
                        }
                    }
                }
            } catch (Exception ex) {
                MyLogger.Log(ex, "error trying map key modifiers at contains");
            }
        }

        return containsKey;
    }

    /**
     Return the value at a key or by modified k or null
     @param map       the map to search
     @param key       the original field
     @param modifiers the modified elements to output this element
     @return the found value or null
     */
    public static <K, V> V get(Map<K, V> map, K key, KeyMofidier<K>... modifiers) {
        V value = null;

        //We won't allow to apply null to get
        if (map != null && key != null) {
            value = map.get(key);

            if (value == null) {
                //Initiate key modifier action
                try {
                    if (ArrayHelper.HasValues(modifiers)) {
                        for (KeyMofidier<K> modifier : modifiers) {
                            K newKey = modifier.modify(key);
                            V first = map.get(newKey);
                            if (first != null) {
                                value = first;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    MyLogger.Log(ex, "error trying map key modifiers at get");
                }
            }
        }

        return value;
    }

    /**
     The key modifier can be used to modify the key
     @param <K> the key type
     */
    public interface KeyMofidier<K> {
        /**
         Modify the key to a new key
         @param key the "original" original key
         @return a new key
         */
        K modify(K key);
    }
}
