package com.dortavex.RushOnRail;

import javax.microedition.rms.RecordStore;

/**
 * Keeps text values by key in the phone's record store, one store a key, so
 * that they outlive a restart.
 */
public final class Storage {

    public static void save(String key, String value) {
        try {
            // Each key has its own store, created on first save. The value always lives in record
            // 1.
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                byte[] data = value.getBytes("UTF-8");
                // An empty store gets its first record, which RMS numbers 1; later saves overwrite
                // that record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value saved under the key, or "" for a key never saved.
     */
    public static String load(String key) {
        try {
            // With false, a key never saved has no store, so opening throws and the catch returns
            // "".
            RecordStore store = RecordStore.openRecordStore(key, false);
            String value = "";
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
            return value;
        } catch (Exception ex) {
            return "";
        }
    }
}
