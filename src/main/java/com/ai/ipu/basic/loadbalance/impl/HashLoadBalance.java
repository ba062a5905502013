package com.ai.ipu.basic.loadbalance.impl;

import com.ai.ipu.basic.loadbalance.ILoadBalance;

import java.util.Map;

/**
 * Each client id maps to one address for as long as the map's order and values do not change.
 */
public class HashLoadBalance<Type> implements ILoadBalance<Type>
{


    private Map<Type, Integer> addressesMap;

    /**
     * The map is kept as given, not copied.
     */
    public HashLoadBalance(Map<Type, Integer> addressesMap){
        this.addressesMap = addressesMap;
    }


    @Override
    public Type getAddresses(String clientId)
    {
        // The same id always lands on the same slot of the weighted cycle.
        return RoundRobinLoadBalance.pick(addressesMap, clientId.hashCode());
    }

}
