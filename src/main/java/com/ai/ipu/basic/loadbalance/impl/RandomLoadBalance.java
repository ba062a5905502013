package com.ai.ipu.basic.loadbalance.impl;

import com.ai.ipu.basic.loadbalance.ILoadBalance;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Ignores the client id, so repeated calls for one id can get different addresses.
 */
public class RandomLoadBalance<Type> implements ILoadBalance<Type>
{


    private Map<Type, Integer> addressesMap;

    /**
     * The map is kept as given, not copied.
     */
    public RandomLoadBalance(Map<Type, Integer> addressesMap){
        this.addressesMap = addressesMap;
    }


    @Override
    public Type getAddresses(String clientId)
    {
        // A random slot of the weighted cycle, so each address comes in proportion to its value.
        return RoundRobinLoadBalance.pick(addressesMap, ThreadLocalRandom.current().nextInt());
    }

}
