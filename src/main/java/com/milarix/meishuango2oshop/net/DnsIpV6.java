/*
 * Reorders the system resolver's answer so that IPv4 addresses come first, and keeps the original
 * order within each family. For example, [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b].
 */
package com.milarix.meishuango2oshop.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 优选IP：系统解析的结果里 IPv4 地址排在前面，IPv6 地址随后，OkHttp 按这个顺序尝试连接。
 */
public class DnsIpV6 implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An unresolvable host throws UnknownHostException here, and it propagates unchanged to
        // OkHttp.
        List<InetAddress> all = Dns.SYSTEM.lookup(hostname);
        List<InetAddress> sorted = new ArrayList<>(all.size());
        for (InetAddress address : all) {
            if (address instanceof Inet4Address) sorted.add(address);
        }
        for (InetAddress address : all) {
            if (!(address instanceof Inet4Address)) sorted.add(address);
        }
        return sorted;
    }
}
