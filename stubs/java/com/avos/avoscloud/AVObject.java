// Stand-in for the LeanCloud SDK's stored object (a sign-in and storage service). The service is
// played by a static store of this process: save() writes the object's fields into it, fetch()
// reads them back and AVQuery searches it. Nothing outlives the process.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVObject {
    /** Class name to object id to the fields as saved, in order of creation. */
    static final Map<String, Map<String, Map<String, Object>>> sStore = new HashMap<>();
    private static int sLastId;

    private final String mClassName;
    private String mObjectId;
    private final Map<String, Object> mData = new HashMap<>();

    public AVObject(String className) {
        mClassName = className;
    }

    /** The stored objects of one class; callers hold the lock of sStore. */
    static Map<String, Map<String, Object>> table(String className) {
        Map<String, Map<String, Object>> table = sStore.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            sStore.put(className, table);
        }
        return table;
    }

    void load(String objectId, Map<String, Object> fields) {
        mObjectId = objectId;
        mData.putAll(fields);
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public String getString(String key) {
        return (String) mData.get(key);
    }

    public int getInt(String key) {
        Object value = mData.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String key) {
        Object value = mData.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(mData.get(key));
    }

    /** Creates the object on its first save (giving it an id and "createdAt"), else updates it. */
    public void save() throws AVException {
        synchronized (sStore) {
            Map<String, Map<String, Object>> table = table(mClassName);
            if (mObjectId == null) {
                mObjectId = String.format("%024x", ++sLastId);
                mData.put("createdAt", new Date());
                table.put(mObjectId, new HashMap<>());
            }
            table.get(mObjectId).putAll(mData);
        }
    }

    /** Reads the fields as the service holds them now. */
    public void fetch() throws AVException {
        synchronized (sStore) {
            load(mObjectId, table(mClassName).get(mObjectId));
        }
    }
}
