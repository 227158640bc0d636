/*
 * Checks the text converters by exact output and by round trips, the bytes of outgoing frames, and
 * which received device-name frames BtReceiveData accepts, judged only by whether the device name
 * moves off its default.
 */
package com.belladex.btr_occ;

import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SystemParameter;
import com.belladex.btr_occ.tools.BtReceiveData;
import com.belladex.btr_occ.tools.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tools' converters and frames, and the checks BtReceiveData makes on each received frame. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @After
    public void tearDown() {
        AppRun.stop();
    }

    @Test
    public void convertersRoundTrip() throws Exception {
        // With true, bytes come out as space-separated upper-case hex; the CJK character gives its
        // three UTF-8 bytes E4 B8 AD.
        assertEquals("41 42 E4 B8 AD", Tools.str2HexStr("AB中", true));
        assertEquals("AB中", Tools.hexStr2Str(Tools.str2HexStr("AB中", false)));
        byte[] bytes = {(byte) 0xF7, 0x00, 0x0A, (byte) 0x80};
        assertEquals("F7 00 0A 80", Tools.byte2HexStr(bytes, 4, true));
        assertArrayEquals(bytes, Tools.hexStr2Bytes(Tools.byte2HexStr(bytes, 4, false)));
        assertTrue(Tools.hexStrCheck("0A1F"));
        assertFalse(Tools.hexStrCheck("0G"));
        // Each character becomes a backslash-u escape of four lower-case hex digits, while
        // stringToAscii joins decimal codes with commas: H, i and ! give 72, 105 and 33.
        assertEquals("\\u0041\\u00e9\\u4e2d", Tools.strToUnicode("Aé中"));
        assertEquals("Aé中", Tools.unicodeToString(Tools.strToUnicode("Aé中")));
        assertEquals("72,105,33", Tools.stringToAscii("Hi!"));
        assertEquals("Hi!", Tools.asciiToString(Tools.stringToAscii("Hi!")));
    }

    @Test
    public void framesCarryHeaderGroupCommandLengthDataAndChecksum() {
        Tools tools = new Tools();
        // The last byte is the sum of all earlier ones kept to eight bits: F7+80+03+02+01+2C =
        // 0x1A9, so A9; with no data and length 0 there is no payload and F7+82 gives 79.
        assertArrayEquals(new byte[]{(byte) 0xF7, (byte) 0x80, 0x03, 0x02, 0x01, 0x2C, (byte) 0xA9},
                tools.senserData(new byte[]{0x01, 0x2C}, 2, (byte) 0x80, (byte) 0x03));
        assertArrayEquals(new byte[]{(byte) 0xF7, 0x00, (byte) 0x82, 0x00, 0x79}, tools.senserData(null, 0, (byte) 0x00, (byte) 0x82));
    }

    @Test
    public void receivedFramesWithABadChecksumHeaderOrLengthAreIgnored() {
        // Header 0x7F, a length byte equal to the name's, nine bytes in all and a matching
        // checksum make the name Hall; each later case breaks one of these, and the default name
        // stays.
        assertEquals("Hall", received(frame(0x7F, 4, "Hall"), 9));
        byte[] badSum = frame(0x7F, 4, "Hall");
        badSum[8]++;
        assertEquals("BTR_OCC", received(badSum, 9));
        assertEquals("BTR_OCC", received(frame(0x7E, 4, "Hall"), 9));
        // A sixteen-byte name is refused even with a consistent length byte and checksum, and
        // sequenceStateVal stays at zero.
        assertEquals("BTR_OCC", received(frame(0x7F, 16, "ABCDEFGHIJKLMNOP"), 21));
        assertEquals(0, ControlParameter.sequenceStateVal);
        assertEquals("BTR_OCC", received(frame(0x7F, 5, "Hall"), 9));
        assertEquals("BTR_OCC", received(frame(0x7F, 4, "Hall"), 10));
    }

    /** The device name the app holds after BtReceiveData has taken the first length bytes. */
    private static String received(byte[] data, int length) {
        // Both parameter sets go back to defaults first, so every call starts from the same name
        // and a refused frame shows as BTR_OCC.
        SystemParameter.defaultParameter();
        ControlParameter.defaultParameter();
        new BtReceiveData(RuntimeEnvironment.getApplication()).onDataReceived(data, length);
        return SystemParameter.deviceName;
    }

    /** A device-name frame (0x93) whose length byte may differ from the name's length. */
    private static byte[] frame(int header, int lengthByte, String name) {
        byte[] frame = new byte[5 + name.length()];
        frame[0] = (byte) header;
        frame[2] = (byte) 0x93;
        frame[3] = (byte) lengthByte;
        System.arraycopy(name.getBytes(), 0, frame, 4, name.length());
        // The last slot starts at zero and is left out of the loop; byte addition wraps, so it
        // ends as the low eight bits of the sum of all earlier bytes.
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i];
        }
        return frame;
    }
}
