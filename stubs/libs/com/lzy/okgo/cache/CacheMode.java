// Stand-in for OkGo 3.x (not served here): the cache mode; the app only ever asks for no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
