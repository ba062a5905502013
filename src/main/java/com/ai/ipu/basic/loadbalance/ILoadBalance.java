/*
 * One method maps a client id to a chosen address; implementations may ignore the id.
 */
package com.ai.ipu.basic.loadbalance;

/**
 * 负载均衡策略
 */
public interface ILoadBalance<Type>
{
    Type getAddresses(String clientId);
}
