/*
 * Tests drive LoadBalanceHelper through each LoadBalanceType, feeding it plain address lists or
 * weighted maps and checking the sequence or spread of picks. The picks helper collects repeated
 * no-argument calls in order, so whole sequences can be compared. Most tests assert the map is
 * unchanged afterwards, while least connection is expected to increment the count of each chosen
 * address.
 */
package com.ai.ipu.basic.loadbalance;

import com.ai.ipu.basic.loadbalance.LoadBalanceHelper.LoadBalanceType;
import org.junit.Test;

import java.util.*;

import static org.junit.Assert.*;

public class LoadBalanceHelperTest
{
    private static Map<String, Integer> map(String a, int aValue, String b, int bValue)
    {
        // Insertion order fixes the order of the weighted slots and the toString text compared
        // later.
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put(a, aValue);
        map.put(b, bValue);
        return map;
    }

    private static List<String> picks(LoadBalanceHelper<String> helper, int count)
    {
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            picks.add(helper.getAddresses());
        }
        return picks;
    }

    @Test
    public void leastConnectionPicksSmallestCountAndCountsIt()
    {
        Map<String, Integer> addresses = map("a", 5, "b", 2);
        addresses.put("c", 9);
        LoadBalanceHelper<String> helper = new LoadBalanceHelper<>(LoadBalanceType.LeastConnection, addresses);
        // Counts start a=5, b=2. b is taken three times, rising to 5. The a–b tie at 5 goes to the
        // earlier a, which becomes 6. Then b, still at 5, is smallest again.
        assertEquals(Arrays.asList("b", "b", "b", "a", "b"), picks(helper, 5));
        assertEquals("{a=6, b=6, c=9}", addresses.toString());
    }

    @Test
    public void everyStrategyGivesNullForNoAddresses()
    {
        for (LoadBalanceType type : LoadBalanceType.values())
        {
            // The strategy name is the failure message, so the failing type is identified.
            assertNull(type.name(), new LoadBalanceHelper<String>(type, new ArrayList<String>()).getAddresses("id"));
        }
    }

    @Test
    public void roundRobinCyclesByWeightAndSeesAddedAddresses()
    {
        List<String> picks = picks(new LoadBalanceHelper<>(LoadBalanceType.RoundRobin, Arrays.asList("x", "y", "z")), 6);
        assertEquals(new HashSet<>(Arrays.asList("x", "y", "z")), new HashSet<>(picks.subList(0, 3)));
        // Without weights each address fills one slot, so the picks repeat with period 3.
        assertEquals(picks.subList(0, 3), picks.subList(3, 6));

        Map<String, Integer> addresses = map("a", 3, "b", 1);
        LoadBalanceHelper<String> helper = new LoadBalanceHelper<>(LoadBalanceType.RoundRobin, addresses);
        // Weights 3 and 1 give a 4-slot cycle, three slots of which are a.
        assertEquals(3, Collections.frequency(picks(helper, 4), "a"));
        assertEquals(map("a", 3, "b", 1), addresses);
        addresses.put("c", 1);
        // With c added the cycle has 5 slots, so 5 consecutive picks must reach c.
        assertTrue(picks(helper, 5).contains("c"));
    }

    @Test
    public void randomPicksInProportionToWeight()
    {
        Map<String, Integer> addresses = map("a", 9, "b", 1);
        List<String> picks = picks(new LoadBalanceHelper<>(LoadBalanceType.Random, addresses), 2000);
        int a = Collections.frequency(picks, "a");
        // The expected count is 9/10 of 2000, which is 1800; the bounds leave room for randomness.
        assertTrue(a + " times a", a >= 1600 && a <= 1950);
        assertEquals(2000 - a, Collections.frequency(picks, "b"));
        assertEquals(map("a", 9, "b", 1), addresses);
    }

    @Test
    public void hashKeepsEachIdOnOneAddressAndSpreadsIdsByWeight()
    {
        LoadBalanceHelper<String> helper = new LoadBalanceHelper<>(LoadBalanceType.Hash, map("a", 3, "b", 1));
        assertEquals(1, new HashSet<>(picks(helper, 5)).size());
        int a = 0;
        // Weights 3 and 1 should put about 1500 of these 2000 ids on a.
        for (int i = 0; i < 2000; i++)
        {
            a += "a".equals(helper.getAddresses("client-" + i)) ? 1 : 0;
        }
        // About half of these ids have a negative hashCode.
        assertTrue(a + " times a", a >= 1400 && a <= 1600);
        // "polygenelubricants".hashCode() is Integer.MIN_VALUE.
        assertNotNull(helper.getAddresses("polygenelubricants"));
    }
}
