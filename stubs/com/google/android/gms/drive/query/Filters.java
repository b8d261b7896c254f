// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive.query;

public class Filters {

    public static Filter and(final Filter... filters) {
        return metadata -> {
            for (Filter filter : filters) {
                if (!filter.matches(metadata)) {
                    return false;
                }
            }
            return true;
        };
    }

    public static Filter eq(final SearchableField field, final String value) {
        return metadata -> value.equals(field.valueOf(metadata));
    }

    public static Filter contains(final SearchableField field, final String value) {
        return metadata -> field.valueOf(metadata) != null && field.valueOf(metadata).contains(value);
    }
}
