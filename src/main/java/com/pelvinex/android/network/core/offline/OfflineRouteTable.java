package com.pelvinex.android.network.core.offline;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes whose mocked bodies are served encrypted by {@link OfflineInterceptor}, each a path (with
 * its query, when the interceptor keeps one) and an HTTP method.
 */
public class OfflineRouteTable {

    public List<RouteEntry> buildRoutes() {
        return new ArrayList<>();
    }

    public static class RouteEntry {
        private final String path;
        private final String method;

        public RouteEntry(String path, String method) {
            this.path = path;
            this.method = method;
        }

        public String getPath() {
            return path;
        }

        public String getMethod() {
            return method;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RouteEntry)) {
                return false;
            }
            RouteEntry entry = (RouteEntry) other;
            return path != null && path.equals(entry.path) && method != null && method.equalsIgnoreCase(entry.method);
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
    }
}
