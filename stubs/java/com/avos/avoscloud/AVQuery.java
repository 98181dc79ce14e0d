// Stand-in for the LeanCloud SDK's query (a sign-in and storage service): finds the stored objects
// of one class (see AVObject) by equal fields, in order of creation unless an order is given.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    private final String mClassName;
    private final Map<String, Object> mWhere = new HashMap<>();
    private int mSkip;
    private int mLimit = Integer.MAX_VALUE;
    private String mOrderKey;

    public AVQuery(String className) {
        mClassName = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        mWhere.put(key, value);
        return this;
    }

    public AVQuery<T> skip(int skip) {
        mSkip = skip;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        mOrderKey = key;
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        // Unlike the LeanCloud SDK, whose find() queries the server over the network, this stub
        // only scans the in-memory table for mClassName that AVObject keeps.
        List<T> result = new ArrayList<>();
        synchronized (AVObject.sStore) {
            List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry : AVObject.table(mClassName).entrySet()) {
                if (entry.getValue().entrySet().containsAll(mWhere.entrySet())) {
                    found.add(entry);
                }
            }
            if (mOrderKey != null) {
                Collections.sort(found, (a, b) -> ((Comparable<Object>) a.getValue().get(mOrderKey))
                        .compareTo(b.getValue().get(mOrderKey)));
            }
            for (int i = mSkip; i < found.size() && result.size() < mLimit; i++) {
                AVObject object = new AVObject(mClassName);
                object.load(found.get(i).getKey(), found.get(i).getValue());
                result.add((T) object);
            }
        }
        return result;
    }
}
