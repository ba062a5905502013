/*
 * Selects addresses through one of four strategies picked by an enum, all built over one map from
 * address to integer. The list constructor seeds each address with 1, while the map constructor
 * keeps the caller's map itself, not a copy. The strategy therefore sees, and may change, the same
 * map. Both getAddresses forms delegate to the strategy.
 */
package com.ai.ipu.basic.loadbalance;

import com.ai.ipu.basic.loadbalance.impl.HashLoadBalance;
import com.ai.ipu.basic.loadbalance.impl.LeastConnectionBalance;
import com.ai.ipu.basic.loadbalance.impl.RandomLoadBalance;
import com.ai.ipu.basic.loadbalance.impl.RoundRobinLoadBalance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负载均衡辅助类
 */
public class LoadBalanceHelper<Type>
{


    public enum LoadBalanceType
    {
        RoundRobin, Random, Hash, LeastConnection
    }

    /**
     * Handed to the strategy as is; under LeastConnection its values are counts that rise with
     * each pick.
     */
    private Map<Type, Integer> addressesMap;

    private ILoadBalance<Type> loadBalance;

    /**
     * 地址映射型构造器
     * @param type
     * @param addressesMap
     */
    public LoadBalanceHelper(LoadBalanceType type, Map<Type, Integer> addressesMap)
    {
        this.addressesMap = addressesMap;
        initLoadBalance(type);
    }

    /**
     * 构造方法
     * @param addresses 地址   ex:http://127.0.0.1:8080/
     */
    public LoadBalanceHelper(LoadBalanceType type, List<Type> addresses)
    {
        // Duplicate addresses in the list collapse into one entry, so each distinct address starts
        // at 1.
        addressesMap = new HashMap<>();
        for (Type address : addresses)
        {
            addressesMap.put(address, 1);
        }
        initLoadBalance(type);
    }

    private void initLoadBalance(LoadBalanceType type)
    {
        // A null type throws NullPointerException here, since switching on a null enum fails.
        switch (type)
        {
            case RoundRobin:
                this.loadBalance = new RoundRobinLoadBalance<Type>(addressesMap);
                break;
            case Random:
                this.loadBalance = new RandomLoadBalance<Type>(addressesMap);
                break;
            case Hash:
                this.loadBalance = new HashLoadBalance<Type>(addressesMap);
                break;
            // LeastConnection has no case of its own and is reached through default.
            default:
                this.loadBalance = new LeastConnectionBalance<Type>(addressesMap);
                break;
        }
    }

    public Type getAddresses()
    {
        // Sends an empty client id rather than null.
        return this.loadBalance.getAddresses("");
    }

    /**
     * 获取地址
     * @param clientId 客户端Id
     * @return
     */
    public Type getAddresses(String clientId)
    {
        return this.loadBalance.getAddresses(clientId);
    }

}
