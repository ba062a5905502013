package com.ai.ipu.basic.loadbalance.impl;

import com.ai.ipu.basic.loadbalance.ILoadBalance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RoundRobinLoadBalance<Type> implements ILoadBalance<Type>
{


    private Map<Type, Integer> addressesMap;

    /**
     * After Integer.MAX_VALUE this wraps to negative; pick still maps it into the cycle.
     */
    private final AtomicInteger position = new AtomicInteger();

    public RoundRobinLoadBalance(Map<Type, Integer> addressesMap){
        this.addressesMap = addressesMap;
    }


    @Override
    public Type getAddresses(String clientId)
    {
        return pick(addressesMap, position.getAndIncrement());
    }

    /**
     * The address at the slot (any int, taken modulo the cycle) of one cycle in which an address
     * of value n fills n slots in the map's order; null for an empty map.
     */
    static <Type> Type pick(Map<Type, Integer> addressesMap, int slot)
    {
        // A snapshot, so entries the caller adds meanwhile do not move the slots.
        List<Map.Entry<Type, Integer>> list = new ArrayList<>(addressesMap.entrySet());
        int total = 0;
        for (Map.Entry<Type, Integer> entry : list)
        {
            total += entry.getValue();
        }
        // Covers both an empty map and a map whose values are all zero.
        if (total == 0)
        {
            return null;
        }

        // Hash codes and random ints can be negative; floorMod(-1, 4) is 3, where -1 % 4 is -1.
        slot = Math.floorMod(slot, total);
        for (Map.Entry<Type, Integer> entry : list)
        {
            slot -= entry.getValue();
            // With a=3, b=1: slot 2 leaves -1 at a; slot 3 leaves 0 at a and -1 at b.
            if (slot < 0)
            {
                return entry.getKey();
            }
        }
        return null;
    }

}
