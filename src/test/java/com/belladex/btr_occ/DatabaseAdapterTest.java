/*
 * Uses the module table in ble.db through DatabaseAdapter. It adds, finds, updates and deletes
 * rows, keyed by MAC or by id. Finally it runs the helper's upgrade path, which drops the table
 * and creates it again.
 */
package com.belladex.btr_occ;

import com.belladex.btr_occ.database.DatabaseAdapter;
import com.belladex.btr_occ.database.Module;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void modulesAreAddedFoundUpdatedAndDeletedInBleDb() {
        // The adapter opens ble.db in the application context, so the assertion below can find the
        // file through getDatabasePath.
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.add(new Module("CDP808C24DIM", "001122334455", "123456"));
        db.add(new Module("HBOD0608", "AABBCCDDEEFF", "654321"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ble.db").exists());

        Module first = db.findByMac("001122334455");
        assertEquals("123456", first.getPassword());
        assertEquals("CDP808C24DIM", first.getDevice());
        assertEquals("001122334455", db.findById(first.getId()).getMac());
        assertEquals(2, db.findAll().size());

        // Update finds the row by MAC: the same MAC with a new password replaces the old password.
        db.update(new Module("CDP808C24DIM", "001122334455", "000000"));
        assertEquals("000000", db.findByMac("001122334455").getPassword());
        // Updating a MAC that has no row does not insert one, so the lookup stays null.
        db.update(new Module("OCP2828BLE", "112233445566", "111111"));
        assertNull(db.findByMac("112233445566"));

        // Delete is by MAC, and the row can no longer be found by MAC or by its old id.
        db.delete("001122334455");
        assertNull(db.findByMac("001122334455"));
        assertNull(db.findById(first.getId()));
        assertEquals("AABBCCDDEEFF", db.findAll().get(0).getMac());
        assertEquals(1, db.findAll().size());

        // an app update with a higher version drops and makes the table again
        DatabaseAdapter.DatabaseHelper helper = new DatabaseAdapter.DatabaseHelper(RuntimeEnvironment.getApplication());
        // Any version jump passed to onUpgrade empties the table, and the earlier adapter sees the
        // change at once.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, db.findAll().size());
    }
}
