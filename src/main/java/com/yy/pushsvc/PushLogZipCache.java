/*
 * A single static set shared by all threads; the synchronized wrapper guards each call, but
 * iterating still needs a lock on the set itself.
 */
package com.yy.pushsvc;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Paths of log zips waiting for upload; an upload task drops its path when it is done.
 */
public class PushLogZipCache {
    public static final Set<String> zipPaths = Collections.synchronizedSet(new HashSet<String>());
}
