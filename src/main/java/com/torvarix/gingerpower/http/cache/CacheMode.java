package com.torvarix.gingerpower.http.cache;

/**
 * How a request uses cached answers. DEFAULT follows the HTTP cache headers.
 */
public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
