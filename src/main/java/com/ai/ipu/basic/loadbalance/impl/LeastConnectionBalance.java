/*
 * Returns the address with the lowest count in the shared map and adds one to that count, so
 * repeated calls rotate across addresses. The clientId argument is not read.
 */
package com.ai.ipu.basic.loadbalance.impl;

import com.ai.ipu.basic.loadbalance.ILoadBalance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LeastConnectionBalance<Type> implements ILoadBalance<Type>
{


    private Map<Type, Integer> addressesMap;

    public LeastConnectionBalance(Map<Type, Integer> addressesMap){
        this.addressesMap = addressesMap;
    }


    @Override
    public Type getAddresses(String clientId)
    {
        // An empty map returns null instead of failing on list.get(0) below.
        if (addressesMap.isEmpty())
        {
            return null;
        }

        Type address;

        // Locks on the class object, so calls through every instance are serialised; writes to the
        // map from outside this method are not covered.
        synchronized (LeastConnectionBalance.class)
        {
            List<Map.Entry<Type, Integer>> list = new ArrayList<>(addressesMap.entrySet());

            // 按连接数排序
            Collections.sort(list, new Comparator<Map.Entry<Type, Integer>>()
            {
                @Override
                public int compare(Map.Entry<Type, Integer> o1, Map.Entry<Type, Integer> o2)
                {
                    // Collections.sort is stable, so ties keep map order: with {a=1, b=1}, the
                    // first entry is picked and rises to 2, and the next call picks the other.
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            address = list.get(0).getKey();
            addressesMap.put(address, addressesMap.get(address) + 1);
        }

        return address;
    }

}
